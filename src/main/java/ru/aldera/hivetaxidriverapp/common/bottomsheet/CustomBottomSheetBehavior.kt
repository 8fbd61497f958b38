/*
 * Lets sheets be declared in layouts, since CoordinatorLayout builds a behavior from XML through
 * this (Context, AttributeSet) constructor, and wraps callback registration.
 */
package ru.aldera.hivetaxidriverapp.common.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    init {
        // Sheets start hidden and are shown expanded; toggle hides them again.
        isHideable = true
        skipCollapsed = true
    }

    abstract class StateCallback : BottomSheetCallback()

    /**
     * Adds the callback alongside any already registered.
     */
    fun addCallback(callback: StateCallback) = addBottomSheetCallback(callback)
}
