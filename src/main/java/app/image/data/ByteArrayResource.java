/*
 * Wraps a decoded byte array as a Glide resource, holding the caller's array by reference.
 */
package app.image.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(final byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        // Size is the array length in bytes, which Glide uses when accounting memory for the
        // resource.
        return data.length;
    }

    /**
     * Nothing is pooled, so the array is left to the garbage collector.
     */
    @Override
    public void recycle() {
        // do nothing
    }

}
