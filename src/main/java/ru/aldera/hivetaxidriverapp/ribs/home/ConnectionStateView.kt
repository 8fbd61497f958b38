/*
 * Shows a tinted dot for the server connection: it starts hidden, setState tints it and sets its
 * accessibility description, and reset hides it and clears that description.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The home toolbar's server connection mark: hidden after [reset]; [setState] 0 shows the
 * connection as lost, 1 as established.
 */
class ConnectionStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(R.drawable.screens_connection_dot)
        visibility = GONE
    }

    fun reset() {
        visibility = GONE
        contentDescription = null
    }

    fun setState(state: Int) {
        // Any state other than 1 counts as lost, so a value of 2 shows the lost colour and text.
        val connected = state == 1
        setColorFilter(ContextCompat.getColor(context, if (connected) R.color.screens_connection_ok else R.color.screens_connection_lost))
        contentDescription = resources.getString(if (connected) R.string.home_connection_ok else R.string.home_connection_lost)
        visibility = VISIBLE
    }
}
