/*
 * Declares the Hilt hook that injects dependencies into PlayerWindowService.
 */
package alnera.ru.ctv.Services;

public interface PlayerWindowService_GeneratedInjector {
  void injectPlayerWindowService(PlayerWindowService playerWindowService);
}
