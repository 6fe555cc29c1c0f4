/*
 * Pairs a user id and role; the embedded user may be null.
 */
package de.mirozo.android.data.remote.dto

data class ConversationMemberDto(
    val user_id: String,
    val role: String,
    val user: UserDto?
)
