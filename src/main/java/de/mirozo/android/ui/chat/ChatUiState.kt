package de.mirozo.android.ui.chat

/**
 * typingUsers holds the ids of the other members typing in this conversation.
 */
data class ChatUiState(
    val conversationId: String,
    val inputText: String = "",
    val typingUsers: List<String> = emptyList(),
    val isOffline: Boolean = false,
    val errorMessage: String? = null
)
