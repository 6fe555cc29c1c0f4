package de.mirozo.android.data.remote.dto

/**
 * POST /api/auth/verify response.
 */
data class AuthResponseDto(
    val accessToken: String,
    val refreshToken: String?,
    val user: UserDto
)
