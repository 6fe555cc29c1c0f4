/*
 * Immutable profile screen snapshot: edited fields, progress and saved flags, error text, latest
 * user.
 */
package de.mirozo.android.ui.profile

import de.mirozo.android.domain.model.User

data class ProfileUiState(
    val displayName: String = "",
    val statusText: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
    val currentUser: User? = null
)
