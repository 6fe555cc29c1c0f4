/*
 * Holds a user profile; only id and display_name are never null.
 */
package de.mirozo.android.data.remote.dto

data class UserDto(
    val id: String,
    val email: String?,
    val phone: String?,
    val display_name: String,
    val avatar_url: String?,
    val status_text: String?
)
