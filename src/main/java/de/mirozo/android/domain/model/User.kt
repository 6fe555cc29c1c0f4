/*
 * A user profile; only id and displayName are always present.
 */
package de.mirozo.android.domain.model

data class User(
    val id: String,
    val email: String?,
    val phone: String?,
    val displayName: String,
    val avatarUrl: String?,
    val statusText: String?
)
