package ru.alnera.ads.slots.base.managerstate

/**
 * A step to a new state; the state is built when the step is taken, so it carries that time.
 */
interface Transition<T> {
    /**
     * Each call builds a new state stamped with the current time, so two calls give different
     * states.
     */
    fun nextState(): T
}
