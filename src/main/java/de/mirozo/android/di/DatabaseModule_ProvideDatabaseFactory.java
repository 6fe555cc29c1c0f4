/*
 * Supplies MiroZoDatabase. get reads the application context from its provider and calls the
 * module, which builds a new database on each call.
 */
package de.mirozo.android.di;

import android.content.Context;
import de.mirozo.android.data.local.db.MiroZoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<MiroZoDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MiroZoDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static MiroZoDatabase provideDatabase(Context context) {
    // Throws a NullPointerException if the module returns null, so no injected field ever receives
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
