/*
 * Renders one conversation in two collectors. Each emission of vm.messages rebuilds the message
 * list from scratch, and uiState drives the offline banner, error line, typing line and input
 * field. The collectors share two local variables: names, filled from message senders and read to
 * turn typing ids into display names, and markedRead, which limits read marks to one per newest
 * server message. Tapping the error clears it, and the input reports each change to the view
 * model.
 */
package de.mirozo.android.ui.chat

import android.content.Context
import android.view.View
import de.mirozo.android.R
import de.mirozo.android.button
import de.mirozo.android.column
import de.mirozo.android.input
import de.mirozo.android.offlineBanner
import de.mirozo.android.scrolling
import de.mirozo.android.show
import de.mirozo.android.text
import de.mirozo.android.visibleIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun chatScreen(context: Context, scope: CoroutineScope, vm: ChatViewModel, title: String, back: () -> Unit): View {
    val offline = context.offlineBanner()
    val error = context.text(color = R.color.red_500).apply { setOnClickListener { vm.clearError() } }
    val list = column(context)
    val typing = context.text(color = R.color.gray_600)
    val input = context.input("Nachricht", vm::onInputTextChange)
    var names = emptyMap<String, String>()
    var markedRead: String? = null
    scope.launch {
        vm.messages.collect { messages ->
            names = messages.associate { it.senderId to it.senderDisplayName }
            list.removeAllViews()
            messages.forEach { m ->
                val body = when {
                    // A deleted message hides its content even if it was also edited; an edited
                    // one gets a suffix, e.g. content hi reads hi (bearbeitet).
                    m.deletedAt != null -> "Nachricht gelöscht"
                    m.editedAt != null -> "${m.content} (bearbeitet)"
                    else -> m.content
                }
                val pending = if (m.synced) "" else " (wird gesendet …)"
                list.addView(context.text("${m.senderDisplayName}: $body$pending"))
            }
            // The newest message from the server is marked read, once.
            messages.lastOrNull { it.synced }?.takeIf { it.id != markedRead }?.let {
                markedRead = it.id
                vm.markRead(it.id)
            }
        }
    }
    scope.launch {
        vm.uiState.collect { state ->
            offline.visibleIf(state.isOffline)
            error.visibleIf(state.errorMessage != null)
            error.text = "${state.errorMessage} (tippen zum Schließen)"
            // Typing ids are shown by the sender name taken from the current messages; a member
            // with no message here appears by id.
            typing.text = if (state.typingUsers.isEmpty()) "" else
                state.typingUsers.joinToString { names[it] ?: it } + " schreibt …"
            input.show(state.inputText)
        }
    }
    return column(
        context, context.button("Zurück", back), context.text(title), offline, error, scrolling(list),
        typing, input, context.button("Senden", vm::sendMessage)
    )
}
