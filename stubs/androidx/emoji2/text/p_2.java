// Stands in for androidx.emoji2 (androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader, an obfuscated name as the calling code names it); there is no font provider behind it.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

/** Loads the emoji font from a font provider and reports the metadata to its callback (OverlayDispatcher kind 5). */
public class p_2 {
    public final Context a_3;
    /** Guards h. */
    public final Object d = new Object();
    /** The load callback; null once cleaned up. */
    public EmojiCompat.MetadataRepoLoaderCallback h;

    public p_2(Context context, EmojiCompat.MetadataRepoLoaderCallback callback) {
        a_3 = context.getApplicationContext();
        h = callback;
    }

    /** Fetches the font from the font provider; there is none here, so this throws. */
    public FontsContractCompat.FontInfo c() {
        throw new RuntimeException("fetchFonts failed (no font provider)");
    }

    /** Drops the callback after a load. */
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
