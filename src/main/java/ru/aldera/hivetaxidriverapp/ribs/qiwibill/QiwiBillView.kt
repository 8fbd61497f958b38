/*
 * Keypad screen for the bill amount. Each key appends its tag to amountDigits within the length
 * rules, delete trims the text, and send hands the raw text and the phone to the interactor's pay.
 * The field is disabled, so it always shows a freshly built string, never typed input.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Toast
import databinding.QiwiBillBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Keypad screen for the bill's amount. amountDigits holds the raw typed text (what is sent); the
 * field shows it formatted, grouped by thousands, with the ruble sign.
 */
@SuppressLint("ViewConstructor")
class QiwiBillView(
    private val phone: String,
    binding: QiwiBillBinding,
    viewModel: QiwiBillInteractor,
    context: Context
) : BaseFrameLayout<QiwiBillBinding, QiwiBillInteractor>(binding, viewModel, context) {

    /**
     * The raw text as typed, for example "1500.5"; empty means no amount.
     */
    private var amountDigits = ""

    override fun onCreate() {
        super.onCreate()
        // The keypad is the only way to change the amount.
        binding.amountEditCost.isEnabled = false
        binding.amountEditCost.isCursorVisible = false
        binding.amountEditCost.setText(String.format("0%s", "\u20BD"))
        binding.qiwiToolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        binding.qiwiToolbar.setOnBackClickListener(ViewClickDispatcher(this, 3))
        // Each key's tag, as text, is what gets appended.
        binding.keys.forEach { key -> key.setOnClickListener { onClickKey(it) } }
        binding.button12.setOnClickListener { onClickDel() }
        binding.amountButtonOne.setOnClickListener { onClickSend() }
    }

    /** Removes the last character; with one or none left the amount is empty and shows 0. */
    private fun onClickDel() {
        // Example: "12" leaves "1", and "5" leaves empty text that shows 0. The shortened amount
        // is shown ungrouped, so "12345" becomes "1234" with the sign.
        val length = amountDigits.length - 1
        if (length < 1) {
            amountDigits = ""
            binding.amountEditCost.setText(String.format("0%s", "\u20BD"))
        } else {
            amountDigits = amountDigits.substring(0, length)
            binding.amountEditCost.setText(String.format("%s%s", amountDigits, "\u20BD"))
        }
    }

    /** Appends the key's tag: at most one dot, 5 integer digits and 2 decimals. */
    private fun onClickKey(v: View) {
        // Example: with "12345" typed, a sixth digit is refused, and "1.50" refuses a third
        // decimal. A leading dot gives "." and shows "0.".
        if ("." == v.tag && amountDigits.contains(".")) return
        val full = amountDigits + v.tag
        val integer = full.substringBefore('.')
        val fraction = full.substringAfter('.', "")
        if (integer.length > 5 || fraction.length > 2) return
        amountDigits = full
        // The shown integer part drops leading zeros while amountDigits keeps them, so "007" shows
        // 7 but sends "007".
        binding.amountEditCost.setText(SpannableStringBuilder(grouped(integer))
            .append(if ('.' in full) ".$fraction" else "").append("\u20BD"))
    }

    private fun onClickSend() {
        // Only emptiness is checked here; the text goes out exactly as typed.
        if (amountDigits.isNotEmpty()) {
            viewModel.pay(phone, amountDigits)
        } else {
            Toast.makeText(context, R.string.pay_qiwi_money_error_summ, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The integer digits grouped by threes from the right with half-size spaces, e.g. "1234567" gives
     * "1 234 567"; none give 0.
     */
    private fun grouped(digits: String): CharSequence {
        // Empty or non-numeric input gives 0. For "12345", a half-size space goes before index 2,
        // where three digits remain, giving "12 345".
        val integer = digits.toBigIntegerOrNull()?.toString() ?: "0"
        val out = SpannableStringBuilder()
        integer.forEachIndexed { i, c ->
            if (i > 0 && (integer.length - i) % 3 == 0) {
                out.append(" ")
                out.setSpan(RelativeSizeSpan(0.5f), out.length - 1, out.length, 0)
            }
            out.append(c)
        }
        return out
    }

    companion object {
        @JvmStatic
        fun onToolbarNavigationClick(view: QiwiBillView) = view.viewModel.close()
    }
}
