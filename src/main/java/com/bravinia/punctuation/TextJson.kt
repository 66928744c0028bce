/*
 * Bundles a text string with nine accompanying String and Int values into one immutable data-class
 * record.
 */
package com.bravinia.punctuation

data class TextJson(
    val text: String,
    val api_key: String,
    val user_id: String,
    val pay: Int,
    val lang: String,
    val v: Int,
    val subId: String,
    val subToken: String,
    val prId: String,
    val prToken: String
)
