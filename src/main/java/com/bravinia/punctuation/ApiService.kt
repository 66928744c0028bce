/*
 * Declares the Retrofit POST calls that submit text, poll its result with a StatusJson body and
 * fetch the character balance.
 */
package com.bravinia.punctuation

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("add")
    fun addText(
        @Body textJson: TextJson?
    ): Call<ResultJson?>?

    @POST("result")
    fun statusText(
        @Body statusJson: StatusJson?
    ): Call<ResultJson?>?

    @POST("getCharacters")
    fun characters(
        @Body charactersJson: CharactersJson?
    ): Call<CharactersResultJson?>?
}
