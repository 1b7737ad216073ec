package com.elmerel.app.ui.dashboard;

/**
 * Holds the class name used as the lazy class key of the key module entry.
 */
public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the view model type.
   */
  static DashboardViewModel keepFieldType;

  /**
   * Must match DashboardViewModel's fully qualified name, or the lazy key will not resolve.
   */
  public static String lazyClassKeyName = "com.elmerel.app.ui.dashboard.DashboardViewModel";
}
