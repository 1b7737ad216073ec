/*
 * Assembles ObdRepositoryImpl for Dagger from four providers: transports, settings, connection log
 * and a coroutine scope. The constructor and create() only store the providers, and none is
 * resolved until get() runs. newInstance calls the repository constructor with its arguments in
 * the same order as the fields, so a change to that constructor must be made in the fields, get(),
 * create() and newInstance together.
 */
package com.elmerel.app.data;

import com.elmerel.app.domain.ConnectionLog;
import com.elmerel.app.domain.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ObdRepositoryImpl_Factory implements Factory<ObdRepositoryImpl> {
  private final Provider<TransportFactory> transportsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<ConnectionLog> logProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ObdRepositoryImpl_Factory(Provider<TransportFactory> transportsProvider,
      Provider<SettingsRepository> settingsProvider, Provider<ConnectionLog> logProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.transportsProvider = transportsProvider;
    this.settingsProvider = settingsProvider;
    this.logProvider = logProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ObdRepositoryImpl get() {
    // The four providers are resolved left to right on every call, so each new repository triggers
    // one lookup per dependency.
    return newInstance(transportsProvider.get(), settingsProvider.get(), logProvider.get(), scopeProvider.get());
  }

  public static ObdRepositoryImpl_Factory create(Provider<TransportFactory> transportsProvider,
      Provider<SettingsRepository> settingsProvider, Provider<ConnectionLog> logProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ObdRepositoryImpl_Factory(transportsProvider, settingsProvider, logProvider, scopeProvider);
  }

  /**
   * This is the direct construction path for callers that already hold all four dependencies, and
   * its argument order matches the constructor exactly.
   */
  public static ObdRepositoryImpl newInstance(TransportFactory transports,
      SettingsRepository settings, ConnectionLog log, CoroutineScope scope) {
    return new ObdRepositoryImpl(transports, settings, log, scope);
  }
}
