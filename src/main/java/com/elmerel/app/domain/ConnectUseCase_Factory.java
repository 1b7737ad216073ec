/*
 * Supplies ConnectUseCase objects to Dagger from one ObdRepository provider, which get() resolves
 * again on each call before delegating to newInstance.
 */
package com.elmerel.app.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectUseCase_Factory implements Factory<ConnectUseCase> {
  private final Provider<ObdRepository> repositoryProvider;

  public ConnectUseCase_Factory(Provider<ObdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConnectUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * create() only wraps the provider, and no repository is resolved until get() runs.
   */
  public static ConnectUseCase_Factory create(Provider<ObdRepository> repositoryProvider) {
    return new ConnectUseCase_Factory(repositoryProvider);
  }

  public static ConnectUseCase newInstance(ObdRepository repository) {
    return new ConnectUseCase(repository);
  }
}
