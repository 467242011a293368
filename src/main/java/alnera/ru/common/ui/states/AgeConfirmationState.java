/*
 * Keeps one in-memory boolean flag, starting false, that callers set or clear and read back
 * through a suspending call.
 */
package alnera.ru.common.ui.states;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AgeConfirmationState {
    public static final int $stable = 8;

    @NotNull
    private final MutableStateFlow<Boolean> _ageConfirmationShownFlow = StateFlowKt.MutableStateFlow(false);

    @Nullable
    public final Object isShowed(@NotNull Continuation<? super Boolean> continuation) {
        // A state flow always holds a value, so first returns the current flag straight away
        // instead of waiting for a change.
        return FlowKt.first(_ageConfirmationShownFlow, continuation);
    }

    public final void setShowed() {
        // tryEmit on a MutableStateFlow always succeeds, because setting a state never suspends.
        _ageConfirmationShownFlow.tryEmit(true);
    }

    public final void reset() {
        _ageConfirmationShownFlow.tryEmit(false);
    }
}
