// Stand-in for Cobblemon's ObservableSubscription: a handle to stop one observer.
package com.cobblemon.mod.common.api.reactive;

public final class ObservableSubscription<T> {
    private final EventObservable<T> observable;
    private final Object observer;

    ObservableSubscription(EventObservable<T> observable, Object observer) {
        this.observable = observable;
        this.observer = observer;
    }

    /** Stops the observer from receiving later events. */
    public void unsubscribe() {
        observable.remove(observer);
    }
}
