/*
 * Holds one conversation with an optional latest message, unread count and member list.
 */
package de.mirozo.android.data.remote.dto

data class ConversationDto(
    val id: String,
    val type: String,
    val name: String?,
    val description: String?,
    val avatar_url: String?,
    val last_message: MessageDto?,
    val unread_count: Int?,
    val members: List<ConversationMemberDto>?
)
