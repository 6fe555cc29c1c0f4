/*
 * Provides the Room database as a singleton, and its three DAOs, to the app-wide component.
 */
package de.mirozo.android.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.mirozo.android.data.local.db.MiroZoDatabase
import de.mirozo.android.data.local.db.dao.ConversationDao
import de.mirozo.android.data.local.db.dao.MessageDao
import de.mirozo.android.data.local.db.dao.UserDao
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Scoped to one instance per process, because each call to the builder opens another database
     * on the same file.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): MiroZoDatabase =
        Room.databaseBuilder(context, MiroZoDatabase::class.java, "mirozo.db").build()

    /**
     * Unscoped, so each injection calls conversationDao on the one database.
     */
    @Provides
    fun provideConversationDao(db: MiroZoDatabase): ConversationDao = db.conversationDao()

    @Provides
    fun provideMessageDao(db: MiroZoDatabase): MessageDao = db.messageDao()

    @Provides
    fun provideUserDao(db: MiroZoDatabase): UserDao = db.userDao()
}
