/*
 * Exposes the stored conversations and an offline flag as state flows for the list screen. Both
 * start collecting at once with Eagerly and run until viewModelScope ends. The screen therefore
 * starts with an empty list and no banner until the repository and monitor emit.
 */
package de.mirozo.android.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.mirozo.android.data.repository.ChatRepository
import de.mirozo.android.domain.model.Conversation
import de.mirozo.android.util.ConnectivityMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ConversationListViewModel @Inject constructor(
    chatRepository: ChatRepository,
    connectivityMonitor: ConnectivityMonitor
) : ViewModel() {

    val conversations: StateFlow<List<Conversation>> = chatRepository.getConversations()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The monitor reports being online, so the value is inverted.
     */
    val isOffline: StateFlow<Boolean> = connectivityMonitor.isOnline.map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // Socket events reach Room while this view model lives.
        chatRepository.observeSocketEvents(viewModelScope)
    }
}
