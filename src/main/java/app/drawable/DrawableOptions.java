package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import options.BaseOptions;

import transition.Transition;
import transition.TransitionFactory;

public final class DrawableOptions extends BaseOptions<DrawableOptions, Drawable> {
    @NonNull
    public static DrawableOptions withTransition(@NonNull Transition transition) {
        return new DrawableOptions().setTransition(transition);
    }

    @NonNull
    public DrawableOptions setTransition(@NonNull Transition transition) {
        return setTransitionFactory(transition);
    }

    @NonNull
    public static DrawableOptions withCrossFade(int duration) {
        return new DrawableOptions().setCrossFadeDuration(duration);
    }

    @NonNull
    public static DrawableOptions withCrossFadeFactory(@NonNull Transition.CrossFadeFactory factory) {
        return new DrawableOptions().setCrossFadeFactory(factory);
    }

    @NonNull
    public static DrawableOptions withDefault() {
        return new DrawableOptions().setDefault();
    }

    @NonNull
    public DrawableOptions setCrossFadeFactory(@NonNull Transition.CrossFadeFactory factory) {
        return setTransition(factory.build());
    }

    @NonNull
    public DrawableOptions setDefault() {
        return setCrossFadeFactory(new Transition.CrossFadeFactory());
    }

    @NonNull
    public static DrawableOptions withTransitionFactory(@NonNull TransitionFactory<Drawable> factory) {
        return new DrawableOptions().setTransitionFactory(factory);
    }

    @NonNull
    public DrawableOptions setCrossFadeDuration(int durationMillis) {
        return setCrossFadeFactory(new Transition.CrossFadeFactory(durationMillis));
    }
}
