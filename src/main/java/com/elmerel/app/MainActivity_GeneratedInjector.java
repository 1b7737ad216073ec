/*
 * Interface whose single method injects a MainActivity; ActivityC implements it.
 */
package com.elmerel.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
