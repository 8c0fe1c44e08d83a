// Stands in for androidx.emoji2 (androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback), named as the calling code names it.
package results;

import androidx.emoji2.text.MetadataRepo;

/** Hears how an emoji metadata load ended. */
public abstract class CoroutineResultUtils {
    public abstract void onLoaded(MetadataRepo metadataRepo);

    public abstract void onFailed(Throwable throwable);
}
