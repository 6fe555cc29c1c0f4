/*
 * Declares the Retrofit calls for magic-link sign-in: request a link, verify it for tokens and a
 * user, refresh the access token, and log out. Each returns a Response, so callers check the
 * status themselves.
 */
package de.mirozo.android.data.remote.api

import de.mirozo.android.data.remote.dto.AuthResponseDto
import de.mirozo.android.data.remote.dto.RefreshResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Authentication endpoints.
 *
 * POST /api/auth/request-magic-link
 * POST /api/auth/verify
 * POST /api/auth/refresh
 * POST /api/auth/logout
 */
interface AuthApi {

    /**
     * The caller picks the body keys; the Unit response carries only a status.
     */
    @POST("api/auth/request-magic-link")
    suspend fun requestMagicLink(@Body body: Map<String, String>): Response<Unit>

    @POST("api/auth/verify")
    suspend fun verifyMagicLink(@Body body: Map<String, String>): Response<AuthResponseDto>

    /**
     * Sends no body; only a new access token comes back.
     */
    @POST("api/auth/refresh")
    suspend fun refreshToken(): Response<RefreshResponseDto>

    @POST("api/auth/logout")
    suspend fun logout(): Response<Unit>
}
