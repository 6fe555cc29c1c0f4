/*
 * Keeps the login session in a private SharedPreferences file, so it survives restarts. As a
 * singleton, every user of the session reads the same store.
 */
package de.mirozo.android.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The session: access and refresh token and the tenant slug, kept in SharedPreferences.
 */
@Singleton
class TokenStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("mirozo_session", Context.MODE_PRIVATE)

    fun saveTokens(accessToken: String, refreshToken: String, tenantSlug: String) {
        // All three values go in one edit, so they land together. apply writes in the background,
        // and reads made right after already see the values.
        prefs.edit()
            .putString(ACCESS_TOKEN, accessToken)
            .putString(REFRESH_TOKEN, refreshToken)
            .putString(TENANT_SLUG, tenantSlug)
            .apply()
    }

    fun getAccessToken(): String? = prefs.getString(ACCESS_TOKEN, null)
    fun getRefreshToken(): String? = prefs.getString(REFRESH_TOKEN, null)
    fun getTenantSlug(): String? = prefs.getString(TENANT_SLUG, null)
    /**
     * Logged in means only that an access token is stored; the refresh token and slug are not
     * checked.
     */
    fun isLoggedIn() = getAccessToken() != null
    fun clear() = prefs.edit().clear().apply()

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val TENANT_SLUG = "tenant_slug"
    }
}
