/*
 * Supplies UsersApi to the component. get obtains Retrofit from its provider per call and has the
 * module create the proxy.
 */
package de.mirozo.android.di;

import de.mirozo.android.data.remote.api.UsersApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUsersApiFactory implements Factory<UsersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUsersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UsersApi get() {
    return provideUsersApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideUsersApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUsersApiFactory(retrofitProvider);
  }

  public static UsersApi provideUsersApi(Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here, never an injected null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUsersApi(retrofit));
  }
}
