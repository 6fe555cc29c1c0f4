/*
 * Publishes whether the device has a usable network as a cold flow. Each collector registers its
 * own default-network callback, gets the current state first, and unregisters when collection
 * ends.
 */
package de.mirozo.android.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class ConnectivityMonitor @Inject constructor(@ApplicationContext context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The current state first, then each change of the default network. */
    val isOnline: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            // Losing one network need not mean being offline, so the active network is checked
            // again.
            override fun onLost(network: Network) { trySend(isConnected()) }
        }
        trySend(isConnected())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the flow open until cancelled. The distinct filter after it drops
        // repeats, e.g. a start value of true followed by onAvailable emits true once.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    @Suppress("DEPRECATION")
    private fun isConnected() = connectivityManager.activeNetworkInfo?.isConnected == true
}
