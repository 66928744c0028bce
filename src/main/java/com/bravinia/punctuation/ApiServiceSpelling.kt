/*
 * Mirrors ApiService with the same paths and request bodies, but the add and result responses
 * deserialize into ResultSpelling rather than ResultJson.
 */
package com.bravinia.punctuation

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiServiceSpelling {
    @POST("add")
    fun addText(
        @Body textJson: TextJson?
    ): Call<ResultSpelling?>?

    @POST("result")
    fun statusText(
        @Body statusJson: StatusJson?
    ): Call<ResultSpelling?>?

    @POST("getCharacters")
    fun characters(
        @Body charactersJson: CharactersJson?
    ): Call<CharactersResultJson?>?
}
