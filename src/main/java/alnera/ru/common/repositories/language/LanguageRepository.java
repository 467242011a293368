package alnera.ru.common.repositories.language;

import java.util.List;

import alnera.ru.common.models.language.LanguageData;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the list of languages and the selected one; results are never null.
 */
public interface LanguageRepository {

    @NotNull List<LanguageData> getLanguages();
    @NotNull LanguageData getLanguage();

    void setLanguage(@NotNull LanguageData languageData);

    boolean isMultiLanguageSupported();
}
