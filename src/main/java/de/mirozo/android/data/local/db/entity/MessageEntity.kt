/*
 * Row of one cached message. The index on conversationId serves the per-conversation query, and
 * synced is false for a row the server has not confirmed.
 */
package de.mirozo.android.data.local.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "messages", indices = [Index("conversationId")])
data class MessageEntity(
    @PrimaryKey val id: String,
    val conversationId: String,
    val senderId: String,
    val senderDisplayName: String,
    val senderAvatarUrl: String?,
    val content: String,
    val contentType: String,
    val replyToId: String?,
    val editedAt: String?,
    val deletedAt: String?,
    val createdAt: String,
    val synced: Boolean
)
