/*
 * Constructs AutoConnectUseCase for Dagger from an ObdRepository provider and a SettingsRepository
 * provider. get() resolves the repository first, then the settings, and passes both to
 * newInstance.
 */
package com.elmerel.app.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoConnectUseCase_Factory implements Factory<AutoConnectUseCase> {
  private final Provider<ObdRepository> repositoryProvider;

  private final Provider<SettingsRepository> settingsProvider;

  public AutoConnectUseCase_Factory(Provider<ObdRepository> repositoryProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AutoConnectUseCase get() {
    return newInstance(repositoryProvider.get(), settingsProvider.get());
  }

  public static AutoConnectUseCase_Factory create(Provider<ObdRepository> repositoryProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new AutoConnectUseCase_Factory(repositoryProvider, settingsProvider);
  }

  /**
   * newInstance takes dependencies that are already resolved, so other code can build the use case
   * without providers, with arguments in constructor order.
   */
  public static AutoConnectUseCase newInstance(ObdRepository repository,
      SettingsRepository settings) {
    return new AutoConnectUseCase(repository, settings);
  }
}
