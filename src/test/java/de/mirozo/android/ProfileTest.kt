/*
 * Covers the profile screen, push-token registration and the user repository against the stub
 * server, logging in through stored tokens before the activity is built. The screen test drives
 * the form by its labels. The others reach the repository through a private field of the profile
 * view model and call it directly with runBlocking.
 */
package de.mirozo.android

import androidx.lifecycle.ViewModelProvider
import de.mirozo.android.data.repository.UserRepository
import de.mirozo.android.domain.model.User
import de.mirozo.android.ui.profile.ProfileViewModel
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun stub() {
        StubServer.baseUrl
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Suppress("DEPRECATION")
    @Test
    fun theProfileLoadsSavesRejectsABlankNameAndShowsServerErrors() {
        val token = logIn("clara@example.org")
        val me = { JSONObject(get("api/users/me", token).second) }
        val activity = start()
        activity.view("Profil").performClick()
        waitFor("the profile") { activity.screenTexts().containsAll(listOf("Clara Weber", "Unterwegs")) }
        // The name field is found by the name it shows, since the hint is hidden once text is set.
        val name = activity.view("Clara Weber")

        name.text = "  "
        activity.view("Speichern").performClick()
        // A blank name must be rejected at once, without waiting for the server.
        assertTrue(activity.screenTexts().contains("Anzeigename darf nicht leer sein"))

        name.text = "Clara W."
        activity.view("Unterwegs").text = "Im Urlaub"
        activity.view("Speichern").performClick()
        waitFor("the confirmation") { "Gespeichert" in activity.screenTexts() }
        assertEquals("Clara W.", me().getString("display_name"))
        assertEquals("Im Urlaub", me().getString("status_text"))

        // Logging the token out at the server makes the next save fail with 401, which the screen
        // shows as its error.
        StubServer.post("api/auth/logout", "", token)
        activity.view("Speichern").performClick()
        waitFor("the server's error") { "updateProfile failed: 401" in activity.screenTexts() }
        activity.onBackPressed()
        assertTrue("Abmelden" in activity.screenTexts())
    }

    @Test
    fun theServiceRegistersANewPushTokenWithTheServer() {
        logIn("ben@example.org")
        val token = "push-${UUID.randomUUID()}"
        Robolectric.setupService(MiroZoFirebaseService::class.java).onNewToken(token)
        waitFor("the token at the server") {
            // The stub's outbox lists device tokens per user id; the new token must appear under
            // the logged-in user u2.
            StubServer.outbox().getJSONObject("deviceTokens").optJSONArray("u2")?.toString()?.contains(token) == true
        }
    }

    @Test
    fun storedUsersCanBeSearchedAndObserved() {
        logIn("ben@example.org")
        // The profile's view model loads the current user, which stores it.
        val repository = ViewModelProvider(start())[ProfileViewModel::class.java].field<UserRepository>("userRepository")
        // Search must match a part of the display name and a part of the e-mail address; a user
        // never loaded is not stored and so not found.
        waitFor("Ben stored") { runBlocking { repository.searchUsers("Mül") }.map { it.id } == listOf("u2") }
        assertEquals(listOf("u2"), runBlocking { repository.searchUsers("ben@") }.map { it.id })
        assertTrue(runBlocking { repository.searchUsers("Anna") }.isEmpty())

        val seen = CopyOnWriteArrayList<User?>()
        // observeUser emits the stored user and again after a change; updating the profile must
        // reach it.
        val observer = CoroutineScope(Dispatchers.IO).launch { repository.observeUser("u2").collect { seen.add(it) } }
        waitFor("the stored user") { seen.isNotEmpty() }
        val status = "Status ${UUID.randomUUID()}"
        assertTrue(runBlocking { repository.updateProfile(seen.last()!!.displayName, status) }.isSuccess)
        waitFor("the updated user") { seen.last()?.statusText == status }
        observer.cancel()
    }
}
