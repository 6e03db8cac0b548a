/*
 * Model over a stretch of a BufferReader's ByteBuffer that records start and end offsets and
 * prints its source as model(...).
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferModel extends BaseModel {
    static {
        PasswordCipher.forClass(ByteBufferModel.class);
    }

    public ByteBufferModel(BufferReader reader, ModelContainer container) {
        ByteBuffer byteBuffer = (ByteBuffer) reader.buffer;
        long limit = (long) byteBuffer.limit();
        this.source = reader;
        this.startOffset = reader.position();
        // endOffset is read only after the buffer position moves, so it holds whatever
        // reader.position() reports after the move.
        byteBuffer.position((int) (reader.position() + limit));
        this.endOffset = reader.position();
        this.container = container;
    }

    @Override
    public final void close() {
    }

    @Override
    public final String toString() {
        String text = this.source.toString();
        // The 7 equals the six characters of "model(" plus the closing parenthesis.
        return ValueUtils.concat(LengthUtils.withExtra(7, text), "model(", text, ")");
    }
}
