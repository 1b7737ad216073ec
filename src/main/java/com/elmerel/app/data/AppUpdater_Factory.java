/*
 * Builds AppUpdater objects for Dagger from a stored Context provider: each get() call reads a
 * Context from the provider and constructs a new AppUpdater with it through newInstance.
 */
package com.elmerel.app.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppUpdater_Factory implements Factory<AppUpdater> {
  private final Provider<Context> contextProvider;

  public AppUpdater_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUpdater get() {
    return newInstance(contextProvider.get());
  }

  public static AppUpdater_Factory create(Provider<Context> contextProvider) {
    return new AppUpdater_Factory(contextProvider);
  }

  public static AppUpdater newInstance(Context context) {
    return new AppUpdater(context);
  }
}
