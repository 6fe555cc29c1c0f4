/*
 * Runs the whole user interface in one activity built from plain views. onCreate watches the login
 * flag of AuthViewModel and swaps between the login screen and the conversation list. From the
 * list, showChat and showProfile replace the screen and set a back action that leads to the list.
 * Each screen gets its own coroutine scope from show, so replacing a screen stops its collectors.
 * The top-level helpers below build the widgets those screens are made of.
 */
package de.mirozo.android

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.AndroidEntryPoint
import de.mirozo.android.domain.model.Conversation
import de.mirozo.android.ui.auth.AuthViewModel
import de.mirozo.android.ui.auth.loginScreen
import de.mirozo.android.ui.chat.ChatViewModel
import de.mirozo.android.ui.chat.ConversationListViewModel
import de.mirozo.android.ui.chat.chatScreen
import de.mirozo.android.ui.chat.conversationListScreen
import de.mirozo.android.ui.chat.title
import de.mirozo.android.ui.profile.ProfileViewModel
import de.mirozo.android.ui.profile.profileScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The only activity: shows one screen at a time, the login screen while logged out.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Lazy, so the provider is first used in onCreate, when the activity's view model store is
     * available.
     */
    private val authViewModel by lazy { ViewModelProvider(this)[AuthViewModel::class.java] }
    /**
     * Job of the current screen; show cancels it when another screen takes over.
     */
    private var screen: Job? = null
    /**
     * Back action of the current screen, or null on the list and login screens, where back falls
     * through to the platform.
     */
    private var back: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Mapping to loggedIn and dropping repeats means loading or error updates do not
            // rebuild the screen. Only a change, such as false to true after verify, swaps login
            // for the list.
            authViewModel.uiState.map { it.loggedIn }.distinctUntilChanged().collect { loggedIn ->
                if (loggedIn) showConversations() else show(null) { loginScreen(this@MainActivity, it, authViewModel) }
            }
        }
    }

    /** Replaces the screen; the old screen's collectors stop with its job. */
    private fun show(back: (() -> Unit)?, build: (CoroutineScope) -> View) {
        screen?.cancel()
        // A child of the lifecycle scope's job, so the screen's collectors also stop when the
        // activity is destroyed.
        val job = Job(lifecycleScope.coroutineContext[Job])
        screen = job
        this.back = back
        // Adding job replaces the scope's own Job, so launches keep the lifecycle dispatcher but
        // are cancelled together with this screen.
        setContentView(build(lifecycleScope + job))
    }

    private fun showConversations() = show(null) {
        val vm = ViewModelProvider(this)[ConversationListViewModel::class.java]
        conversationListScreen(this, it, vm, ::showChat, ::showProfile, authViewModel::logout)
    }

    private fun showChat(conversation: Conversation) = show(::showConversations) {
        // One view model per conversation; its id reaches the SavedStateHandle.
        val extras = MutableCreationExtras(defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, Bundle().apply { putString("conversationId", conversation.id) })
        }
        // The key chat:<id> keeps one instance per conversation in the store; with the default
        // key, a second conversation would get the first one's view model. This factory is the
        // injecting one, so the extras reach it.
        val vm = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, extras)
            .get("chat:${conversation.id}", ChatViewModel::class.java)
        chatScreen(this, it, vm, conversation.title(), ::showConversations)
    }

    private fun showProfile() = show(::showConversations) {
        profileScreen(this, it, ViewModelProvider(this)[ProfileViewModel::class.java], ::showConversations)
    }

    @Deprecated("Back goes from a chat or the profile to the list.")
    override fun onBackPressed() {
        // invoke returns Unit, never null, so the platform handles back only when no back action
        // is set, as on the list.
        back?.invoke() ?: super.onBackPressed()
    }
}

/**
 * Stacks the views vertically with 32 pixels of padding on each side.
 */
fun column(context: Context, vararg views: View) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    setPadding(32, 32, 32, 32)
    views.forEach { addView(it) }
}

/** Scrolls the given list and takes the room that the rest of the screen leaves. */
fun scrolling(list: View) = ScrollView(list.context).apply {
    // A height of 0 with weight 1 makes the scroll view take the remaining height, but only when
    // it sits inside a vertical LinearLayout.
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
    addView(list)
}

/**
 * color is a color resource id, resolved through getColor.
 */
fun Context.text(value: String = "", color: Int = R.color.gray_900) = TextView(this).apply {
    text = value
    setTextColor(getColor(color))
}

fun Context.button(label: String, onClick: () -> Unit) = Button(this).apply {
    text = label
    setOnClickListener { onClick() }
}

fun Context.input(hint: String, onChange: ((String) -> Unit)? = null) = EditText(this).apply {
    this.hint = hint
    // Without a callback no watcher is added; with one, the callback receives the full text after
    // each change.
    if (onChange != null) addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onChange(s.toString())
    })
}

/** Sets the text only where it differs, so typing is not disturbed. */
fun EditText.show(value: String) {
    if (text.toString() != value) setText(value)
}

fun Context.offlineBanner() = text("Offline – keine Verbindung zum Server", R.color.white).apply {
    setBackgroundColor(getColor(R.color.red_500))
    setPadding(16, 8, 16, 8)
}

fun View.visibleIf(visible: Boolean) {
    // GONE also frees the view's space in the layout, unlike INVISIBLE.
    visibility = if (visible) View.VISIBLE else View.GONE
}
