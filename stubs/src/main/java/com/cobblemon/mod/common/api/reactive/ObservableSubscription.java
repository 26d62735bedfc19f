// Stand-in for Cobblemon's ObservableSubscription: what subscribe returns.
package com.cobblemon.mod.common.api.reactive;

public final class ObservableSubscription<T> {
    ObservableSubscription() {
    }
}
