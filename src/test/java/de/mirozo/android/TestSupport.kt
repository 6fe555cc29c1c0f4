/*
 * Shared helpers for the Robolectric tests: a node stub server started on demand, HTTP shortcuts
 * to it, login through the app's token store and a looper-driven wait. The rest are view lookups
 * by visible text or hint, reflective field access and a second socket client. waitFor underlies
 * almost every step, idling the main looper so the app's coroutines, callbacks and view updates
 * run between checks.
 */
package de.mirozo.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.mirozo.android.data.local.TokenStore
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The stub server (stubs/server), started once per JVM on a free port of 127.0.0.1; the app is pointed at it. */
object StubServer {
    /**
     * A preset mirozo.baseUrl is used as it is, and no server is started.
     */
    val baseUrl: String = System.getProperty("mirozo.baseUrl") ?: start()

    private fun start(): String {
        // The port is released when the socket closes, and node binds it afterwards.
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("node", "stubs/server/server.js", "$port")
            .redirectErrorStream(true).redirectOutput(File("target/stub-server.log")).start()
        // The shutdown hook stops node when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val url = "http://127.0.0.1:$port/"
        // The outbox endpoint answering marks the server as ready.
        waitFor("stub server") { runCatching { URL("${url}stub/outbox").readText() }.isSuccess }
        System.setProperty("mirozo.baseUrl", url)
        return url
    }

    fun outbox() = JSONObject(URL("${baseUrl}stub/outbox").readText())

    /** Status and body of a request to the stub; a body makes it a POST. */
    fun request(path: String, token: String? = null, body: String? = null): Pair<Int, String> {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Statuses of 400 and above are read from the error stream, which may be null; the body is
        // then empty.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to (stream?.reader()?.readText() ?: "")
    }

    fun post(path: String, body: String, token: String? = null) = request(path, token, body)

    /** The one-time token that the last magic link "mailed" to this address carries. */
    fun lastLinkToken(email: String): String {
        val emails = outbox().getJSONArray("emails")
        // Emails are searched from the newest back, so a repeated request yields its latest token;
        // with none for the address, first throws.
        return (emails.length() - 1 downTo 0).map { emails.getJSONObject(it) }.first { it.getString("to") == email }.getString("token")
    }

    /** A session from the stub for this user: the verify response. */
    fun session(email: String): JSONObject {
        post("api/auth/request-magic-link", """{"email":"$email","tenant_slug":"mirozo-demo"}""")
        return JSONObject(post("api/auth/verify", """{"token":"${lastLinkToken(email)}"}""").second)
    }
}

/** Saves a stub session in the app's TokenStore, as a verified login does, and returns the access token. */
fun logIn(email: String = "anna@example.org"): String {
    val session = StubServer.session(email)
    // The tenant is saved along with both tokens, as the sign-in does.
    TokenStore(ApplicationProvider.getApplicationContext())
        .saveTokens(session.getString("accessToken"), session.getString("refreshToken"), "mirozo-demo")
    return session.getString("accessToken")
}

/** Runs the main looper until the condition holds; fails after ten seconds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Each round idles the main looper, then sleeps 20 ms so work on other threads, such as
    // sockets and HTTP, can progress.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Lists this view and all its descendants depth first, parents before children.
 */
fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** The texts (or, for empty fields, the hints) of the visible views of the current screen. */
fun MainActivity.screenTexts(): List<String> = window.decorView.allViews()
    .filter { v -> generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE } }
    .filterIsInstance<TextView>().map { it.text.ifEmpty { it.hint ?: "" }.toString() }.filter { it.isNotEmpty() }

/** The visible view that shows this text or hint. */
fun MainActivity.view(label: String): TextView = window.decorView.allViews().filterIsInstance<TextView>()
    .first { it.visibility == View.VISIBLE && (it.text.toString() == label || it.hint?.toString() == label) }

/** A private field of a class that Hilt built, such as a view model's repository. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * A GET with a bearer token, returning status and body.
 */
fun get(path: String, token: String) = StubServer.request(path, token)

/** Another member with a socket of its own on /chat; keeps what it receives. */
class OtherClient(email: String) {
    // Thread-safe, as socket callbacks add while tests read.
    val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    val socket: Socket = IO.socket("${StubServer.baseUrl}chat", IO.Options().apply {
        auth = mapOf("token" to StubServer.session(email).getString("accessToken"))
        transports = arrayOf("websocket")
    })

    init {
        // Only message:new and typing:indicator are recorded, each with its first argument as
        // JSON.
        for (event in listOf("message:new", "typing:indicator")) socket.on(event) { received.add(event to it[0] as JSONObject) }
        socket.connect()
        // The constructor blocks until the socket is connected.
        waitFor("$email's socket") { socket.connected() }
    }

    fun emit(event: String, json: String) {
        socket.emit(event, JSONObject(json))
    }
}
