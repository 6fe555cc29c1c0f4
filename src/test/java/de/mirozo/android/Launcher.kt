/*
 * Starts the stub and the app, prints the first screen's texts and, only if the email property is
 * set, fills the login form, requests a link and prints the screen after the answer.
 */
package de.mirozo.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Not a test (the default test run leaves it out): starts the stub server and the real app under
 * Robolectric and prints what the first screen shows. With -Demail=... (and -Dtenant=..., default
 * mirozo-demo) it then requests a magic link on the login screen and prints the screen again.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        println("Stub-Server: ${StubServer.baseUrl}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Erster Bildschirm: ${activity.screenTexts()}")
        // Without the email property the run ends after the first screen.
        val email = System.getProperty("email") ?: return
        activity.view("E-Mail").text = email
        activity.view("Mandant").text = System.getProperty("tenant") ?: "mirozo-demo"
        activity.view("Anmeldelink anfordern").performClick()
        // The request button is enabled again once loading ends, which marks the answer.
        waitFor("the answer") { activity.view("Anmeldelink anfordern").isEnabled }
        println("Nach der Anfrage: ${activity.screenTexts()}")
    }
}
