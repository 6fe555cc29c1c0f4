/*
 * Registers ConversationListViewModel with Hilt under its lazy class key in two modules.
 * BindsModule exposes the instance as a ViewModel in the map, and KeyModule adds the key to the
 * key set.
 */
package de.mirozo.android.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConversationListViewModel_HiltModules {
  private ConversationListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ConversationListViewModel.class)
    public abstract ViewModel binds(ConversationListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ConversationListViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists only to record the key.
      return true;
    }
  }
}
