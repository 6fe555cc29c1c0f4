/*
 * Drives the real login, logout and refresh flows under Robolectric against the stub server. The
 * app's stored tokens are read through a second TokenStore on the same application context. Tests
 * fill fields and press buttons found by label or hint, and wait on the main looper for the
 * resulting screen. Direct HTTP calls then check whether the server accepts the tokens.
 */
package de.mirozo.android

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import de.mirozo.android.data.local.TokenStore
import de.mirozo.android.data.remote.socket.ChatSocketManager
import de.mirozo.android.data.repository.AuthRepository
import de.mirozo.android.ui.auth.AuthViewModel
import io.socket.client.Socket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val tokenStore = TokenStore(ApplicationProvider.getApplicationContext())

    @Before
    fun stub() {
        // Reading baseUrl starts the stub once per JVM and sets mirozo.baseUrl before any activity
        // is built.
        StubServer.baseUrl
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.requestLink(email: String) {
        view("E-Mail").text = email
        view("Mandant").text = "mirozo-demo"
        view("Anmeldelink anfordern").performClick()
        // The button is disabled while a request is loading, so its enabled state again marks the
        // answer.
        waitFor("the answer") { view("Anmeldelink anfordern").isEnabled }
    }

    @Test
    fun aLinkIsMailedForAKnownAddressAndAnEmptyAddressIsRejected() {
        val activity = start()
        activity.requestLink("")
        // An empty address is refused by the server with status 400, and the sent note stays
        // hidden.
        assertTrue(activity.screenTexts().toString(), "Request failed: 400" in activity.screenTexts())
        assertTrue("Anmeldelink gesendet. Bitte den Code aus der E-Mail eingeben." !in activity.screenTexts())

        // The outbox is shared by all tests, so the count is taken before and compared after:
        // exactly one more mail.
        val mailed = StubServer.outbox().getJSONArray("emails").length()
        activity.requestLink("ben@example.org")
        assertTrue("Anmeldelink gesendet. Bitte den Code aus der E-Mail eingeben." in activity.screenTexts())
        assertTrue("Code aus dem Anmeldelink" in activity.screenTexts())
        assertEquals(mailed + 1, StubServer.outbox().getJSONArray("emails").length())
    }

    @Test
    fun theMailedTokenSignsInAndAWrongTokenDoesNot() {
        val activity = start()
        activity.requestLink("clara@example.org")
        activity.view("Code aus dem Anmeldelink").text = "falsch"
        activity.view("Anmelden").performClick()
        waitFor("the error") { "Verify failed: 401" in activity.screenTexts() }
        assertNull(tokenStore.getAccessToken())

        // Once text is set the field no longer shows its hint, so it is found by the wrong token
        // it now holds.
        activity.view("falsch").text = StubServer.lastLinkToken("clara@example.org")
        activity.view("Anmelden").performClick()
        // The logout button belongs to the conversation list, so its appearance marks a successful
        // sign-in.
        waitFor("the conversation list") { "Abmelden" in activity.screenTexts() }
        assertEquals("mirozo-demo", tokenStore.getTenantSlug())
        assertEquals(200, get("api/users/me", tokenStore.getAccessToken()!!).first)
        waitFor("the conversations") { activity.screenTexts().any { it.startsWith("Team MiroZo") } }
    }

    @Test
    fun logoutEndsTheSessionAndShowsTheLoginScreen() {
        // Logging in before the activity is built lets it open signed in; the socket manager is
        // read from a private field of the view model.
        val accessToken = logIn()
        val activity = start()
        val socketManager = ViewModelProvider(activity)[AuthViewModel::class.java].field<ChatSocketManager>("socketManager")
        waitFor("the socket") { socketManager.field<Socket?>("socket")?.connected() == true }

        activity.view("Abmelden").performClick()
        waitFor("the login screen") { "Anmeldelink anfordern" in activity.screenTexts() }
        assertNull(tokenStore.getAccessToken())
        assertNull(socketManager.field<Socket?>("socket"))
        // After logout the server must reject the old access token.
        assertEquals(401, get("api/users/me", accessToken).first)
    }

    @Test
    fun refreshRenewsTheAccessTokenAndKeepsRefreshTokenAndTenant() {
        val oldToken = logIn()
        val refreshToken = tokenStore.getRefreshToken()
        val repository = ViewModelProvider(start())[AuthViewModel::class.java].field<AuthRepository>("authRepository")

        assertTrue(runBlocking { repository.refresh() }.isSuccess)
        val newToken = tokenStore.getAccessToken()!!
        assertNotEquals(oldToken, newToken)
        assertEquals(refreshToken, tokenStore.getRefreshToken())
        assertEquals("mirozo-demo", tokenStore.getTenantSlug())
        assertEquals(200, get("api/users/me", newToken).first)
        // After the refresh the server rejects the previous access token with 401, while the new
        // one works.
        assertEquals(401, get("api/users/me", oldToken).first)
    }
}
