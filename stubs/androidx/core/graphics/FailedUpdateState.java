// Stands in for androidx.core and androidx.emoji2 (TypefaceCompatBaseImpl merged with MetadataListReader's static read, one class named as the calling code names it).
package androidx.core.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;

import androidx.core.provider.FontsContractCompat;

/** Builds a typeface from a provider's font, and reads an emoji font's metadata. */
public class FailedUpdateState {
    /** The typeface of the first font, read through its file descriptor; null if it cannot be opened. */
    public Typeface createTypeface(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        // Ignores style and takes the first font; the library picks the font that best matches
        // style.
        if (fonts.length == 0) {
            return null;
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].location, "r", null)) {
            if (fd == null) {
                return null;
            }
            return new Typeface.Builder(fd.getFileDescriptor()).build();
        } catch (IOException e) {
            return null;
        }
    }

    /** The metadata list of a mapped emoji font; this stand-in keeps the buffer as it is, unparsed. */
    public static ByteBuffer readMetadata(ByteBuffer buffer) {
        return buffer;
    }
}
