/*
 * Supplies MessagesApi to the component. get asks its provider for Retrofit every time and lets
 * the module create the proxy.
 */
package de.mirozo.android.di;

import de.mirozo.android.data.remote.api.MessagesApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMessagesApiFactory implements Factory<MessagesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMessagesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessagesApi get() {
    return provideMessagesApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMessagesApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMessagesApiFactory(retrofitProvider);
  }

  public static MessagesApi provideMessagesApi(Retrofit retrofit) {
    // A null returned by the module ends in a NullPointerException here, instead of reaching an
    // injected field.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMessagesApi(retrofit));
  }
}
