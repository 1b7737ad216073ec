/*
 * Exposes the CoroutineScope returned by AppModule.Companion.applicationScope() as a Dagger
 * factory, kept as one lazily created shared instance.
 */
package com.elmerel.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_Companion_ApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return applicationScope();
  }

  public static AppModule_Companion_ApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope applicationScope() {
    // checkNotNullFromProvides throws if the module method returns null, so a consumer never
    // receives a null scope from here.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.applicationScope());
  }

  private static final class InstanceHolder {
    static final AppModule_Companion_ApplicationScopeFactory INSTANCE = new AppModule_Companion_ApplicationScopeFactory();
  }
}
