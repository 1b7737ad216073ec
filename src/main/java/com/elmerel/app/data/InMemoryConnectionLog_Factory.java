/*
 * Supplies InMemoryConnectionLog objects to Dagger with no dependencies; each get() call builds a
 * new log.
 */
package com.elmerel.app.data;

import dagger.internal.Factory;

public final class InMemoryConnectionLog_Factory implements Factory<InMemoryConnectionLog> {
  @Override
  public InMemoryConnectionLog get() {
    return newInstance();
  }

  public static InMemoryConnectionLog_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InMemoryConnectionLog newInstance() {
    return new InMemoryConnectionLog();
  }

  /**
   * The holder delays creating the single shared factory until create() first runs, using class
   * initialization.
   */
  private static final class InstanceHolder {
    static final InMemoryConnectionLog_Factory INSTANCE = new InMemoryConnectionLog_Factory();
  }
}
