package com.elmerel.app;

/**
 * Members-injection entry point for ElmeRelApp, implemented by SingletonC.
 */
public interface ElmeRelApp_GeneratedInjector {
  void injectElmeRelApp(ElmeRelApp elmeRelApp);
}
