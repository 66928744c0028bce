/*
 * Request body sent to the getCharacters endpoint of both API interfaces.
 */
package com.bravinia.punctuation

data class CharactersJson(
    val api_key:String,
    val user_id:String,
    val v:Int,
    val subId:String,
    val subToken:String,
    val prId:String,
    val prToken:String,
    val packageName:String
)
