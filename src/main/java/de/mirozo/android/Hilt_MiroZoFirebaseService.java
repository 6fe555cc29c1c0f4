/*
 * Injects the messaging service when it is created. onCreate calls inject, which lazily obtains a
 * ServiceComponentManager and asks its component to fill the subclass's fields. The injected flag
 * limits this to once per instance.
 */
package de.mirozo.android;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of MiroZoFirebaseService, as Hilt's plugin would generate it: injects in onCreate.
 */
public abstract class Hilt_MiroZoFirebaseService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile for the double-checked creation below: only the first caller under the lock builds
   * the manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so injected fields are set before any later callback of
    // this service.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MiroZoFirebaseService_GeneratedInjector) this.generatedComponent()).injectMiroZoFirebaseService(UnsafeCasts.<MiroZoFirebaseService>unsafeCast(this));
    }
  }
}
