// Stands in for androidx.emoji2 (androidx.emoji2.text.MetadataRepo).
package androidx.emoji2.text;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** The emoji font and its metadata list. */
public final class MetadataRepo {
    public final Typeface typeface;
    public final ByteBuffer metadataList;

    public MetadataRepo(Typeface typeface, ByteBuffer metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
