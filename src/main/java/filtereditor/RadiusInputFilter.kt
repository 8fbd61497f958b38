package filtereditor

import android.text.InputFilter
import android.text.Spanned

class RadiusInputFilter : InputFilter {
    // Rejects further input once the field already holds more than 9 characters
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Returning "" drops the typed text and returning source keeps it. A null source yields
        // "".
        return if (dest != null && dest.length > 9) "" else source ?: ""
    }
}
