// Stands in for emoji2's MetadataListReader.ByteBufferReader: big-endian reads from a font file buffer.
package buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferReader {
    public final ByteBuffer buffer;

    public BufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public void skip(int count) {
        buffer.position(buffer.position() + count);
    }

    public long readUint32() {
        return buffer.getInt() & 0xffffffffL;
    }
}
