/*
 * Declares the Room database of conversations, messages and users, and exposes one DAO per table.
 */
package de.mirozo.android.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import de.mirozo.android.data.local.db.dao.ConversationDao
import de.mirozo.android.data.local.db.dao.MessageDao
import de.mirozo.android.data.local.db.dao.UserDao
import de.mirozo.android.data.local.db.entity.ConversationEntity
import de.mirozo.android.data.local.db.entity.MessageEntity
import de.mirozo.android.data.local.db.entity.UserEntity

/**
 * Any change to these entities needs a higher version and a migration, or Room fails when it opens
 * an existing database file.
 */
@Database(
    entities = [ConversationEntity::class, MessageEntity::class, UserEntity::class],
    version = 1,
    exportSchema = false
)
abstract class MiroZoDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationDao
    abstract fun messageDao(): MessageDao
    abstract fun userDao(): UserDao
}
