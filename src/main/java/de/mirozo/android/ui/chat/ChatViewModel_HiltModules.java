/*
 * Makes ChatViewModel available through Hilt's view model map. The abstract BindsModule binds
 * ChatViewModel as a ViewModel under its lazy class key, and KeyModule puts that same key into the
 * key set.
 */
package de.mirozo.android.ui.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChatViewModel.class)
    public abstract ViewModel binds(ChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ChatViewModel.class)
    public static boolean provide() {
      // The returned true is fixed; the entry only registers the key.
      return true;
    }
  }
}
