/*
 * Response of add and result in ApiService; result keeps raw JSON as an untyped object.
 */
package com.bravinia.punctuation

import com.google.gson.JsonObject

data class ResultJson(
    val status:Int,
    val hash:String,
    val info:String,
    val result: JsonObject,
    val text: List<String>,
    val message:String,
    val punctuation:String
)
