/*
 * Creates DataStoreSettingsRepository objects for Dagger: create() wraps a Context provider, and
 * get() resolves that provider and delegates to newInstance.
 */
package com.elmerel.app.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreSettingsRepository_Factory implements Factory<DataStoreSettingsRepository> {
  private final Provider<Context> contextProvider;

  public DataStoreSettingsRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreSettingsRepository get() {
    return newInstance(contextProvider.get());
  }

  public static DataStoreSettingsRepository_Factory create(Provider<Context> contextProvider) {
    return new DataStoreSettingsRepository_Factory(contextProvider);
  }

  /**
   * Callers that already hold a Context can build the repository here directly, with no provider
   * involved, through the same constructor call.
   */
  public static DataStoreSettingsRepository newInstance(Context context) {
    return new DataStoreSettingsRepository(context);
  }
}
