/*
 * Declares the injection method that SingletonC implements to fill MiroZoApp's members.
 */
package de.mirozo.android;

public interface MiroZoApp_GeneratedInjector {
  void injectMiroZoApp(MiroZoApp miroZoApp);
}
