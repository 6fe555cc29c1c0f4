/*
 * Builds ConversationListViewModel objects for injection from a ChatRepository provider and a
 * ConnectivityMonitor provider. Unlike the chat view model factory, it takes no SavedStateHandle.
 * get() resolves both providers and passes them to newInstance, which calls the constructor.
 */
package de.mirozo.android.ui.chat;

import dagger.internal.Factory;

import de.mirozo.android.data.repository.ChatRepository;
import de.mirozo.android.util.ConnectivityMonitor;

import javax.inject.Provider;

public final class ConversationListViewModel_Factory implements Factory<ConversationListViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public ConversationListViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public ConversationListViewModel get() {
    // Each call queries both providers and returns a new view model. The repository is resolved
    // first and the monitor second, matching the constructor.
    return newInstance(chatRepositoryProvider.get(), connectivityMonitorProvider.get());
  }

  public static ConversationListViewModel_Factory create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    // create is equivalent to calling the constructor directly.
    return new ConversationListViewModel_Factory(chatRepositoryProvider, connectivityMonitorProvider);
  }

  public static ConversationListViewModel newInstance(ChatRepository chatRepository,
      ConnectivityMonitor connectivityMonitor) {
    return new ConversationListViewModel(chatRepository, connectivityMonitor);
  }
}
