/*
 * Models realtime socket events as a closed set, each carrying the ids or message payload a
 * listener needs.
 */
package de.mirozo.android.data.remote.socket

import de.mirozo.android.data.remote.dto.MessageDto

/**
 * Because the class is sealed, a when over its subtypes can be exhaustive without an else branch.
 */
sealed class SocketEvent {
    data class NewMessage(val message: MessageDto) : SocketEvent()
    data class MessageUpdated(val message: MessageDto) : SocketEvent()
    /**
     * Carries only ids and no MessageDto payload, unlike the two events above.
     */
    data class MessageDeleted(val messageId: String, val conversationId: String) : SocketEvent()
    data class TypingIndicator(
        val conversationId: String,
        val userId: String,
        val isTyping: Boolean,
    ) : SocketEvent()

    data class PresenceChanged(val userId: String, val status: String) : SocketEvent()
    /**
     * Connection-state signals with no data, held as singleton data objects.
     */
    data object Connected : SocketEvent()
    data object Disconnected : SocketEvent()

    // Reads
    data class MessageReadAck(
        val conversationId: String,
        val messageId: String,
        val userId: String,
    ) : SocketEvent()

    // Reactions
    data class MessageReaction(
        val messageId: String,
        val conversationId: String,
        val userId: String,
        val emoji: String,
        val action: String,
    ) : SocketEvent()
}
