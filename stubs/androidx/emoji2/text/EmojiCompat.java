// Stands in for androidx.emoji2 (androidx.emoji2.text.EmojiCompat): only the metadata loader callback that the calling code uses.
package androidx.emoji2.text;

public final class EmojiCompat {
    private EmojiCompat() {
    }

    /** Hears how an emoji metadata load ended. */
    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(MetadataRepo metadataRepo);

        public abstract void onFailed(Throwable throwable);
    }
}
