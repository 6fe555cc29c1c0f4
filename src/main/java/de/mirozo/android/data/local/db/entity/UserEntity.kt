/*
 * Row of one cached user profile; only displayName is required.
 */
package de.mirozo.android.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val email: String?,
    val phone: String?,
    val displayName: String,
    val avatarUrl: String?,
    val statusText: String?
)
