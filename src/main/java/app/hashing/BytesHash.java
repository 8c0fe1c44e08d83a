/*
 * Hash value held as a byte array; a null array throws NullPointerException at construction.
 */
package app.hashing;

import java.io.Serializable;

public final class BytesHash extends HashCode implements Serializable {
    public final byte[] bytes;

    public BytesHash(byte[] bytes) {
        bytes.getClass();
        this.bytes = bytes;
    }
}
