/*
 * Caches user profiles for lookup by id and for search.
 */
package de.mirozo.android.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.mirozo.android.data.local.db.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserEntity)

    /**
     * Emits null while no row has the id, and emits again after each change to the table.
     */
    @Query("SELECT * FROM users WHERE id = :id")
    fun observeById(id: String): Flow<UserEntity?>

    /** Matches part of the display name or the e-mail address. */
    @Query(
        "SELECT * FROM users WHERE displayName LIKE '%' || :query || '%' " +
            "OR email LIKE '%' || :query || '%' ORDER BY displayName"
    )
    /**
     * An empty query matches every row. % and _ in the query act as wildcards. A null email never
     * matches.
     */
    suspend fun search(query: String): List<UserEntity>
}
