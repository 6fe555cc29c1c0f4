package de.mirozo.android.domain.model

/**
 * synced is false for a row sent from this device that the server has not confirmed yet.
 */
data class Message(
    val id: String,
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
