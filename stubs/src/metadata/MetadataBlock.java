// Stands in for emoji2's MetadataList (a flatbuffers table): read() points it at its data in the buffer.
package metadata;

import java.nio.ByteBuffer;

public final class MetadataBlock {
    private int position;
    private ByteBuffer buffer;

    public void read(int position, ByteBuffer buffer) {
        this.position = position;
        this.buffer = buffer;
    }
}
