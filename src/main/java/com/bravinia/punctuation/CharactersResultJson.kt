/*
 * Response of getCharacters in both interfaces, holding only a character count.
 */
package com.bravinia.punctuation

data class CharactersResultJson(
    val characters:Int
)
