/*
 * Exposes the conversations API to injection. It resolves the Retrofit provider and delegates to
 * provideConversationsApi on the shared NetworkModule.INSTANCE.
 */
package de.mirozo.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mirozo.android.data.remote.api.ConversationsApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideConversationsApiFactory implements Factory<ConversationsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideConversationsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConversationsApi get() {
    // Retrofit is fetched from its provider on every call.
    return provideConversationsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideConversationsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideConversationsApiFactory(retrofitProvider);
  }

  public static ConversationsApi provideConversationsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // API never enters the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConversationsApi(retrofit));
  }
}
