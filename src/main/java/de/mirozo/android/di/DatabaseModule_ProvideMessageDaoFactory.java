/*
 * Supplies MessageDao to the component. get asks its provider for the database each time and hands
 * it to the module method.
 */
package de.mirozo.android.di;

import de.mirozo.android.data.local.db.MiroZoDatabase;
import de.mirozo.android.data.local.db.dao.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideMessageDaoFactory implements Factory<MessageDao> {
  private final Provider<MiroZoDatabase> dbProvider;

  public DatabaseModule_ProvideMessageDaoFactory(Provider<MiroZoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MessageDao get() {
    return provideMessageDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideMessageDaoFactory create(Provider<MiroZoDatabase> dbProvider) {
    return new DatabaseModule_ProvideMessageDaoFactory(dbProvider);
  }

  public static MessageDao provideMessageDao(MiroZoDatabase db) {
    // A null result from the module ends in a NullPointerException here, instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMessageDao(db));
  }
}
