/*
 * Shows the profile form: both fields report edits to the view model, and save calls saveProfile.
 * One collector writes the state back into the fields and sets the button, status line and error
 * line.
 */
package de.mirozo.android.ui.profile

import android.content.Context
import android.view.View
import de.mirozo.android.R
import de.mirozo.android.button
import de.mirozo.android.column
import de.mirozo.android.input
import de.mirozo.android.show
import de.mirozo.android.text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun profileScreen(context: Context, scope: CoroutineScope, vm: ProfileViewModel, back: () -> Unit): View {
    val name = context.input("Anzeigename", vm::onDisplayNameChange)
    val status = context.input("Status", vm::onStatusTextChange)
    val save = context.button("Speichern", vm::saveProfile)
    val info = context.text(color = R.color.green_500)
    val error = context.text(color = R.color.red_500).apply { setOnClickListener { vm.clearError() } }
    scope.launch {
        vm.uiState.collect { state ->
            name.show(state.displayName)
            status.show(state.statusText)
            save.isEnabled = !state.loading
            // The first match wins. While saving, the line reads the saving text even if saved is
            // still set. With no user loaded and no error it shows the loading text.
            info.text = when {
                state.loading -> "Wird gespeichert …"
                state.currentUser == null && state.error == null -> "Wird geladen …"
                state.saved -> "Gespeichert"
                else -> ""
            }
            error.text = state.error ?: ""
        }
    }
    return column(context, context.button("Zurück", back), context.text("Profil"), name, status, save, info, error)
}
