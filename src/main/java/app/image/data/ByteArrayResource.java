package app.image.data;

import androidx.annotation.NonNull;

import k1.j_2;

import p0.v_2;

public class ByteArrayResource implements v_2<byte[]> {

    public final byte[] data;

    public ByteArrayResource(final byte[] data) {
        this.data = j_2.a(data);
    }

    @Override
    @NonNull
    public Class<byte[]> b() {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get() {
        return data;
    }

    @Override
    public int c() {
        return data.length;
    }

    @Override
    public void a() {
        // do nothing
    }

}
