/*
 * Produces UserRepository instances from a users API and a user DAO, both held as providers. get()
 * resolves both on each call and hands the results to newInstance, which calls the constructor;
 * create is a static alternative to the constructor.
 */
package de.mirozo.android.data.repository;

import dagger.internal.Factory;

import de.mirozo.android.data.local.db.dao.UserDao;
import de.mirozo.android.data.remote.api.UsersApi;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UsersApi> usersApiProvider;

  private final Provider<UserDao> userDaoProvider;

  public UserRepository_Factory(Provider<UsersApi> usersApiProvider,
      Provider<UserDao> userDaoProvider) {
    this.usersApiProvider = usersApiProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public UserRepository get() {
    // Every call builds a new repository object.
    return newInstance(usersApiProvider.get(), userDaoProvider.get());
  }

  public static UserRepository_Factory create(Provider<UsersApi> usersApiProvider,
      Provider<UserDao> userDaoProvider) {
    return new UserRepository_Factory(usersApiProvider, userDaoProvider);
  }

  public static UserRepository newInstance(UsersApi usersApi, UserDao userDao) {
    return new UserRepository(usersApi, userDao);
  }
}
