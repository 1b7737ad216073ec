package com.elmerel.app.ui.update;

/**
 * Holds the class name used as the lazy class key of the key module entry.
 */
public final class UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the view model type.
   */
  static UpdateViewModel keepFieldType;

  /**
   * Must match UpdateViewModel's fully qualified name for the lazy key.
   */
  public static String lazyClassKeyName = "com.elmerel.app.ui.update.UpdateViewModel";
}
