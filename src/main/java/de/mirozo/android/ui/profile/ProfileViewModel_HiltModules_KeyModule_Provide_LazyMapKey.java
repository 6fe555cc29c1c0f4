/*
 * Supplies the class name behind the KeyModule map key, and the typed field references the
 * ProfileViewModel type.
 */
package de.mirozo.android.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "de.mirozo.android.ui.profile.ProfileViewModel";
    static ProfileViewModel keepFieldType;
  }
