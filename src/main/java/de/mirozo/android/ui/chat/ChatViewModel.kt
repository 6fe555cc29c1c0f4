package de.mirozo.android.ui.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.mirozo.android.data.remote.socket.SocketEvent
import de.mirozo.android.data.repository.ChatRepository
import de.mirozo.android.domain.model.Message
import de.mirozo.android.util.ConnectivityMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRepository: ChatRepository,
    private val connectivityMonitor: ConnectivityMonitor
) : ViewModel() {

    /**
     * Throws IllegalStateException when the navigation argument is missing, so the ViewModel is
     * never built without a conversation.
     */
    private val conversationId: String = checkNotNull(savedStateHandle.get<String>("conversationId"))

    private val _uiState = MutableStateFlow(ChatUiState(conversationId = conversationId))
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    // Messages of this conversation; load errors are shown in the UI state
    val messages: StateFlow<List<Message>> = chatRepository
        .getMessages(conversationId)
        .catch { e -> _uiState.update { it.copy(errorMessage = e.message) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Listen for typing indicators
        viewModelScope.launch {
            // Typing events for other conversations are dropped here.
            chatRepository.socketEvents
                .filterIsInstance<SocketEvent.TypingIndicator>()
                .filter { it.conversationId == conversationId }
                .collect { event ->
                    _uiState.update { state ->
                        val users = state.typingUsers.toMutableList()
                        // The list stays free of duplicates, and removing an id that isn't in it
                        // does nothing.
                        if (event.isTyping) {
                            if (event.userId !in users) users.add(event.userId)
                        } else {
                            users.remove(event.userId)
                        }
                        state.copy(typingUsers = users)
                    }
                }
        }

        // Auto-stop typing when user stops (debounced via inputText change)
        viewModelScope.launch {
            // The 2-second debounce makes stopTyping fire only once the text has been unchanged
            // that long. Any other state change re-emits the same text and restarts the wait.
            // Empty text is skipped because onInputTextChange and sendMessage already stop typing
            // when the input is cleared.
            _uiState.map { it.inputText }
                .debounce(2000)
                .collect { text ->
                    if (text.isNotEmpty()) {
                        chatRepository.stopTyping(conversationId)
                    }
                }
        }

        // Monitor connectivity for offline indicator
        viewModelScope.launch {
            connectivityMonitor.isOnline
                .collect { online ->
                    _uiState.update { it.copy(isOffline = !online) }
                }
        }
    }

    fun onInputTextChange(text: String) {
        _uiState.update { it.copy(inputText = text) }
        if (text.isNotEmpty()) {
            // This runs on every non-empty keystroke; the debounce above sends the matching stop,
            // or clearing the text sends it at once.
            chatRepository.startTyping(conversationId)
        } else {
            chatRepository.stopTyping(conversationId)
        }
    }

    fun sendMessage() {
        val text = _uiState.value.inputText.trim()
        // Whitespace-only input is not sent and stays in the field.
        if (text.isEmpty()) return
        _uiState.update { it.copy(inputText = "") }
        chatRepository.stopTyping(conversationId)
        chatRepository.sendMessage(conversationId, text)
    }

    fun markRead(messageId: String) {
        chatRepository.markRead(conversationId, messageId)
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }
}
