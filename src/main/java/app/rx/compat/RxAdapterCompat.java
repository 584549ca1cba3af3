/*
 * Base set of RxJava 1 hooks for subscription start, operator lift, Single creation, returned
 * subscriptions and errors. Each default returns its argument unchanged, so a subclass overrides
 * only the hooks it needs to wrap or replace.
 */
package app.rx.compat;

import rx.Observable;
import rx.Single;
import rx.Subscription;

public abstract class RxAdapterCompat {

    @Deprecated
    public <T> Observable.OnSubscribe<T> onSubscribeStart(Single<? extends T> source, Observable.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    @Deprecated
    public <T, R> Observable.Operator<? extends R, ? super T> onLift(Observable.Operator<? extends R, ? super T> newOperator) {
        return newOperator;
    }

    @Deprecated
    public <T> Single.OnSubscribe<T> onCreate(Single.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    @Deprecated
    public <T> Subscription onSubscribeReturn(Subscription subscription) {
        return subscription;
    }

    @Deprecated
    public <T> Throwable onSubscribeError(Throwable e) {
        return e;
    }

}
