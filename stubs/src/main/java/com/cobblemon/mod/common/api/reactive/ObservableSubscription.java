// Stand-in for Cobblemon's ObservableSubscription: a handle to stop one observer.
package com.cobblemon.mod.common.api.reactive;

public final class ObservableSubscription<T> {
    ObservableSubscription() {
    }
}
