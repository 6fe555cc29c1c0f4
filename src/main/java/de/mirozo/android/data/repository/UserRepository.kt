/*
 * Fetches and updates the current user through the remote API, stores each returned record in the
 * local database, and answers observation and search from that local store. The mapper functions
 * turn API records into stored rows and stored rows into domain users.
 */
package de.mirozo.android.data.repository

import de.mirozo.android.data.local.db.dao.UserDao
import de.mirozo.android.data.local.db.entity.UserEntity
import de.mirozo.android.data.remote.api.UsersApi
import de.mirozo.android.data.remote.dto.UserDto
import de.mirozo.android.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(
    private val usersApi: UsersApi,
    private val userDao: UserDao,
) {
    suspend fun getMe(): Result<User> = runCatching {
        val response = usersApi.getMe()
        // A missing body throws inside runCatching, so the caller gets a failed Result carrying
        // the response code, and nothing is written locally.
        val dto = response.body() ?: error("getMe failed: ${response.code()}")
        // The server copy is stored before returning, and observeUser reads from that store.
        userDao.insert(dto.toEntity())
        dto.toDomain()
    }

    fun observeUser(userId: String): Flow<User?> =
        userDao.observeById(userId).map { it?.toDomain() }

    suspend fun updateProfile(displayName: String, statusText: String?): Result<User> = runCatching {
        val body = buildMap {
            put("display_name", displayName)
            // A null status leaves the key out, so displayName "Ann" with no status sends only
            // {"display_name": "Ann"}.
            if (statusText != null) put("status_text", statusText)
        }
        val response = usersApi.updateMe(body)
        val dto = response.body() ?: error("updateProfile failed: ${response.code()}")
        userDao.insert(dto.toEntity())
        dto.toDomain()
    }

    /** Local-only search against the locally stored users. */
    suspend fun searchUsers(query: String): List<User> =
        userDao.search(query).map { it.toDomain() }
}

/**
 * Copies each snake_case API field onto its matching entity field, one to one.
 */
fun UserDto.toEntity() = UserEntity(
    id = id,
    email = email,
    phone = phone,
    displayName = display_name,
    avatarUrl = avatar_url,
    statusText = status_text,
)

fun UserEntity.toDomain() = User(
    id = id,
    email = email,
    phone = phone,
    displayName = displayName,
    avatarUrl = avatarUrl,
    statusText = statusText,
)
