/*
 * Keeps conversations and messages in the local database and serves them as flows. Network fetches
 * and socket events write into that database. Each read method starts a background sync on the
 * repository's own IO scope and returns the DAO flow at once, without waiting for the network.
 * Sending stores an unsynced placeholder row and then emits the message over the socket. Incoming
 * socket events reach the database only after a caller has started observeSocketEvents. The
 * extension functions at the end convert between API DTOs, database entities and domain models.
 */
package de.mirozo.android.data.repository

import de.mirozo.android.data.local.db.dao.ConversationDao
import de.mirozo.android.data.local.db.dao.MessageDao
import de.mirozo.android.data.local.db.entity.ConversationEntity
import de.mirozo.android.data.local.db.entity.MessageEntity
import de.mirozo.android.data.remote.api.ConversationsApi
import de.mirozo.android.data.remote.api.MessagesApi
import de.mirozo.android.data.remote.dto.ConversationDto
import de.mirozo.android.data.remote.dto.MessageDto
import de.mirozo.android.data.remote.socket.ChatSocketManager
import de.mirozo.android.data.remote.socket.SocketEvent
import de.mirozo.android.domain.model.Conversation
import de.mirozo.android.domain.model.ConversationMember
import de.mirozo.android.domain.model.Message
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Zentrales Repository: verbindet den Socket (Realtime) mit der lokalen Room-DB.
 * Neue Nachrichten, die über den Socket ankommen, werden sofort gespeichert.
 */

@Singleton
class ChatRepository @Inject constructor(
    private val conversationsApi: ConversationsApi,
    private val messagesApi: MessagesApi,
    private val socketManager: ChatSocketManager,
    private val conversationDao: ConversationDao,
    private val messageDao: MessageDao
) {
    /**
     * SupervisorJob stops one failed launch from cancelling the whole scope, so later syncs and
     * sends still run. Nothing here cancels the scope, so it lives as long as the singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Passes the socket manager's event flow straight through, without the database writes that
     * observeSocketEvents performs.
     */
    val socketEvents: Flow<SocketEvent> = socketManager.events

    // ── Konversationen ────────────────────────────────────────────────────────

    fun getConversations(): Flow<List<Conversation>> {
        // The sync is not awaited, and syncConversations discards its errors, so the flow below is
        // returned immediately even when offline.
        scope.launch { syncConversations() }
        return conversationDao.getAll().map { it.map(ConversationEntity::toDomain) }
    }

    private suspend fun syncConversations() {
        runCatching {
            val response = conversationsApi.getConversations()
            // runCatching is inline, so the return inside the elvis leaves syncConversations
            // without inserting when the response has no body, such as on an error status.
            // Exceptions from the call are caught and dropped.
            conversationDao.insertAll(
                response.body()?.map { it.toEntity() } ?: return
            )
        }
    }

    // ── Nachrichten ───────────────────────────────────────────────────────────

    fun getMessages(conversationId: String): Flow<List<Message>> {
        // Follows the same pattern as getConversations. Each call launches a new fetch for this
        // conversation, so repeated calls repeat the network request.
        scope.launch { syncMessages(conversationId) }
        return messageDao
            .getByConversation(conversationId)
            .map { it.map(MessageEntity::toDomain) }
    }

    private suspend fun syncMessages(conversationId: String) {
        runCatching {
            val response = messagesApi.getMessages(conversationId)
            messageDao.insertAll(
                response.body()?.map { it.toEntity() } ?: return
            )
        }
    }

    // ── Nachrichten senden ────────────────────────────────────────────────────

    /**
     * Sendet eine Nachricht: speichert lokal (optimistisch) und sendet über Socket.
     */
    fun sendMessage(conversationId: String, content: String, replyToId: String? = null) {
        // The tmp_ prefix plus a random UUID gives the placeholder row a fresh id on every send.
        val tempId = "tmp_${UUID.randomUUID()}"
        // createdAt holds the current epoch milliseconds written as a decimal string, the same
        // form the delete handler below uses.
        val now = System.currentTimeMillis().toString()

        // Optimistisch lokal speichern
        val optimistic = MessageEntity(
            id = tempId,
            conversationId = conversationId,
            senderId = "",
            senderDisplayName = "Me",
            senderAvatarUrl = null,
            content = content,
            contentType = "text",
            replyToId = replyToId,
            editedAt = null,
            deletedAt = null,
            createdAt = now,
            synced = false
        )
        // The insert finishes before the socket send within the same coroutine, so the placeholder
        // is stored before the message goes out. sendMessage itself returns before either step has
        // run.
        scope.launch {
            messageDao.insert(optimistic)
            socketManager.sendMessage(conversationId, content, replyToId)
        }
    }

    // ── Socket-Events verarbeiten ─────────────────────────────────────────────

    fun observeSocketEvents(externalScope: CoroutineScope) {
        externalScope.launch {
            // Collection runs until externalScope is cancelled. Events are handled one at a time,
            // so a slow database write delays the next event.
            socketManager.events.collect { event ->
                when (event) {
                    is SocketEvent.NewMessage -> {
                        val entity = event.message.toEntity()
                        messageDao.insert(entity)
                        // Besides storing the message, this updates the conversation's
                        // last-message preview fields from the same entity.
                        conversationDao.updateLastMessage(
                            conversationId = entity.conversationId,
                            content = entity.content,
                            at = entity.createdAt,
                            senderId = entity.senderId,
                        )
                    }
                    is SocketEvent.MessageUpdated -> {
                        // Edits for messages that are not in the local table are ignored, not
                        // inserted. A null edited_at is stored as an empty string.
                        val existing = messageDao.getById(event.message.id)
                        if (existing != null) {
                            messageDao.updateContent(
                                id = event.message.id,
                                content = event.message.content,
                                editedAt = event.message.edited_at ?: "",
                            )
                        }
                    }
                    is SocketEvent.MessageDeleted -> {
                        // The deletion time comes from the device clock as epoch milliseconds, not
                        // from the event.
                        messageDao.softDelete(
                            id = event.messageId,
                            at = System.currentTimeMillis().toString(),
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    // ── Typing / Gelesen ──────────────────────────────────────────────────────

    fun startTyping(conversationId: String) = socketManager.startTyping(conversationId)
    fun stopTyping(conversationId: String) = socketManager.stopTyping(conversationId)
    fun markRead(conversationId: String, messageId: String) =
        socketManager.markRead(conversationId, messageId)
}

/**
 * An unread_count of null becomes 0. updatedAt is copied from the last message's created_at, so it
 * is null when the conversation has no last message.
 */
fun ConversationDto.toEntity() = ConversationEntity(
    id = id,
    type = type,
    name = name,
    description = description,
    avatarUrl = avatar_url,
    lastMessageContent = last_message?.content,
    lastMessageAt = last_message?.created_at,
    lastMessageSenderId = last_message?.sender_id,
    unreadCount = unread_count ?: 0,
    updatedAt = last_message?.created_at
)

/**
 * senderDisplayName falls back to sender_id when no sender object is present. synced is true
 * because the row comes from the server, unlike the placeholder built in sendMessage.
 */
fun MessageDto.toEntity() = MessageEntity(
    id = id,
    conversationId = conversation_id,
    senderId = sender_id,
    senderDisplayName = sender?.display_name ?: sender_id,
    senderAvatarUrl = sender?.avatar_url,
    content = content,
    contentType = content_type,
    replyToId = reply_to_id,
    editedAt = edited_at,
    deletedAt = deleted_at,
    createdAt = created_at,
    synced = true
)

fun ConversationEntity.toDomain() = Conversation(
    id = id,
    type = type,
    name = name,
    description = description,
    avatarUrl = avatarUrl,
    lastMessageContent = lastMessageContent,
    lastMessageAt = lastMessageAt,
    lastMessageSenderId = lastMessageSenderId,
    unreadCount = unreadCount,
    members = emptyList()
)

fun MessageEntity.toDomain() = Message(
    id = id,
    conversationId = conversationId,
    senderId = senderId,
    senderDisplayName = senderDisplayName,
    senderAvatarUrl = senderAvatarUrl,
    content = content,
    contentType = contentType,
    replyToId = replyToId,
    editedAt = editedAt,
    deletedAt = deletedAt,
    createdAt = createdAt,
    synced = synced
)

fun ConversationDto.toDomain() = Conversation(
    id = id,
    type = type,
    name = name,
    description = description,
    avatarUrl = avatar_url,
    lastMessageContent = last_message?.content,
    lastMessageAt = last_message?.created_at,
    lastMessageSenderId = last_message?.sender_id,
    unreadCount = unread_count ?: 0,
    members = members?.map { m ->
        ConversationMember(
            userId = m.user_id,
            role = m.role,
            user = m.user?.toDomain()
        )
    } ?: emptyList()
)
