/*
 * Builds ChatSocketManager instances for the dependency graph: get fetches a TokenStore from the
 * provider and hands it to newInstance, which calls the constructor.
 */
package de.mirozo.android.data.remote.socket;

import dagger.internal.Factory;

import de.mirozo.android.data.local.TokenStore;

import javax.inject.Provider;

public final class ChatSocketManager_Factory implements Factory<ChatSocketManager> {
  private final Provider<TokenStore> tokenStoreProvider;

  public ChatSocketManager_Factory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ChatSocketManager get() {
    return newInstance(tokenStoreProvider.get());
  }

  public static ChatSocketManager_Factory create(Provider<TokenStore> tokenStoreProvider) {
    return new ChatSocketManager_Factory(tokenStoreProvider);
  }

  /**
   * This method is static so that callers already holding a TokenStore can build a manager without
   * a provider.
   */
  public static ChatSocketManager newInstance(TokenStore tokenStore) {
    return new ChatSocketManager(tokenStore);
  }
}
