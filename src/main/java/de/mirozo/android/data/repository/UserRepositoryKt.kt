@file:JvmName("UserRepositoryKt")

package de.mirozo.android.data.repository

import de.mirozo.android.data.local.db.entity.UserEntity
import de.mirozo.android.data.remote.dto.UserDto
import de.mirozo.android.domain.model.User

/**
 * Copies every wire field unchanged, only renaming snake_case to camelCase.
 */
fun UserDto.toEntity() = UserEntity(
    id = id,
    email = email,
    phone = phone,
    displayName = display_name,
    avatarUrl = avatar_url,
    statusText = status_text,
)

/**
 * Field-for-field copy; nothing is dropped or defaulted.
 */
fun UserEntity.toDomain() = User(
    id = id,
    email = email,
    phone = phone,
    displayName = displayName,
    avatarUrl = avatarUrl,
    statusText = statusText,
)
