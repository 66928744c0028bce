/*
 * Request body for both result endpoints, carrying a hash alongside the caller's key and id.
 */
package com.bravinia.punctuation

data class StatusJson(
    val hash:String,
    val api_key:String,
    val v:Int,
    val user_id:String
)
