/*
 * Holds no logic. A JSON answer without rep leaves rep null, which SpellDialogFragment accepts.
 */
package com.bravinia.punctuation;

// Одна ошибка правописания из ответа сервера: место в тексте, сообщение и варианты замены.
// Имена полей - ключи JSON.
public class SpellArray {
    public int offset;
    public int length;
    public String mes;
    public String[] rep;
}
