/*
 * Wraps a source Flowable with a buffer size, overflow action and overflow strategy, fixed at
 * construction; on each subscription the downstream subscriber and these settings go into a new
 * h3, which is subscribed to the source.
 */
package io.reactivex.internal.operators.flowable;

import datobfuscated.vw.h3;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;

import org.reactivestreams.Subscriber;

public final class FlowableOnBackpressureBufferStrategy<T> extends datobfuscated.vw.a_2 {
    /**
     * These three settings never change after construction, so every subscription receives the
     * same values.
     */
    final long bufferSize;
    final Action onOverflow;
    final BackpressureOverflowStrategy strategy;

    public FlowableOnBackpressureBufferStrategy(Flowable<T> flowable, long bufferSize, Action onOverflow, BackpressureOverflowStrategy strategy) {
        super(flowable);
        this.bufferSize = bufferSize;
        this.onOverflow = onOverflow;
        this.strategy = strategy;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // A fresh h3 is built for each subscriber.
        this.source.subscribe(new h3(subscriber, this.onOverflow, this.strategy, this.bufferSize));
    }
}
