package app.rx.compat;

import rx.Observable;
import rx.Single;
import rx.Subscription;

public abstract class RxAdapterCompat {

    @Deprecated
    public <T> Observable.OnSubscribe<T> passThroughSubscriber(Single<? extends T> source, Observable.OnSubscribe<T> t) {
        return t;
    }

    @Deprecated
    public <T, R> Observable.Operator<? extends R, ? super T> passThroughOperator(Observable.Operator<? extends R, ? super T> newOperator) {
        return newOperator;
    }

    @Deprecated
    public <T> Single.OnSubscribe<T> passThroughObserver(Single.OnSubscribe<T> observer) {
        return observer;
    }

    @Deprecated
    public <T> Subscription passThroughCompletable(Subscription observer) {
        return observer;
    }

    @Deprecated
    public <T> Throwable passThroughError(Throwable e) {
        return e;
    }

}
