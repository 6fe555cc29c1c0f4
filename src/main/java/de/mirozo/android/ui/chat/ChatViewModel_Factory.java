/*
 * Creates ChatViewModel instances from three providers: a SavedStateHandle, the ChatRepository and
 * a ConnectivityMonitor. get() resolves all three on each call and forwards them to newInstance,
 * the one place that calls the view model constructor. create builds the factory from the same
 * providers.
 */
package de.mirozo.android.ui.chat;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import de.mirozo.android.data.repository.ChatRepository;
import de.mirozo.android.util.ConnectivityMonitor;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * The handle is resolved on each get() call, so each view model receives whatever handle the
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public ChatViewModel get() {
    return newInstance(savedStateHandleProvider.get(), chatRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static ChatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new ChatViewModel_Factory(savedStateHandleProvider, chatRepositoryProvider, connectivityMonitorProvider);
  }

  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      ChatRepository chatRepository, ConnectivityMonitor connectivityMonitor) {
    // Argument order must match the ChatViewModel constructor: handle, then repository, then
    // monitor.
    return new ChatViewModel(savedStateHandle, chatRepository, connectivityMonitor);
  }
}
