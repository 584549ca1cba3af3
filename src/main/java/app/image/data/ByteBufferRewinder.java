package app.image.data;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import n0.e_2;

public class ByteBufferRewinder implements e_2<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    @NonNull
    public ByteBuffer a() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public void b() {
    }

    public static class Factory implements e_2.a_2<ByteBuffer> {
        public Factory() {
        }

        @Override
        @NonNull
        public e_2<ByteBuffer> a(ByteBuffer buffer) {
            return new ByteBufferRewinder(buffer);
        }

        @Override
        @NonNull
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }
    }
}
