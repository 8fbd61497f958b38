/*
 * A single shared function object that limits an edit text's key input to the ten decimal digits.
 */
package app.orderfinish

import android.text.method.DigitsKeyListener
import androidx.appcompat.widget.AppCompatEditText

object DigitsKeyAction : (AppCompatEditText) -> Unit {
    override fun invoke(text: AppCompatEditText) {
        text.keyListener = DigitsKeyListener.getInstance("0123456789")
    }
}
