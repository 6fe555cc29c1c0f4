/*
 * A conversation as the app uses it, with its members. A member's user may be null, so code must
 * handle a member known only by userId.
 */
package de.mirozo.android.domain.model

data class Conversation(
    val id: String,
    val type: String,
    val name: String?,
    val description: String?,
    val avatarUrl: String?,
    val lastMessageContent: String?,
    val lastMessageAt: String?,
    val lastMessageSenderId: String?,
    val unreadCount: Int,
    val members: List<ConversationMember>
)

data class ConversationMember(
    val userId: String,
    val role: String,
    val user: User?
)
