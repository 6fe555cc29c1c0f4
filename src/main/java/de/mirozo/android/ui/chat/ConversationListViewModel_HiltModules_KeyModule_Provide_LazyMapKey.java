package de.mirozo.android.ui.chat;

/**
 * Holds the class name used as the lazy map key for the view model key provider.
 */
public final class ConversationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ConversationListViewModel's fully qualified name. Moving or renaming the class
   * needs this updated.
   */
  public static String lazyClassKeyName = "de.mirozo.android.ui.chat.ConversationListViewModel";

  static ConversationListViewModel keepFieldType;
}
