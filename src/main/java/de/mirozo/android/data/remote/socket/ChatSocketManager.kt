/*
 * Keeps one Socket.IO connection to the server's chat namespace and turns its push events into
 * typed SocketEvent values on a shared flow. connect() reads the access token, builds a
 * websocket-only socket that keeps retrying, registers a parser for each server event and only
 * then opens the connection. Each parsed event is handed to the events flow from a background
 * coroutine, and payloads that fail to parse or lack required fields are dropped. The send methods
 * emit JSON on whatever socket is current and do nothing after disconnect() has cleared it.
 */
package de.mirozo.android.data.remote.socket

import com.google.gson.Gson
import de.mirozo.android.data.local.TokenStore
import de.mirozo.android.data.remote.dto.MessageDto
import de.mirozo.android.di.NetworkModule
import io.socket.client.IO
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@Singleton
class ChatSocketManager @Inject constructor(
    private val tokenStore: TokenStore
) {
    /**
     * Null until connect() finds a token, and again after disconnect(); every send method reads it
     * through a safe call.
     */
    private var socket: Socket? = null
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The extra buffer lets up to 64 events queue for slow collectors before emit suspends; with
     * no collectors, a SharedFlow without replay drops them.
     */
    private val _events = MutableSharedFlow<SocketEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<SocketEvent> = _events

    fun connect() {
        // Without a stored token no socket is built, so later sends stay no-ops.
        val token = tokenStore.getAccessToken() ?: return
        // Returning here avoids a second socket with a duplicate set of listeners.
        if (socket?.connected() == true) return
        // A socket that is not connected, but may still be retrying, is closed before it is
        // replaced.
        socket?.disconnect()

        val opts = IO.Options().apply {
            // The token goes in the handshake auth payload.
            auth = mapOf("token" to token)
            transports = arrayOf("websocket")
            reconnection = true
            // Retries are effectively unlimited, with the delay growing from 1000 ms up to a 10000
            // ms cap.
            reconnectionAttempts = Int.MAX_VALUE
            reconnectionDelay = 1000
            reconnectionDelayMax = 10000
        }

        // No slash is added, so BASE_URL must end in "/" for the path to become ".../chat".
        socket = IO.socket("${NetworkModule.BASE_URL}chat", opts).apply {
            on(Socket.EVENT_CONNECT) {
                emit(SocketEvent.Connected)
            }
            on(Socket.EVENT_DISCONNECT) {
                emit(SocketEvent.Disconnected)
            }
            // Gson parses the text of the first argument; a null result or parse failure drops the
            // event.
            on("message:new") { args ->
                val message = parseFirst<MessageDto>(args)
                if (message != null) emit(SocketEvent.NewMessage(message))
            }
            on("message:updated") { args ->
                val message = parseFirst<MessageDto>(args)
                if (message != null) emit(SocketEvent.MessageUpdated(message))
            }
            on("message:deleted") { args ->
                val json = asJsonObject(args) ?: return@on
                val messageId = json.getStringOrNull("messageId") ?: return@on
                val conversationId = json.getStringOrNull("conversationId") ?: return@on
                emit(SocketEvent.MessageDeleted(messageId, conversationId))
            }
            on("typing:indicator") { args ->
                val json = asJsonObject(args) ?: return@on
                val conversationId = json.getStringOrNull("conversationId") ?: return@on
                val userId = json.getStringOrNull("userId") ?: return@on
                // A missing flag reads as stopped typing.
                val isTyping = json.optBoolean("isTyping", false)
                emit(SocketEvent.TypingIndicator(conversationId, userId, isTyping))
            }
            on("presence:changed") { args ->
                val json = asJsonObject(args) ?: return@on
                val userId = json.getStringOrNull("userId") ?: return@on
                // A missing status reads as "offline".
                val status = json.optString("status", "offline")
                emit(SocketEvent.PresenceChanged(userId, status))
            }
            on("message:reaction") { args ->
                val json = asJsonObject(args) ?: return@on
                val messageId = json.getStringOrNull("messageId") ?: return@on
                val conversationId = json.getStringOrNull("conversationId") ?: return@on
                val userId = json.getStringOrNull("userId") ?: return@on
                val emoji = json.getStringOrNull("emoji") ?: return@on
                // A missing action reads as "add".
                val action = json.optString("action", "add")
                emit(SocketEvent.MessageReaction(messageId, conversationId, userId, emoji, action))
            }
            on("message:read:ack") { args ->
                val json = asJsonObject(args) ?: return@on
                val conversationId = json.getStringOrNull("conversationId") ?: return@on
                val messageId = json.getStringOrNull("messageId") ?: return@on
                val userId = json.getStringOrNull("userId") ?: return@on
                emit(SocketEvent.MessageReadAck(conversationId, messageId, userId))
            }
            // Opening last means the handlers above are in place before the first connect event
            // can fire.
            connect()
        }
    }

    /**
     * Clearing the field also lets the next connect() build a fresh socket.
     */
    fun disconnect() {
        socket?.disconnect()
        socket = null
    }

    fun sendMessage(conversationId: String, content: String, replyToId: String? = null) {
        val data = JSONObject().apply {
            put("conversationId", conversationId)
            put("content", content)
            put("contentType", "text")
            // A null reply id is left out of the payload rather than sent as JSON null.
            replyToId?.let { put("replyToId", it) }
        }
        socket?.emit("message:send", data)
    }

    fun startTyping(conversationId: String) {
        socket?.emit("typing:start", JSONObject().apply { put("conversationId", conversationId) })
    }

    fun stopTyping(conversationId: String) {
        socket?.emit("typing:stop", JSONObject().apply { put("conversationId", conversationId) })
    }

    fun markRead(conversationId: String, messageId: String) {
        socket?.emit("message:read", JSONObject().apply {
            put("conversationId", conversationId)
            put("messageId", messageId)
        })
    }

    fun react(conversationId: String, messageId: String, emoji: String) {
        socket?.emit("message:react", JSONObject().apply {
            put("conversationId", conversationId)
            put("messageId", messageId)
            put("emoji", emoji)
        })
    }

    private fun emit(event: SocketEvent) {
        // Socket callbacks cannot suspend, so the suspending emit runs in a coroutine;
        // SupervisorJob keeps one failed launch from cancelling the scope.
        scope.launch { _events.emit(event) }
    }

    /**
     * A JSONObject argument is turned into JSON text by toString(); an empty array gives a null
     * string, for which Gson returns null.
     */
    private inline fun <reified T> parseFirst(args: Array<out Any?>): T? = try {
        gson.fromJson(args.firstOrNull()?.toString(), T::class.java)
    } catch (e: Exception) { null }

    /**
     * Accepts a JSONObject as is or parses the argument's text; an empty array yields "null",
     * which throws and returns null.
     */
    private fun asJsonObject(args: Array<out Any?>): JSONObject? = try {
        (args.firstOrNull() as? JSONObject) ?: JSONObject(args.firstOrNull().toString())
    } catch (e: Exception) { null }

    // Returns null instead of throwing when the key is missing or JSON null.
    private fun JSONObject.getStringOrNull(key: String): String? =
        if (has(key) && !isNull(key)) getString(key) else null
}
