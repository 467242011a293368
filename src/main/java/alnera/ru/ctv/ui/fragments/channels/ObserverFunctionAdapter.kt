/*
 * Wraps a one-argument function as a LiveData Observer that forwards each value to it.
 */
package alnera.ru.ctv.ui.fragments.channels

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate() = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
