/*
 * Creates DashboardViewModel objects for Dagger. The factory keeps three use-case providers and
 * asks each one for an instance only when get is called. It then passes the three results, in
 * fixed order, to the view model constructor through newInstance.
 */
package com.elmerel.app.ui.dashboard;

import com.elmerel.app.domain.ConnectUseCase;
import com.elmerel.app.domain.ObserveConnectionUseCase;
import com.elmerel.app.domain.ObserveLiveValuesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Providers are stored unresolved, so building the factory never creates any use case.
   */
  private final Provider<ObserveConnectionUseCase> observeConnectionProvider;

  private final Provider<ObserveLiveValuesUseCase> observeLiveValuesProvider;

  private final Provider<ConnectUseCase> connectProvider;

  public DashboardViewModel_Factory(
      Provider<ObserveConnectionUseCase> observeConnectionProvider,
      Provider<ObserveLiveValuesUseCase> observeLiveValuesProvider,
      Provider<ConnectUseCase> connectProvider) {
    this.observeConnectionProvider = observeConnectionProvider;
    this.observeLiveValuesProvider = observeLiveValuesProvider;
    this.connectProvider = connectProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call builds a new view model, and the argument order must match the constructor's
    // parameters: connection, live values, connect.
    return newInstance(observeConnectionProvider.get(), observeLiveValuesProvider.get(), connectProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<ObserveConnectionUseCase> observeConnectionProvider,
      Provider<ObserveLiveValuesUseCase> observeLiveValuesProvider,
      Provider<ConnectUseCase> connectProvider) {
    return new DashboardViewModel_Factory(observeConnectionProvider, observeLiveValuesProvider, connectProvider);
  }

  /**
   * Callers that already hold the three use cases can use this method and skip the providers
   * entirely.
   */
  public static DashboardViewModel newInstance(ObserveConnectionUseCase observeConnection,
      ObserveLiveValuesUseCase observeLiveValues, ConnectUseCase connect) {
    return new DashboardViewModel(observeConnection, observeLiveValues, connect);
  }
}
