/*
 * Shows the stored conversations as tappable rows under profile and logout buttons and an offline
 * banner. Each emission of vm.conversations rebuilds the list. Each row shows the title, the
 * unread count when it is above zero, and the last message or a placeholder, and opens that
 * conversation when tapped.
 */
package de.mirozo.android.ui.chat

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import de.mirozo.android.button
import de.mirozo.android.column
import de.mirozo.android.domain.model.Conversation
import de.mirozo.android.offlineBanner
import de.mirozo.android.scrolling
import de.mirozo.android.text
import de.mirozo.android.visibleIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The stored conversations carry no members, so a direct chat without a name gets a generic title. */
fun Conversation.title() = name ?: "Direktchat"

fun conversationListScreen(
    context: Context,
    scope: CoroutineScope,
    vm: ConversationListViewModel,
    open: (Conversation) -> Unit,
    profile: () -> Unit,
    logout: () -> Unit
): View {
    val offline = context.offlineBanner()
    val list = column(context)
    scope.launch { vm.isOffline.collect { offline.visibleIf(it) } }
    scope.launch {
        vm.conversations.collect { conversations ->
            list.removeAllViews()
            // An empty list shows a placeholder row; this includes the initial empty value the
            // view model holds before storage answers.
            if (conversations.isEmpty()) list.addView(context.text("Keine Unterhaltungen"))
            conversations.forEach { c ->
                val unread = if (c.unreadCount > 0) " (${c.unreadCount} ungelesen)" else ""
                val last = c.lastMessageContent ?: "Noch keine Nachrichten"
                // A row reads e.g. Name (3 ungelesen) on the first line and the last message on
                // the second; with zero unread the bracket is left out.
                list.addView(context.text("${c.title()}$unread\n$last").apply {
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { open(c) }
                })
            }
        }
    }
    val actions = LinearLayout(context).apply {
        addView(context.button("Profil", profile))
        addView(context.button("Abmelden", logout))
    }
    return column(context, actions, offline, scrolling(list))
}
