/*
 * Row of the cached conversation list; timestamps are stored as strings, so ordering by updatedAt
 * compares text.
 */
package de.mirozo.android.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "conversations")
data class ConversationEntity(
    @PrimaryKey val id: String,
    val type: String,
    val name: String?,
    val description: String?,
    val avatarUrl: String?,
    val lastMessageContent: String?,
    val lastMessageAt: String?,
    val lastMessageSenderId: String?,
    val unreadCount: Int,
    val updatedAt: String?
)
