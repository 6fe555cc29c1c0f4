/*
 * Declares the injection method that ActivityC implements to fill MainActivity's members.
 */
package de.mirozo.android;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
