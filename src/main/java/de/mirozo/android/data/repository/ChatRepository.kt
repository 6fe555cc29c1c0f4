package de.mirozo.android.data.repository

import de.mirozo.android.data.local.db.entity.ConversationEntity
import de.mirozo.android.data.local.db.entity.MessageEntity
import de.mirozo.android.data.remote.dto.ConversationDto
import de.mirozo.android.data.remote.dto.MessageDto
import de.mirozo.android.domain.model.Conversation
import de.mirozo.android.domain.model.ConversationMember
import de.mirozo.android.domain.model.Message

/**
 * Unread count defaults to 0. updatedAt mirrors the last message time and stays null for a
 * conversation without messages.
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

/**
 * The entity holds no members, so this mapping always yields an empty member list.
 */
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
