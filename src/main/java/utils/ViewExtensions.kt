/*
 * Kotlin wrappers over ViewUtils and UiHelper. show and gone become View extensions, while the
 * keyboard and theme checks are top-level functions.
 */
package utils

import android.content.Context
import android.view.View

fun View.show() = ViewUtils.show(this)

fun View.gone() = ViewUtils.gone(this)

fun hideKeyboard(view: View) = ViewUtils.hideKeyboard(view)

fun showKeyboard(view: View) = ViewUtils.showKeyboard(view)

fun isLightTheme(context: Context): Boolean = UiHelper.isLightTheme(context)
