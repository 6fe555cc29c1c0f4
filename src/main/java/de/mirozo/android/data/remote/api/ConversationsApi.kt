/*
 * Declares one Retrofit call that fetches every visible conversation as DTOs.
 */
package de.mirozo.android.data.remote.api

import de.mirozo.android.data.remote.dto.ConversationDto
import retrofit2.Response
import retrofit2.http.GET

interface ConversationsApi {

    @GET("api/conversations")
    suspend fun getConversations(): Response<List<ConversationDto>>
}
