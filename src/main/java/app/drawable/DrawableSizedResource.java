/*
 * Concrete drawable resource that estimates its size at four bytes per intrinsic pixel and frees
 * nothing on recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableSizedResource extends DrawableResource<Drawable> {

    public DrawableSizedResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        // A null drawable gives no resource, which is how the decoder returns null.
        return drawable != null ? new DrawableSizedResource(drawable) : null;
    }

    /**
     * Left empty, so recycling never touches the drawable.
     */
    @Override
    public void recycle() {
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class of the held drawable, such as BitmapDrawable, rather than
        // Drawable itself.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // For a 100×50 drawable this gives 20000. Without an intrinsic size a dimension is -1, so
        // -1×100 gives -400, which the floor raises to 1.
        return Math.max(
                1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
}
