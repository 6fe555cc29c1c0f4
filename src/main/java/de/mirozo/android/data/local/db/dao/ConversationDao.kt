/*
 * Reads and writes the cached conversations; getAll is a Flow that emits again after each write to
 * the table.
 */
package de.mirozo.android.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.mirozo.android.data.local.db.entity.ConversationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ConversationDao {
    /** Newest activity first; conversations without messages last. */
    @Query("SELECT * FROM conversations ORDER BY updatedAt DESC")
    fun getAll(): Flow<List<ConversationEntity>>

    /**
     * REPLACE overwrites the whole row for an existing id, including unreadCount.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(conversations: List<ConversationEntity>)

    @Query(
        "UPDATE conversations SET lastMessageContent = :content, lastMessageAt = :at, " +
            "lastMessageSenderId = :senderId, updatedAt = :at WHERE id = :conversationId"
    )
    /**
     * Also sets updatedAt, which moves the conversation to the top of getAll; an unknown id
     * updates nothing.
     */
    suspend fun updateLastMessage(conversationId: String, content: String, at: String, senderId: String)
}
