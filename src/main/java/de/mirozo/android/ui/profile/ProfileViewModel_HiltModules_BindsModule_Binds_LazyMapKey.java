/*
 * Supplies the class name behind the BindsModule map key, and the typed field references the
 * ProfileViewModel type.
 */
package de.mirozo.android.ui.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "de.mirozo.android.ui.profile.ProfileViewModel";
    static ProfileViewModel keepFieldType;
  }
