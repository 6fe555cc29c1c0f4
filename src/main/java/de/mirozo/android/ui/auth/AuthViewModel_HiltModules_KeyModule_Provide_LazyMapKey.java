package de.mirozo.android.ui.auth;

/**
 * Holds the class name used as the lazy map key for the view model key provider.
 */
public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AuthViewModel's fully qualified name. Moving or renaming the class needs this
   * updated.
   */
  public static String lazyClassKeyName = "de.mirozo.android.ui.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
