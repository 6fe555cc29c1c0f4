package de.mirozo.android.data.remote.api

import de.mirozo.android.data.remote.dto.UserDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

/**
 * User endpoints.
 *
 * GET    /api/users/me               -> current user profile
 * PATCH  /api/users/me               -> update current user profile
 * POST   /api/users/me/device-token  -> register device token
 */
interface UsersApi {

    /**
     * Paths lack a leading slash, so they resolve under the base URL's own path.
     */
    @GET("api/users/me")
    suspend fun getMe(): Response<UserDto>

    /**
     * Map keys become the JSON field names sent in the request body.
     */
    @PATCH("api/users/me")
    suspend fun updateMe(@Body body: Map<String, String>): Response<UserDto>

    @POST("api/users/me/device-token")
    suspend fun registerDeviceToken(@Body body: Map<String, String>): Response<Unit>
}
