/*
 * Reformats an editable text in place after every edit: afterTextChanged runs format on the whole
 * current text and, when the result differs, replaces all of it. The selfChange flag makes the
 * nested callback that this replacement fires return at once.
 */
package ru.aldera.hivetaxidriverapp.ui.views

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats the typed digits by a mask in which '#' stands for one digit and every other sign is
 * put in as it is: with "(###) ###-##-##", "9001234567" shows as "(900) 123-45-67". Digits
 * beyond the mask are dropped; a sign is put in only when a digit follows it, so deleting a
 * digit also drops the signs before it.
 */
class PhoneMaskWatcher(private val mask: String) : TextWatcher {

    /**
     * True only while afterTextChanged writes its own result, so the callback that replace fires
     * does not format again.
     */
    private var selfChange = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (selfChange) return
        val formatted = format(s.toString())
        if (formatted == s.toString()) return
        selfChange = true
        s.replace(0, s.length, formatted)
        selfChange = false
    }

    fun format(text: String): String {
        val digits = text.filter { it.isDigit() }
        val out = StringBuilder()
        var next = 0
        for (m in mask) {
            // Stops at the first mask sign once the digits run out, so "900" with "(###)
            // ###-##-##" gives "(900" with no trailing ')'.
            if (next >= digits.length) break
            if (m == '#') {
                out.append(digits[next++])
            } else {
                out.append(m)
            }
        }
        return out.toString()
    }
}
