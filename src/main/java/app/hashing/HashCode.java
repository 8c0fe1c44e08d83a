/*
 * Base for hash values whose equality, hashing and text form all read the byte array of a
 * BytesHash. equals compares the lengths and then every byte, hashCode packs the leading bytes
 * little-endian into an int, and toString writes each byte as two lowercase hex digits.
 */
package app.hashing;

import com.google.common.base.Strings;

public abstract class HashCode {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final boolean equals(Object obj) {
        if (!(obj instanceof HashCode)) {
            return false;
        }
        HashCode hashCode = (HashCode) obj;
        byte[] bArr = ((BytesHash) this).bytes;
        if (bArr.length * 8 != ((BytesHash) hashCode).bytes.length * 8) {
            return false;
        }
        if (bArr.length != ((BytesHash) hashCode).bytes.length) {
            return false;
        }
        boolean z = true;
        // The loop visits every byte and folds each result in with &=, so it does not stop at the
        // first difference.
        for (int i = 0; i < bArr.length; i++) {
            z &= bArr[i] == ((BytesHash) hashCode).bytes[i];
        }
        return z;
    }

    public final int hashCode() {
        byte[] bArr = ((BytesHash) this).bytes;
        if (bArr.length * 8 >= 32) {
            if (bArr.length < 4) {
                throw new IllegalStateException(Strings.lenientFormat("HashCode#asInt() requires >= 4 bytes (it only has %s bytes).",
                        Integer.valueOf(bArr.length)));
            }
            // With four or more bytes only the first four count, low byte first; e.g. bytes 01 02
            // 03 04 05 give 0x04030201.
            return (bArr[0] & 255) | ((bArr[1] & 255) << 8) | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
        }
        // Fewer than four bytes: pack them little-endian into an int
        int i = bArr[0] & 255;
        for (int i2 = 1; i2 < bArr.length; i2++) {
            i |= (bArr[i2] & 255) << (i2 * 8);
        }
        return i;
    }

    public final String toString() {
        byte[] bArr = ((BytesHash) this).bytes;
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            char[] cArr = HEX_DIGITS;
            // Shifting a negative byte sign-extends it, so the mask keeps only the high nibble;
            // e.g. byte -1 gives "ff".
            sb.append(cArr[(b >> 4) & 15]);
            sb.append(cArr[b & 15]);
        }
        return sb.toString();
    }
}
