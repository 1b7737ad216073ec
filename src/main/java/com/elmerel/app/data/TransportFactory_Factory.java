/*
 * Builds TransportFactory objects for Dagger: create() and the constructor only store the Context
 * provider, so no Context is read until get() resolves it and passes it to newInstance.
 */
package com.elmerel.app.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransportFactory_Factory implements Factory<TransportFactory> {
  private final Provider<Context> contextProvider;

  public TransportFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TransportFactory get() {
    return newInstance(contextProvider.get());
  }

  public static TransportFactory_Factory create(Provider<Context> contextProvider) {
    return new TransportFactory_Factory(contextProvider);
  }

  public static TransportFactory newInstance(Context context) {
    return new TransportFactory(context);
  }
}
