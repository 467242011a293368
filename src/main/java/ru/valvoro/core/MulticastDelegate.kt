/*
 * Keeps listeners through weak references so registering them does not keep them alive, and passes
 * a call to each one still reachable; the += and -= operators forward to add and remove.
 */
package ru.valvoro.core

import java.lang.ref.WeakReference

public class MulticastDelegate<T> {
    private val weakDelegates = ArrayList<WeakReference<T>>()

    public fun addDelegate(delegate: T) {
        weakDelegates.add(delegate.weak())
    }

    public operator fun invoke(invocation: (T) -> Unit) {
        // Drop delegates that have already been collected
        weakDelegates.retainAll { it.get() != null }
        weakDelegates.forEach {
            val delegate = it.get()!!
            invocation(delegate)
        }
    }

    public fun removeAllDelegates() {
        weakDelegates.clear()
    }

    public fun removeDelegate(delegate: T) {
        // Matching is by identity, so this drops every duplicate registration of the same object.
        weakDelegates.retainAll { it.get() !== delegate }
    }
}

public fun <T> T.weak(): WeakReference<T> {
    return WeakReference(this)
}

public operator fun <T> MulticastDelegate<T>.plusAssign(delegate: T) {
    addDelegate(delegate)
}

public operator fun <T> MulticastDelegate<T>.minusAssign(delegate: T) {
    removeDelegate(delegate)
}
