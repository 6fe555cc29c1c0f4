/*
 * Supplies UserDao to the component. get fetches the database from its provider per call and
 * passes it to the module.
 */
package de.mirozo.android.di;

import de.mirozo.android.data.local.db.MiroZoDatabase;
import de.mirozo.android.data.local.db.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final Provider<MiroZoDatabase> dbProvider;

  public DatabaseModule_ProvideUserDaoFactory(Provider<MiroZoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideUserDaoFactory create(Provider<MiroZoDatabase> dbProvider) {
    return new DatabaseModule_ProvideUserDaoFactory(dbProvider);
  }

  public static UserDao provideUserDao(MiroZoDatabase db) {
    // A null from the module throws a NullPointerException here, rather than being injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUserDao(db));
  }
}
