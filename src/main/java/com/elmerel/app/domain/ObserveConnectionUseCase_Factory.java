/*
 * Provides ObserveConnectionUseCase instances for Dagger from one ObdRepository provider: get()
 * resolves the repository and hands it to newInstance, which calls the constructor.
 */
package com.elmerel.app.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveConnectionUseCase_Factory implements Factory<ObserveConnectionUseCase> {
  private final Provider<ObdRepository> repositoryProvider;

  public ObserveConnectionUseCase_Factory(Provider<ObdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveConnectionUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * create() wraps the provider without resolving it, so the repository is obtained only on each
   * later get() call.
   */
  public static ObserveConnectionUseCase_Factory create(
      Provider<ObdRepository> repositoryProvider) {
    return new ObserveConnectionUseCase_Factory(repositoryProvider);
  }

  public static ObserveConnectionUseCase newInstance(ObdRepository repository) {
    return new ObserveConnectionUseCase(repository);
  }
}
