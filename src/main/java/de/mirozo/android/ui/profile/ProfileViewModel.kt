/*
 * Holds the profile screen state in a StateFlow that the UI observes; each change replaces it via
 * update and copy. Creation loads the current user into the edit fields, handlers edit them and
 * clear errors, and saveProfile validates, sends trimmed values, then records the returned user or
 * failure.
 */
package de.mirozo.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.mirozo.android.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Only this class writes the state; callers see the read-only view below.
     */
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        loadCurrentUser()
    }

    private fun loadCurrentUser() {
        viewModelScope.launch {
            userRepository.getMe()
                .onSuccess { user ->
                    _uiState.update {
                        // A null status from the server becomes an empty field, so the text input
                        // always has a string.
                        it.copy(
                            displayName = user.displayName,
                            statusText = user.statusText ?: "",
                            currentUser = user
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(error = error.message) }
                }
        }
    }

    fun onDisplayNameChange(value: String) {
        _uiState.update { it.copy(displayName = value, error = null) }
    }

    fun onStatusTextChange(value: String) {
        _uiState.update { it.copy(statusText = value, error = null) }
    }

    fun saveProfile() {
        // Checked before launching, so a name like "   " sets the error without loading or calling
        // the repository.
        val displayName = _uiState.value.displayName.trim()
        if (displayName.isBlank()) {
            _uiState.update { it.copy(error = "Anzeigename darf nicht leer sein") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, error = null) }

            // A status of "  " becomes null, so the repository receives no status instead of an
            // empty one.
            val statusText = _uiState.value.statusText.trim().takeIf { it.isNotBlank() }

            userRepository.updateProfile(
                displayName = displayName,
                statusText = statusText
            )
                .onSuccess { user ->
                    _uiState.update {
                        // saved becomes true and nothing here resets it; the typed fields stay as
                        // they are.
                        it.copy(
                            loading = false,
                            saved = true,
                            currentUser = user
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        // Missing messages fall back to a fixed text, unlike the initial load,
                        // whose error may stay null.
                        it.copy(
                            loading = false,
                            error = error.message ?: "Speichern fehlgeschlagen"
                        )
                    }
                }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
