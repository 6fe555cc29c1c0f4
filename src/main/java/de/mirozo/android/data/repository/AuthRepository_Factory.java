/*
 * Builds AuthRepository instances for dependency injection. The constructor only stores the API
 * and token store providers; each get() resolves both and passes them to newInstance, the one
 * place that calls the repository constructor.
 */
package de.mirozo.android.data.repository;

import dagger.internal.Factory;

import de.mirozo.android.data.local.TokenStore;
import de.mirozo.android.data.remote.api.AuthApi;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public AuthRepository_Factory(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.authApiProvider = authApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AuthRepository get() {
    // Each call builds a new repository. Whether the API and store are shared between repositories
    // depends on what their providers return.
    return newInstance(authApiProvider.get(), tokenStoreProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new AuthRepository_Factory(authApiProvider, tokenStoreProvider);
  }

  public static AuthRepository newInstance(AuthApi authApi, TokenStore tokenStore) {
    return new AuthRepository(authApi, tokenStore);
  }
}
