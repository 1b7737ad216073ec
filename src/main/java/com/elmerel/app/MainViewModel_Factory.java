/*
 * Builds a MainViewModel from an AutoConnectUseCase provider; each call to get constructs a new
 * view model instance.
 */
package com.elmerel.app;

import com.elmerel.app.domain.AutoConnectUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AutoConnectUseCase> autoConnectProvider;

  public MainViewModel_Factory(Provider<AutoConnectUseCase> autoConnectProvider) {
    this.autoConnectProvider = autoConnectProvider;
  }

  @Override
  public MainViewModel get() {
    // The use case is resolved on each call, so the provider's own scoping decides whether
    // instances are shared.
    return newInstance(autoConnectProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AutoConnectUseCase> autoConnectProvider) {
    return new MainViewModel_Factory(autoConnectProvider);
  }

  public static MainViewModel newInstance(AutoConnectUseCase autoConnect) {
    return new MainViewModel(autoConnect);
  }
}
