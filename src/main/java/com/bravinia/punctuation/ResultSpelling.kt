/*
 * Spelling counterpart of ResultJson: result is a raw JSON array, text one string.
 */
package com.bravinia.punctuation

import com.google.gson.JsonArray

data class ResultSpelling(
    val status:Int,
    val hash: String,
    val info: String,
    val result: JsonArray,
    val text: String,
    val count: Int
)
