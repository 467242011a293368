/*
 * Hilt entry point on the singleton component, letting code outside injection fetch the
 * LanguageUseCase through EntryPoints.
 */
package alnera.ru.common.modules;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import alnera.ru.common.usecases.language.LanguageUseCase;

import org.jetbrains.annotations.NotNull;

@EntryPoint
@InstallIn({SingletonComponent.class})
public interface LanguageProvider {
   @NotNull
   LanguageUseCase getLanguageUseCase();
}
