/*
 * Caches messages per conversation. Edits and deletions are applied in place on existing rows, and
 * reads come back as a Flow or as single lookups.
 */
package de.mirozo.android.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.mirozo.android.data.local.db.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Within the synced and unsynced groups, rows are ordered by createdAt compared as text.
 */
@Dao
interface MessageDao {
    /** Oldest first; rows the server has not confirmed yet (local timestamps) come last. */
    @Query("SELECT * FROM messages WHERE conversationId = :conversationId ORDER BY synced DESC, createdAt")
    fun getByConversation(conversationId: String): Flow<List<MessageEntity>>

    /**
     * REPLACE lets a server copy with the same id overwrite a local row, including its synced
     * flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<MessageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: MessageEntity)

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM messages WHERE id = :id")
    suspend fun getById(id: String): MessageEntity?

    @Query("UPDATE messages SET content = :content, editedAt = :editedAt WHERE id = :id")
    suspend fun updateContent(id: String, content: String, editedAt: String)

    /**
     * Keeps the row and its content; only deletedAt is set.
     */
    @Query("UPDATE messages SET deletedAt = :at WHERE id = :id")
    suspend fun softDelete(id: String, at: String)
}
