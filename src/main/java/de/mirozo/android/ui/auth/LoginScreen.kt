/*
 * Builds the login form as one column and keeps it in step with the view model. The request button
 * sends e-mail and tenant, and the sign-in button sends the entered token with the same tenant
 * field. A coroutine in scope rewrites the enabled flags, visibility and error text on each
 * uiState emission.
 */
package de.mirozo.android.ui.auth

import android.content.Context
import android.view.View
import de.mirozo.android.R
import de.mirozo.android.button
import de.mirozo.android.column
import de.mirozo.android.input
import de.mirozo.android.text
import de.mirozo.android.visibleIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** E-mail and tenant request a magic link; the token from that link signs in. */
fun loginScreen(context: Context, scope: CoroutineScope, vm: AuthViewModel): View {
    val email = context.input("E-Mail")
    val tenant = context.input("Mandant")
    val token = context.input("Code aus dem Anmeldelink")
    val request = context.button("Anmeldelink anfordern") {
        vm.requestMagicLink(email.text.toString(), tenant.text.toString())
    }
    val signIn = context.button("Anmelden") { vm.verify(token.text.toString(), tenant.text.toString()) }
    val sent = context.text("Anmeldelink gesendet. Bitte den Code aus der E-Mail eingeben.", R.color.green_500)
    val error = context.text(color = R.color.red_500)
    scope.launch {
        vm.uiState.collect { state ->
            request.isEnabled = !state.loading
            signIn.isEnabled = !state.loading
            // The success note, token field and sign-in button are hidden until linkSent is true,
            // so the token can be entered only after a request succeeded.
            listOf(sent, token, signIn).forEach { it.visibleIf(state.linkSent) }
            error.text = state.error ?: ""
        }
    }
    return column(context, context.text("MiroZo – Anmelden"), email, tenant, request, sent, token, signIn, error)
}
