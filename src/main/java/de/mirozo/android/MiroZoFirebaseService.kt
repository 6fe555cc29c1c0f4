/*
 * Sends each new push token to the server through the injected UsersApi, off the main thread.
 */
package de.mirozo.android

import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.AndroidEntryPoint
import de.mirozo.android.data.remote.api.UsersApi
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint(FirebaseMessagingService::class)
class MiroZoFirebaseService : Hilt_MiroZoFirebaseService() {

    @Inject
    lateinit var usersApi: UsersApi

    /**
     * SupervisorJob keeps one failed upload from cancelling the others; Dispatchers.IO runs the
     * requests off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Registers the new push token with the server; a failed request is dropped. */
    override fun onNewToken(token: String) {
        scope.launch { runCatching { usersApi.registerDeviceToken(mapOf("token" to token)) } }
    }
}
