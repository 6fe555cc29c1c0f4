/*
 * Checks that the application is the app class and that, with no stored session, the first screen
 * shows the login form's fields and request button.
 */
package de.mirozo.android

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun loggedOutTheAppStartsWithTheLoginForm() {
        // Starts the stub first so the app is pointed at it.
        StubServer.baseUrl
        assertTrue(ApplicationProvider.getApplicationContext<MiroZoApp>() is MiroZoApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val texts = activity.screenTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("E-Mail", "Mandant", "Anmeldelink anfordern")))
    }
}
