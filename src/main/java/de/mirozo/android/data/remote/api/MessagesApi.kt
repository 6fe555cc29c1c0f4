/*
 * Fetches a conversation's messages; the Response wrapper lets callers read the HTTP status
 * instead of catching errors.
 */
package de.mirozo.android.data.remote.api

import de.mirozo.android.data.remote.dto.MessageDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MessagesApi {

    @GET("api/conversations/{id}/messages")
    suspend fun getMessages(@Path("id") conversationId: String): Response<List<MessageDto>>
}
