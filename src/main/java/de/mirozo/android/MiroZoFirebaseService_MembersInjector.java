/*
 * Fills MiroZoFirebaseService's usersApi field after the object is constructed. injectMembers
 * pulls a UsersApi from the provider and passes it to the static injectUsersApi, which assigns it.
 */
package de.mirozo.android;

import dagger.MembersInjector;

import de.mirozo.android.data.remote.api.UsersApi;

import javax.inject.Provider;

public final class MiroZoFirebaseService_MembersInjector implements MembersInjector<MiroZoFirebaseService> {
  private final Provider<UsersApi> usersApiProvider;

  public MiroZoFirebaseService_MembersInjector(Provider<UsersApi> usersApiProvider) {
    this.usersApiProvider = usersApiProvider;
  }

  public static MembersInjector<MiroZoFirebaseService> create(
      Provider<UsersApi> usersApiProvider) {
    return new MiroZoFirebaseService_MembersInjector(usersApiProvider);
  }

  @Override
  public void injectMembers(MiroZoFirebaseService instance) {
    // get is called on every injection, so whether services share one UsersApi depends on how the
    // provider is scoped.
    injectUsersApi(instance, usersApiProvider.get());
  }

  /**
   * Assigns the field directly, so usersApi in MiroZoFirebaseService must stay non-private.
   */
  public static void injectUsersApi(MiroZoFirebaseService instance, UsersApi usersApi) {
    instance.usersApi = usersApi;
  }
}
