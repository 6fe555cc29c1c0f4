/*
 * Wraps the authentication endpoints and keeps the tokens and tenant slug they return in the token
 * store. Each network method runs inside runCatching, so exceptions and error responses come back
 * as a failed Result instead of being thrown. refresh depends on an earlier successful verify,
 * because it reuses the refresh token and tenant slug that verify stored.
 */
package de.mirozo.android.data.repository

import de.mirozo.android.data.local.TokenStore
import de.mirozo.android.data.remote.api.AuthApi
import de.mirozo.android.domain.model.User
import de.mirozo.android.data.remote.dto.UserDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val authApi: AuthApi,
    private val tokenStore: TokenStore
) {
    suspend fun requestMagicLink(email: String, tenantSlug: String): Result<Unit> =
        runCatching {
            val resp = authApi.requestMagicLink(mapOf("email" to email, "tenant_slug" to tenantSlug))
            if (!resp.isSuccessful) error("Request failed: ${resp.code()}")
        }

    suspend fun verify(token: String, tenantSlug: String): Result<User> =
        runCatching {
            // Only the token is sent to the server. tenantSlug is used only when the tokens are
            // saved below.
            val resp = authApi.verifyMagicLink(mapOf("token" to token))
            val body = resp.body() ?: error("Verify failed: ${resp.code()}")
            // A missing refresh token is stored as an empty string.
            tokenStore.saveTokens(body.accessToken, body.refreshToken ?: "", tenantSlug)
            body.user.toDomain()
        }

    suspend fun refresh(): Result<Unit> =
        runCatching {
            val resp = authApi.refreshToken()
            val body = resp.body() ?: error("Refresh failed: ${resp.code()}")
            // Only the access token is renewed; the stored refresh token and tenant are kept.
            val slug = tokenStore.getTenantSlug() ?: ""
            tokenStore.saveTokens(body.accessToken, tokenStore.getRefreshToken() ?: "", slug)
        }

    suspend fun logout() {
        // A failed remote logout is discarded, so the local tokens are cleared even when the
        // request fails.
        runCatching { authApi.logout() }
        tokenStore.clear()
    }

    fun isLoggedIn() = tokenStore.isLoggedIn()
}

fun UserDto.toDomain() =
    User(id, email, phone, display_name, avatar_url, status_text)
