/*
 * Records ConnectViewModel's class name for BindsModule's lazy map key and keeps a typed field
 * that references the class.
 */
package com.elmerel.app.ui.connect;

public final class ConnectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static ConnectViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "com.elmerel.app.ui.connect.ConnectViewModel";
}
