/*
 * Builds ObserveLiveValuesUseCase for Dagger: the factory stores one ObdRepository provider, and
 * each get() resolves it and constructs a new use case through newInstance.
 */
package com.elmerel.app.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveLiveValuesUseCase_Factory implements Factory<ObserveLiveValuesUseCase> {
  private final Provider<ObdRepository> repositoryProvider;

  public ObserveLiveValuesUseCase_Factory(Provider<ObdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveLiveValuesUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ObserveLiveValuesUseCase_Factory create(
      Provider<ObdRepository> repositoryProvider) {
    return new ObserveLiveValuesUseCase_Factory(repositoryProvider);
  }

  /**
   * This static entry point serves code that already holds an ObdRepository and needs the use case
   * without going through a provider.
   */
  public static ObserveLiveValuesUseCase newInstance(ObdRepository repository) {
    return new ObserveLiveValuesUseCase(repository);
  }
}
