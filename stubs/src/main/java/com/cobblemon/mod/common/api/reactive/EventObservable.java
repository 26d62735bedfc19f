// Stand-in for Cobblemon's EventObservable: observers by priority, called on each posted event.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final class Observer {
        final Priority priority;
        final Function1<T, Unit> handler;

        Observer(Priority priority, Function1<T, Unit> handler) {
            this.priority = priority;
            this.handler = handler;
        }
    }

    /** Kept sorted: by priority (HIGHEST first), then by order of subscription. */
    private final List<Observer> observers = new ArrayList<>();

    public synchronized ObservableSubscription<T> subscribe(Priority priority, Function1<T, Unit> handler) {
        Observer observer = new Observer(Objects.requireNonNull(priority, "priority"), Objects.requireNonNull(handler, "handler"));
        int at = observers.size();
        while (at > 0 && observers.get(at - 1).priority.ordinal() > priority.ordinal()) at--;
        observers.add(at, observer);
        return new ObservableSubscription<>();
    }

    /**
     * Host hook: hands the event to every observer in order. An observer's exception stops the
     * post and reaches the caller.
     */
    public void post(T event) {
        List<Observer> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(observers);
        }
        for (Observer observer : snapshot) {
            observer.handler.invoke(event);
        }
    }
}
