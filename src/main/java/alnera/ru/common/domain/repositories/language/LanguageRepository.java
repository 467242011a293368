/*
 * Declares language storage with both plain and coroutine access; the selected language is also
 * exposed as a Kotlin Flow.
 */
package alnera.ru.common.domain.repositories.language;

import java.util.List;

import alnera.ru.common.domain.models.language.LanguageData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the list of languages and the selected one; results are never null.
 */
public interface LanguageRepository {

    @NotNull List<LanguageData> getLanguages();
    @NotNull LanguageData getLanguage();

    void setLanguage(@NotNull LanguageData languageData);

    boolean isMultiLanguageSupported();

    @NotNull Flow<LanguageData> getLanguageFlow();

    /**
     * Kotlin suspend signature: returns the result or the suspension marker, resuming through the
     * continuation.
     */
    Object setLanguageAsync(@NotNull LanguageData languageData, @NotNull Continuation<? super Unit> $completion);
}
