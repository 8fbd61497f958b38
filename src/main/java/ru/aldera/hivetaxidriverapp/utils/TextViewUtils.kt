/*
 * Holds one static helper that prepares a timer's two TextViews for Java callers.
 */
package ru.aldera.hivetaxidriverapp.utils

import android.widget.TextView
import utils.UiHelper

object TextViewUtils {
    /**
     * Prepares the two parts of a running timer: digits of equal width so the text does not
     * jump each second, and the driver's text size.
     */
    @JvmStatic
    fun setupTimerViews(main: TextView, seconds: TextView) {
        // The OpenType "tnum" feature gives every digit the same advance width.
        main.fontFeatureSettings = "tnum"
        seconds.fontFeatureSettings = "tnum"
        UiHelper.scaleTextSizes(main, seconds)
    }
}
