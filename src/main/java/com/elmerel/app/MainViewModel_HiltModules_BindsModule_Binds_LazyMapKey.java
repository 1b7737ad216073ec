/*
 * Holds MainViewModel's fully qualified class name for the BindsModule lazy key.
 */
package com.elmerel.app;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.elmerel.app.MainViewModel";
}
