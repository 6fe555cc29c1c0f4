package de.mirozo.android;

/**
 * ServiceC implements this to inject MiroZoFirebaseService.
 */
public interface MiroZoFirebaseService_GeneratedInjector {
  void injectMiroZoFirebaseService(MiroZoFirebaseService miroZoFirebaseService);
}
