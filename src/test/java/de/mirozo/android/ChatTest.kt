/*
 * Exercises the chat screens and the socket layer end to end under Robolectric. The app talks to
 * the stub server, while OtherClient instances act as further members on their own sockets.
 * Expected texts are built from the server's own JSON where possible. Every check waits on the
 * main looper, since socket events and database updates arrive asynchronously. Private fields
 * reached through the view models give the lower-level tests access to the socket manager.
 */
package de.mirozo.android

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.mirozo.android.data.remote.socket.ChatSocketManager
import de.mirozo.android.data.remote.socket.SocketEvent
import de.mirozo.android.ui.auth.AuthViewModel
import io.socket.client.Socket
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun stub() {
        StubServer.baseUrl
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.has(text: String) = text in screenTexts()

    /**
     * Waits until a row starting with the title is visible, then clicks the first TextView whose
     * text starts with it; the click search itself does not check visibility.
     */
    private fun MainActivity.open(title: String) {
        waitFor("$title in the list") { screenTexts().any { it.startsWith(title) } }
        window.decorView.allViews().filterIsInstance<TextView>().first { it.text.startsWith(title) }.performClick()
    }

    /** Anna, logged in, in her direct chat with Ben, its messages loaded. */
    private fun directChat(): MainActivity {
        logIn()
        val activity = start()
        activity.open("Direktchat")
        waitFor("the messages") { activity.has("Ben Müller: Hast du kurz Zeit?") }
        return activity
    }

    private fun conversations(token: String) = JSONArray(get("api/conversations", token).second)
        .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    @Test
    fun theListShowsTheServersConversationsAndAnOfflineBanner() {
        val token = logIn("clara@example.org")
        val activity = start()
        // The expected rows are built the way the list screen formats them, e.g. unread_count 2
        // gives Name (2 ungelesen), a line break and the last message's content.
        val rows = conversations(token).map { c ->
            val unread = c.getInt("unread_count").let { if (it > 0) " ($it ungelesen)" else "" }
            "${c.getString("name")}$unread\n${c.getJSONObject("last_message").getString("content")}"
        }
        waitFor("the rows $rows") { activity.screenTexts().containsAll(rows) }

        val offline = "Offline – keine Verbindung zum Server"
        assertTrue(!activity.has(offline))
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // Clearing the active network info makes the re-check in onLost report offline;
        // onAvailable then reports online again.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        waitFor("the offline banner") { activity.has(offline) }
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitFor("the banner to go") { !activity.has(offline) }
    }

    @Test
    fun aChatShowsTheServersMessagesAndMarksTheNewestRead() {
        val token = logIn()
        // A second member sends into c2 before the app starts, so the default user has an unread
        // message there.
        OtherClient("ben@example.org").emit("message:send", """{"conversationId":"c2","content":"Bist du da?"}""")
        val unread = { conversations(token).first { it.getString("id") == "c2" }.getInt("unread_count") }
        waitFor("an unread message") { unread() > 0 }

        val activity = start()
        activity.open("Direktchat")
        waitFor("the messages") { activity.has("Ben Müller: Hast du kurz Zeit?") && activity.has("Ben Müller: Bist du da?") }
        // Opening the chat must mark the newest message read at the server, bringing its unread
        // count back to zero.
        waitFor("the read mark") { unread() == 0 }
    }

    @Suppress("DEPRECATION")
    @Test
    fun sendingShowsTheOptimisticRowThenTheServersMessageAndUpdatesThePreview() {
        logIn()
        val activity = start()
        activity.open("Team MiroZo")
        waitFor("the messages") { activity.has("Anna Schmidt: Willkommen im Team!") }
        val input = activity.view("Nachricht")
        // A blank input must stay in the field and produce no pending row.
        input.text = "   "
        activity.view("Senden").performClick()
        assertEquals("   ", input.text.toString())
        assertTrue(activity.screenTexts().none { it.endsWith("(wird gesendet …)") })

        val text = "Neu ${UUID.randomUUID()}"
        input.text = text
        activity.view("Senden").performClick()
        // The optimistic row carries the local sender name Me and the pending suffix; the server's
        // copy then shows under the real sender name.
        waitFor("the optimistic row") { activity.has("Me: $text (wird gesendet …)") }
        waitFor("the server's message") { activity.has("Anna Schmidt: $text") }
        assertEquals("", input.text.toString())
        // Back returns to the list, whose row for this conversation must now end with the sent
        // text as its preview.
        activity.onBackPressed()
        waitFor("the preview") { activity.screenTexts().any { it.startsWith("Team MiroZo") && it.endsWith("\n$text") } }
    }

    @Test
    fun othersTypingShowsOnlyInItsChatAndOwnTypingStopsAfterAPause() {
        val ben = OtherClient("ben@example.org")
        val activity = directChat()
        // The open chat is c2, so typing in c1 must not show here.
        OtherClient("clara@example.org").emit("typing:start", """{"conversationId":"c1"}""")
        ben.emit("typing:start", """{"conversationId":"c2"}""")
        waitFor("Ben typing") { activity.has("Ben Müller schreibt …") }
        // The pause and idle give a stray typing event time to arrive before checking that no raw
        // member id appeared.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screenTexts().none { it.contains("u3") })
        ben.emit("typing:stop", """{"conversationId":"c2"}""")
        waitFor("Ben's typing to end") { !activity.has("Ben Müller schreibt …") }

        // Checks whether the other member has received a typing:indicator with the given isTyping
        // flag.
        val typing = { isTyping: Boolean -> ben.received.any { it.first == "typing:indicator" && it.second.getBoolean("isTyping") == isTyping } }
        activity.view("Nachricht").text = "Hallo"
        waitFor("Ben to see Anna typing") { typing(true) }
        assertTrue(!typing(false))
        // Two seconds of main-looper time must be enough for the stop to be sent after typing
        // pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("the stop after the pause") { typing(false) }

        // Clearing the received events makes the next checks see only the new typing round.
        ben.received.clear()
        activity.view("Nachricht").text = "Hallo!"
        waitFor("Anna typing again") { typing(true) }
        // Emptying the field must also lead to a stop after the pause.
        activity.view("Nachricht").text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("the stop once the text is deleted") { typing(false) }
    }

    @Test
    fun anotherMembersEditAndDeleteChangeTheShownMessages() {
        val ben = OtherClient("ben@example.org")
        val activity = directChat()
        val tag = UUID.randomUUID()
        ben.emit("message:send", """{"conversationId":"c2","content":"Erste Fassung $tag"}""")
        ben.emit("message:send", """{"conversationId":"c2","content":"Weg damit $tag"}""")
        waitFor("the new messages") { activity.has("Ben Müller: Erste Fassung $tag") && activity.has("Ben Müller: Weg damit $tag") }
        // Message ids are taken from the message:new events the other member received, matched by
        // content with the unique tag.
        val id = { content: String -> ben.received.map { it.second }.first { it.optString("content") == "$content $tag" }.getString("id") }

        ben.emit("message:edit", """{"messageId":"${id("Erste Fassung")}","content":"Zweite Fassung $tag"}""")
        ben.emit("message:delete", """{"messageId":"${id("Weg damit")}"}""")
        waitFor("the edit") { activity.has("Ben Müller: Zweite Fassung $tag (bearbeitet)") }
        // A deleted message stays as a row but shows the deletion text instead of its content.
        waitFor("the delete") { !activity.has("Ben Müller: Weg damit $tag") && activity.has("Ben Müller: Nachricht gelöscht") }
    }

    @Test
    fun connectingAgainClosesTheSocketThatIsNotConnected() {
        logIn()
        val manager = ViewModelProvider(start())[AuthViewModel::class.java].field<ChatSocketManager>("socketManager")
        // After disconnect, connect creates a first socket. Connecting again straight away, before
        // it has connected, must yield a new connected socket and close the first.
        manager.disconnect()
        manager.connect()
        val first = manager.field<Socket>("socket")
        manager.connect()
        waitFor("the new socket") { manager.field<Socket>("socket").connected() }
        waitFor("the first socket to close") { !first.isActive }
    }

    @Test
    fun socketEventsArriveParsedAndMalformedPayloadsAreDropped() {
        logIn()
        val manager = ViewModelProvider(start())[AuthViewModel::class.java].field<ChatSocketManager>("socketManager")
        val events = CopyOnWriteArrayList<SocketEvent>()
        // Events are collected on an IO coroutine into a thread-safe list; the collector is
        // cancelled at the end.
        val collector = CoroutineScope(Dispatchers.IO).launch { manager.events.collect { events.add(it) } }
        waitFor("the socket") { manager.field<Socket?>("socket")?.connected() == true }

        OtherClient("ben@example.org")
        waitFor("Ben's presence") { SocketEvent.PresenceChanged("u2", "online") in events }
        manager.react("c2", "m4", "👍")
        waitFor("the reaction") { SocketEvent.MessageReaction("m4", "c2", "u1", "👍", "add") in events }
        // Reacting with the same emoji again removes the reaction, so the second event carries
        // remove.
        manager.react("c2", "m4", "👍")
        waitFor("its removal") { SocketEvent.MessageReaction("m4", "c2", "u1", "👍", "remove") in events }

        val socket = manager.field<Socket>("socket")
        // Listeners are called directly with a broken JSON string, with no arguments and with a
        // payload missing fields; none of these may produce an event.
        socket.listeners("message:new").forEach { it.call("{kaputt") }
        socket.listeners("message:deleted").forEach { it.call() }
        socket.listeners("typing:indicator").forEach { it.call(JSONObject("""{"conversationId":"c2"}""")) }
        manager.markRead("c2", "m4")
        // Waiting for the read ack, requested after the broken calls, gives them time to come
        // through before checking that none did.
        waitFor("the read ack") { SocketEvent.MessageReadAck("c2", "m4", "u1") in events }
        assertTrue(events.toString(), events.none { it is SocketEvent.NewMessage || it is SocketEvent.MessageDeleted || it is SocketEvent.TypingIndicator })
        collector.cancel()
    }
}
