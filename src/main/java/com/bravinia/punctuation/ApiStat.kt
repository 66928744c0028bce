/*
 * Issues one GET hit with fixed query parameters plus four caller-supplied ones; the Void response
 * means no body is parsed.
 */
package com.bravinia.punctuation

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiStat {
    @GET("piwik.php?idsite=3&rec=1")
    fun getStat(
        @Query("res") mSize: String,
        @Query("url") mPage: String,
        @Query("rand") mRand: Int,
        @Query("_id") mUser_id: String
    ): Call<Void?>?
}
