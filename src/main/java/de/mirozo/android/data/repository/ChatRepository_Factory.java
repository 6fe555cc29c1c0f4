/*
 * Supplies ChatRepository objects to the injection graph from five dependencies, each held as a
 * provider: the conversations and messages APIs, the socket manager, and the conversation and
 * message DAOs. The constructor and create only store the providers, and nothing is resolved until
 * get() runs. newInstance is the single place that calls the repository constructor, so both paths
 * share it.
 */
package de.mirozo.android.data.repository;

import dagger.internal.Factory;

import de.mirozo.android.data.local.db.dao.ConversationDao;
import de.mirozo.android.data.local.db.dao.MessageDao;
import de.mirozo.android.data.remote.api.ConversationsApi;
import de.mirozo.android.data.remote.api.MessagesApi;
import de.mirozo.android.data.remote.socket.ChatSocketManager;

import javax.inject.Provider;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  /**
   * Providers are held instead of values so each dependency is resolved at get() time, not when
   * the factory is built.
   */
  private final Provider<ConversationsApi> conversationsApiProvider;

  private final Provider<MessagesApi> messagesApiProvider;

  private final Provider<ChatSocketManager> socketManagerProvider;

  private final Provider<ConversationDao> conversationDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  public ChatRepository_Factory(Provider<ConversationsApi> conversationsApiProvider,
      Provider<MessagesApi> messagesApiProvider,
      Provider<ChatSocketManager> socketManagerProvider,
      Provider<ConversationDao> conversationDaoProvider,
      Provider<MessageDao> messageDaoProvider) {
    this.conversationsApiProvider = conversationsApiProvider;
    this.messagesApiProvider = messagesApiProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.conversationDaoProvider = conversationDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public ChatRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in
    // constructor-parameter order, and each call yields a fresh ChatRepository.
    return newInstance(conversationsApiProvider.get(), messagesApiProvider.get(), socketManagerProvider.get(), conversationDaoProvider.get(), messageDaoProvider.get());
  }

  public static ChatRepository_Factory create(
      Provider<ConversationsApi> conversationsApiProvider,
      Provider<MessagesApi> messagesApiProvider, Provider<ChatSocketManager> socketManagerProvider,
      Provider<ConversationDao> conversationDaoProvider,
      Provider<MessageDao> messageDaoProvider) {
    return new ChatRepository_Factory(conversationsApiProvider, messagesApiProvider, socketManagerProvider, conversationDaoProvider, messageDaoProvider);
  }

  /**
   * Parameter order must match the ChatRepository constructor exactly. Adding a dependency there
   * means updating the fields, constructor, create and get() here as well.
   */
  public static ChatRepository newInstance(ConversationsApi conversationsApi,
      MessagesApi messagesApi, ChatSocketManager socketManager, ConversationDao conversationDao,
      MessageDao messageDao) {
    return new ChatRepository(conversationsApi, messagesApi, socketManager, conversationDao, messageDao);
  }
}
