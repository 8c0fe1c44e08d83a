/*
 * Streams bytes into the 128-bit Murmur3 block mix. putBytes stages input in a small little-endian
 * buffer. Each full 16-byte block, whether taken from that buffer or straight from the input, goes
 * through processBlock, which updates the shared h1 and h2 state and the byte count. Between calls
 * the buffer holds at most 15 unmixed bytes.
 */
package app.hashing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Murmur3Sink {
    public final int blockSize;
    public final int chunkSize;
    public long h1;
    public long h2;
    public int length;
    public final ByteBuffer buffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);

    public Murmur3Sink(int i) {
        this.blockSize = 16;
        this.chunkSize = 16;
        this.h1 = i;
        this.h2 = i;
        this.length = 0;
    }

    public final Murmur3Sink putBytes(byte[] bArr) {
        ByteBuffer order = ByteBuffer.wrap(bArr, 0, bArr.length).order(ByteOrder.LITTLE_ENDIAN);
        if (order.remaining() <= this.buffer.remaining()) {
            this.buffer.put(order);
            // Fewer than 8 free slots means at least 16 bytes are staged; e.g. 20 bytes put into
            // an empty sink leave 3 free, so one block is mixed and 4 bytes stay.
            if (this.buffer.remaining() < this.chunkSize / 2) {
                processBuffer();
            }
        } else {
            // Tops the buffer up to exactly one block; the input holds enough bytes for this
            // because it is larger than the free space, which exceeds this gap.
            int position = this.blockSize - this.buffer.position();
            for (int i = 0; i < position; i++) {
                this.buffer.put(order.get());
            }
            processBuffer();
            while (order.remaining() >= this.chunkSize) {
                processBlock(order);
            }
            this.buffer.put(order);
        }
        return this;
    }

    public final void processBuffer() {
        ByteBuffer byteBuffer = this.buffer;
        byteBuffer.flip();
        while (byteBuffer.remaining() >= this.chunkSize) {
            processBlock(byteBuffer);
        }
        byteBuffer.compact();
    }

    // Mixes one 16-byte block into the two hash halves
    public final void processBlock(ByteBuffer byteBuffer) {
        long j = byteBuffer.getLong();
        long j2 = byteBuffer.getLong();
        long j3 = this.h1;
        long rotateLeft = Long.rotateLeft((Long.rotateLeft(j * (-8663945395140668459L), 31) * 5545529020109919103L) ^ j3, 27);
        long j4 = this.h2;
        this.h1 = (rotateLeft + j4) * 5 + 1390208809;
        this.h2 = (Long.rotateLeft((Long.rotateLeft(j2 * 5545529020109919103L, 33) * (-8663945395140668459L)) ^ j4, 31) + this.h1) * 5 + 944331445;
        this.length += 16;
    }
}
