/*
 * Measures the whole display height in dp: 2400 px at density 3 gives 800 dp, which counts as
 * tall.
 */
package ru.aldera.hivetaxidriverapp.utils

import android.view.View

/** Screens at least 700 dp tall get the roomier layouts. */
fun View.isTallScreen(): Boolean {
    val metrics = resources.displayMetrics
    return metrics.heightPixels / metrics.density >= 700f
}
