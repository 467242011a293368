package ru.alnera.ads.slots.base.managerstate

/**
 * The state of a slot manager; nameState tells the kinds apart when states are compared by name.
 */
abstract class ManagerState(open val nameState: String) {
    /**
     * Reads nameState on each call, so a subclass override of nameState shows here too.
     */
    val currentNameState: String
        get() = nameState
}
