/*
 * Draws the order-work marker as a filled circle whose colour follows the position given to
 * setPosition, and keeps it fading between full and 30% opacity until resetAnimation stops it. The
 * position property holds the last value set, and is -1 before the first call.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView

/**
 * The marker beside the order work button: where the driver is in the order, 0 = on the way to
 * the car's client, 1 = ready to start the ride. Each new position pulses until reset.
 */
class ActionMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var position: Int = -1
        private set

    /**
     * Any position other than 0 takes the route colour. Each call replaces the drawable and
     * restarts the pulse from full opacity.
     */
    fun setPosition(position: Int) {
        this.position = position
        setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (position == 0) COLOR_TO_CAR else COLOR_TO_ROUTE)
        })
        startAnimation(AlphaAnimation(1f, 0.3f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun resetAnimation() {
        clearAnimation()
    }

    companion object {
        private val COLOR_TO_CAR = Color.parseColor("#FF1E88E5")
        private val COLOR_TO_ROUTE = Color.parseColor("#FF7E57C2")
    }
}
