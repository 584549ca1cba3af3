package app.rx.compat;

import h7.h_2;
import h7.l_2;
import h7.o_2;

public abstract class RxAdapterCompat {

    @Deprecated
    public <T> h_2.a_2<T> passThroughSubscriber(l_2<? extends T> source, h_2.a_2<T> t) {
        return t;
    }

    @Deprecated
    public <T, R> h_2.c_2<? extends R, ? super T> passThroughOperator(h_2.c_2<? extends R, ? super T> newOperator) {
        return newOperator;
    }

    @Deprecated
    public <T> l_2.t_2<T> passThroughObserver(l_2.t_2<T> observer) {
        return observer;
    }

    @Deprecated
    public <T> o_2 passThroughCompletable(o_2 observer) {
        return observer;
    }

    @Deprecated
    public <T> Throwable passThroughError(Throwable e) {
        return e;
    }

}
