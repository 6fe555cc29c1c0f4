/*
 * Carries one message; timestamps stay unparsed strings, and the reply, edit, deletion and sender
 * fields may be null.
 */
package de.mirozo.android.data.remote.dto

data class MessageDto(
    val id: String,
    val conversation_id: String,
    val sender_id: String,
    val content: String,
    val content_type: String,
    val reply_to_id: String?,
    val edited_at: String?,
    val deleted_at: String?,
    val created_at: String,
    val sender: UserDto?
)
