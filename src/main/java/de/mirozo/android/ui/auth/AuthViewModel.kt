/*
 * Drives the e-mail login and logout and exposes their progress as a StateFlow of AuthUiState.
 * requestMagicLink and verify run through load, which marks loading and clears the old error. They
 * then record success or pass the failure to fail. A successful verify connects the chat socket
 * and sets loggedIn, which MainActivity watches to switch screens; logout reverses both.
 */
package de.mirozo.android.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.mirozo.android.data.remote.socket.ChatSocketManager
import de.mirozo.android.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class AuthUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val linkSent: Boolean = false,
    val loggedIn: Boolean = false
)

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val socketManager: ChatSocketManager
) : ViewModel() {

    /**
     * Starts from the stored session, so a restart with a token skips the login screen.
     */
    private val _uiState = MutableStateFlow(AuthUiState(loggedIn = authRepository.isLoggedIn()))
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    init {
        // A restored session connects the socket at once, as verify does after a fresh login.
        if (_uiState.value.loggedIn) socketManager.connect()
    }

    fun requestMagicLink(email: String, tenantSlug: String) = load {
        authRepository.requestMagicLink(email.trim(), tenantSlug.trim())
            .onSuccess { _uiState.update { it.copy(loading = false, linkSent = true) } }
            .onFailure { fail(it, "Anmeldelink konnte nicht angefordert werden") }
    }

    fun verify(token: String, tenantSlug: String) = load {
        authRepository.verify(token.trim(), tenantSlug.trim())
            .onSuccess {
                socketManager.connect()
                // Replaces the whole state, which also clears loading, error and linkSent.
                _uiState.value = AuthUiState(loggedIn = true)
            }
            .onFailure { fail(it, "Anmeldung fehlgeschlagen") }
    }

    fun logout() {
        viewModelScope.launch {
            // The state resets only after both calls return, so the login screen appears last.
            authRepository.logout()
            socketManager.disconnect()
            _uiState.value = AuthUiState()
        }
    }

    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch {
            // Clearing the error here hides a previous failure while the new request runs.
            _uiState.update { it.copy(loading = true, error = null) }
            block()
        }
    }

    private fun fail(error: Throwable, fallback: String) =
        _uiState.update { it.copy(loading = false, error = error.message ?: fallback) }
}
