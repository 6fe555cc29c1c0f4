/*
 * Builds the HTTP stack behind every API interface. There is one OkHttpClient that adds the bearer
 * token and one Retrofit bound to BASE_URL with Gson conversion, and singleton API proxies are
 * created from that Retrofit. The client reads the token from TokenStore on each request, so
 * logging in or out takes effect without rebuilding anything.
 */
package de.mirozo.android.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.mirozo.android.data.local.TokenStore
import de.mirozo.android.data.remote.api.AuthApi
import de.mirozo.android.data.remote.api.ConversationsApi
import de.mirozo.android.data.remote.api.MessagesApi
import de.mirozo.android.data.remote.api.UsersApi
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** The server; the system property mirozo.baseUrl names another (ending in '/'). */
    val BASE_URL: String = System.getProperty("mirozo.baseUrl") ?: "https://messaging.example/"

    /** Sends the stored access token as a bearer token with every request. */
    @Provides
    @Singleton
    fun provideOkHttpClient(tokenStore: TokenStore): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenStore.getAccessToken()
            // Read per request; with no stored token, as after clear, the request is sent
            // unchanged.
            val request = chain.request()
            // header replaces any Authorization header the request already carried.
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    /**
     * Retrofit.Builder throws an IllegalArgumentException if BASE_URL lacks the trailing '/';
     * relative paths such as api/conversations resolve against it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each API is a proxy over the same client, so all of them send the token.
     */
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideUsersApi(retrofit: Retrofit): UsersApi = retrofit.create(UsersApi::class.java)

    @Provides
    @Singleton
    fun provideConversationsApi(retrofit: Retrofit): ConversationsApi =
        retrofit.create(ConversationsApi::class.java)

    @Provides
    @Singleton
    fun provideMessagesApi(retrofit: Retrofit): MessagesApi = retrofit.create(MessagesApi::class.java)
}
