/*
 * Transition options for Glide requests whose resource is a Drawable, built mostly from cross-fade
 * factories. Each static with... method creates a fresh instance and hands off to the matching
 * instance setter. The setters all end in Glide's transition(), so the last setter called on an
 * instance decides the transition.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

public final class DrawableOptions extends TransitionOptions<DrawableOptions, Drawable> {
    @NonNull
    public static DrawableOptions withTransition(@NonNull DrawableCrossFadeFactory crossFadeFactory) {
        return new DrawableOptions().setTransition(crossFadeFactory);
    }

    @NonNull
    public DrawableOptions setTransition(@NonNull DrawableCrossFadeFactory crossFadeFactory) {
        return transition(crossFadeFactory);
    }

    @NonNull
    public static DrawableOptions withCrossFade(int duration) {
        return new DrawableOptions().setCrossFadeDuration(duration);
    }

    @NonNull
    public static DrawableOptions withCrossFadeFactory(@NonNull DrawableCrossFadeFactory.Builder builder) {
        return new DrawableOptions().setCrossFadeFactory(builder);
    }

    @NonNull
    public static DrawableOptions withDefault() {
        return new DrawableOptions().setDefault();
    }

    @NonNull
    public DrawableOptions setCrossFadeFactory(@NonNull DrawableCrossFadeFactory.Builder builder) {
        return setTransition(builder.build());
    }

    @NonNull
    public DrawableOptions setDefault() {
        // Uses the builder with no arguments, so the cross-fade keeps the builder's default
        // duration.
        return setCrossFadeFactory(new DrawableCrossFadeFactory.Builder());
    }

    @NonNull
    public static DrawableOptions withTransitionFactory(@NonNull TransitionFactory<Drawable> factory) {
        // Accepts any TransitionFactory, not only a cross-fade one, by calling transition()
        // directly instead of going through setTransition.
        return new DrawableOptions().transition(factory);
    }

    @NonNull
    public DrawableOptions setCrossFadeDuration(int durationMillis) {
        // The duration becomes a builder, setCrossFadeFactory builds it, and setTransition applies
        // it; for example, 300 gives a 300 ms cross-fade.
        return setCrossFadeFactory(new DrawableCrossFadeFactory.Builder(durationMillis));
    }
}
