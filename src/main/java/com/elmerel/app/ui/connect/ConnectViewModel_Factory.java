/*
 * Constructs ConnectViewModel for Dagger from six providers: connection observation, the connect
 * and disconnect use cases, an adapter scanner, settings and a connection log. create() and the
 * constructor only store the providers. get() resolves all six in declaration order on each call
 * and forwards them to newInstance. newInstance mirrors the ViewModel constructor's parameter
 * order, so a change to that constructor must be repeated in the fields, the factory constructor,
 * get(), create() and newInstance.
 */
package com.elmerel.app.ui.connect;

import com.elmerel.app.domain.AdapterScanner;
import com.elmerel.app.domain.ConnectUseCase;
import com.elmerel.app.domain.ConnectionLog;
import com.elmerel.app.domain.DisconnectUseCase;
import com.elmerel.app.domain.ObserveConnectionUseCase;
import com.elmerel.app.domain.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectViewModel_Factory implements Factory<ConnectViewModel> {
  private final Provider<ObserveConnectionUseCase> observeConnectionProvider;

  private final Provider<ConnectUseCase> connectUseCaseProvider;

  private final Provider<DisconnectUseCase> disconnectUseCaseProvider;

  private final Provider<AdapterScanner> scannerProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<ConnectionLog> logProvider;

  public ConnectViewModel_Factory(Provider<ObserveConnectionUseCase> observeConnectionProvider,
      Provider<ConnectUseCase> connectUseCaseProvider,
      Provider<DisconnectUseCase> disconnectUseCaseProvider,
      Provider<AdapterScanner> scannerProvider, Provider<SettingsRepository> settingsProvider,
      Provider<ConnectionLog> logProvider) {
    this.observeConnectionProvider = observeConnectionProvider;
    this.connectUseCaseProvider = connectUseCaseProvider;
    this.disconnectUseCaseProvider = disconnectUseCaseProvider;
    this.scannerProvider = scannerProvider;
    this.settingsProvider = settingsProvider;
    this.logProvider = logProvider;
  }

  @Override
  public ConnectViewModel get() {
    // Each call produces a new ViewModel with freshly resolved dependencies; whether any
    // dependency is shared between ViewModels depends on how its provider is bound.
    return newInstance(observeConnectionProvider.get(), connectUseCaseProvider.get(), disconnectUseCaseProvider.get(), scannerProvider.get(), settingsProvider.get(), logProvider.get());
  }

  public static ConnectViewModel_Factory create(
      Provider<ObserveConnectionUseCase> observeConnectionProvider,
      Provider<ConnectUseCase> connectUseCaseProvider,
      Provider<DisconnectUseCase> disconnectUseCaseProvider,
      Provider<AdapterScanner> scannerProvider, Provider<SettingsRepository> settingsProvider,
      Provider<ConnectionLog> logProvider) {
    return new ConnectViewModel_Factory(observeConnectionProvider, connectUseCaseProvider, disconnectUseCaseProvider, scannerProvider, settingsProvider, logProvider);
  }

  /**
   * This direct construction path bypasses the providers and passes all six arguments to the
   * ViewModel constructor in this exact order.
   */
  public static ConnectViewModel newInstance(ObserveConnectionUseCase observeConnection,
      ConnectUseCase connectUseCase, DisconnectUseCase disconnectUseCase, AdapterScanner scanner,
      SettingsRepository settings, ConnectionLog log) {
    return new ConnectViewModel(observeConnection, connectUseCase, disconnectUseCase, scanner, settings, log);
  }
}
