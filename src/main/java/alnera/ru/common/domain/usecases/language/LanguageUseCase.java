/*
 * Domain facade over LanguageRepository. Each method forwards to one repository call and returns
 * its result unchanged. The calls read the selected language, list the available languages, save a
 * new selection and report whether multiple languages are supported.
 */
package alnera.ru.common.domain.usecases.language;

import java.util.List;

import javax.inject.Inject;

import alnera.ru.common.domain.models.language.LanguageData;
import alnera.ru.common.domain.repositories.language.LanguageRepository;

/**
 * The app's language choice: the supported languages and the selected one, kept by the
 * repository.
 */
public class LanguageUseCase {

    private final LanguageRepository languageRepository;

    /**
     * Constructor injection lets the DI graph supply the one repository this class depends on.
     */
    @Inject
    public LanguageUseCase(LanguageRepository languageRepository) {
        this.languageRepository = languageRepository;
    }

    public LanguageData getLanguage() {
        return languageRepository.getLanguage();
    }

    public List<LanguageData> getAllLanguages() {
        return languageRepository.getLanguages();
    }

    public void setLanguage(LanguageData languageData) {
        languageRepository.setLanguage(languageData);
    }

    /**
     * Lets callers decide whether to offer a language choice at all.
     */
    public boolean isMultiLanguageSupported() {
        return languageRepository.isMultiLanguageSupported();
    }
}
