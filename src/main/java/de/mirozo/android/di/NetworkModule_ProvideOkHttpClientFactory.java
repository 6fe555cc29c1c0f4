/*
 * Supplies the OkHttpClient to injection. get() fetches a TokenStore from its provider and passes
 * it to NetworkModule.INSTANCE.provideOkHttpClient, so how the client uses the store is decided in
 * that module.
 */
package de.mirozo.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mirozo.android.data.local.TokenStore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<TokenStore> tokenStoreProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(tokenStoreProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<TokenStore> tokenStoreProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(tokenStoreProvider);
  }

  public static OkHttpClient provideOkHttpClient(TokenStore tokenStore) {
    // A null result from the module method fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(tokenStore));
  }
}
