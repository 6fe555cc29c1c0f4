package de.mirozo.android.data.remote.dto

/**
 * POST /api/auth/refresh response.
 */
data class RefreshResponseDto(
    val accessToken: String
)
