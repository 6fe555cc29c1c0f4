/*
 * Supplies ConversationDao to the component. get takes the database from its provider on every
 * call and passes it to the module method.
 */
package de.mirozo.android.di;

import de.mirozo.android.data.local.db.MiroZoDatabase;
import de.mirozo.android.data.local.db.dao.ConversationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideConversationDaoFactory implements Factory<ConversationDao> {
  private final Provider<MiroZoDatabase> dbProvider;

  public DatabaseModule_ProvideConversationDaoFactory(Provider<MiroZoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ConversationDao get() {
    return provideConversationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideConversationDaoFactory create(Provider<MiroZoDatabase> dbProvider) {
    return new DatabaseModule_ProvideConversationDaoFactory(dbProvider);
  }

  public static ConversationDao provideConversationDao(MiroZoDatabase db) {
    // Fails with a NullPointerException if the module returns null, rather than letting null reach
    // an injected field.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideConversationDao(db));
  }
}
