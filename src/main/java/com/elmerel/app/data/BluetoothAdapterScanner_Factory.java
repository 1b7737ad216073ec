/*
 * Supplies BluetoothAdapterScanner instances to Dagger by reading a Context from the held provider
 * and passing it to the scanner's constructor.
 */
package com.elmerel.app.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothAdapterScanner_Factory implements Factory<BluetoothAdapterScanner> {
  private final Provider<Context> contextProvider;

  public BluetoothAdapterScanner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothAdapterScanner get() {
    // The Context is fetched on each call rather than at construction, so the provider decides
    // which Context each new scanner gets.
    return newInstance(contextProvider.get());
  }

  public static BluetoothAdapterScanner_Factory create(Provider<Context> contextProvider) {
    return new BluetoothAdapterScanner_Factory(contextProvider);
  }

  public static BluetoothAdapterScanner newInstance(Context context) {
    return new BluetoothAdapterScanner(context);
  }
}
