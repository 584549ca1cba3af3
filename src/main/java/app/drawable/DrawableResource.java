/*
 * Base Glide resource that holds a non-null Drawable, prepares its bitmap before first use and
 * hands out drawables for display. Subclasses supply recycling, the resource class and the size
 * estimate.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public DrawableResource(T drawableIn) {
        // A null argument fails here, so drawable is never null afterwards.
        this.drawable = Preconditions.checkNotNull(drawableIn);
    }

    @Override
    public void initialize() {
        // Only bitmap-backed and GIF drawables are prepared, and for a GIF only its first frame.
        // Other drawable types do nothing.
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof GifDrawable) {
            ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
        }
    }

    @NonNull
    @Override
    public final T get() {
        // With a constant state, each call returns a new drawable that shares that state, so
        // callers can change bounds or alpha independently. Without one, every caller gets the
        // same held instance.
        Drawable.ConstantState constantState = this.drawable.getConstantState();

        if (constantState == null) {
            return this.drawable;
        }
        return (T) constantState.newDrawable();
    }
}
