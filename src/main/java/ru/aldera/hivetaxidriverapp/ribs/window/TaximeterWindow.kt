/*
 * Puts a draggable window over other apps that shows the current order's cost and time under way.
 * show adds the view and starts a main-thread coroutine scope that refreshes the texts on every
 * emission of the shared time flow. close cancels that scope and removes the view, so binding and
 * scope are both null whenever the window is not shown. Each refresh recomputes cost and time from
 * the current order in the app-wide store. Opening the taximeter closes the window before starting
 * the main activity.
 */
package ru.aldera.hivetaxidriverapp.ribs.window

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import databinding.TaximeterWindowBinding
import di.DaggerAppComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.TimeUtils

/**
 * The floating taximeter: a small box over another app (the navigator the driver switched to)
 * with the current order's cost and time under way, a button back to the taximeter and a close
 * button. It can be dragged. Without the overlay permission nothing is shown.
 */
class TaximeterWindow(private val context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Non-null exactly while the window is attached; show and close both depend on it.
     */
    private var binding: TaximeterWindowBinding? = null
    /**
     * Lives from show until close; cancelling it stops the refreshes.
     */
    private var scope: CoroutineScope? = null

    /**
     * Does nothing while a window is already shown, or on Android 6 and later when drawing over
     * other apps is not allowed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun show(appId: String) {
        if (binding != null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return

        // The window wraps its content and never takes key focus, so the app below keeps its
        // input. It uses the overlay window type on Android 8 and later and the phone type before
        // that.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // Anchored top-left so that x and y are offsets from that corner. The window starts at
            // the left edge, a quarter of the screen height down, for example 480 px on a 1920 px
            // display.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = context.resources.displayMetrics.heightPixels / 4
        }
        val windowBinding = TaximeterWindowBinding.inflate(LayoutInflater.from(context))
        windowBinding.ivWindowClose.setOnClickListener { close() }
        windowBinding.toTaximetr.setOnClickListener { openTaximeter() }
        // Touches on the root drive the drag, while the two buttons have their own click
        // listeners.
        windowBinding.root.setOnTouchListener(DragListener(params))
        windowManager.addView(windowBinding.root, params)
        // Set only after addView returns, so an add that throws leaves the window marked as not
        // shown.
        binding = windowBinding

        scope = CoroutineScope(Dispatchers.Main + SupervisorJob()).also {
            // refresh runs on the main dispatcher for every emission of the shared time flow.
            TimeUtils.timeFlowShared.onEach { refresh() }.launchIn(it)
        }
    }

    fun close() {
        // The scope is cancelled first to stop refreshes; a second close finds both fields null
        // and does nothing.
        scope?.cancel()
        scope = null
        binding?.let { windowManager.removeView(it.root) }
        binding = null
    }

    /** Back to the app: the main screen opens the current order's screen. */
    private fun openTaximeter() {
        // The overlay is removed before the app comes forward.
        close()
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        // CLEAR_TOP reuses an existing MainActivity and drops the activities above it.
        context.startActivity(
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    private fun refresh() {
        // A refresh that arrives after close does nothing.
        val windowBinding = binding ?: return
        val order = (App.instance!!.getComponent() as DaggerAppComponent).dataComponent().orders.getCurrentOrder()
        // With no current order, the cost shows the not-available text and the time is left blank.
        if (order == null) {
            windowBinding.tvWindowTaximeterCost.text = context.getString(R.string.not_available)
            windowBinding.tvWindowTaximeterTime.text = ""
            return
        }
        windowBinding.tvWindowTaximeterCost.text = order.price() ?: context.getString(R.string.not_available)
        // Seconds since the order started, on the synced clock, floored at zero; 3725 s gives 1,
        // 62 % 60 = 2 and 5, which shows as 01:02:05.
        val seconds = ((TimeUtils.syncedTimeMillis - order.startTime.millis) / 1000).coerceAtLeast(0)
        windowBinding.tvWindowTaximeterTime.text =
            String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** Moves the window with the finger; a touch that does not move is a click. */
    private inner class DragListener(private val params: WindowManager.LayoutParams) : android.view.View.OnTouchListener {
        /**
         * The window position and the raw finger position are captured at ACTION_DOWN, and each
         * move is measured from them.
         */
        private var startX = 0
        private var startY = 0
        private var touchX = 0f
        private var touchY = 0f

        override fun onTouch(view: android.view.View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x
                    startY = params.y
                    touchX = event.rawX
                    touchY = event.rawY
                    // DOWN must be claimed for the MOVE events that follow to reach this listener.
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // The new position is the start plus the finger's travel in screen pixels: a
                    // start y of 480 with the finger moved 120 down gives 600.
                    params.x = startX + (event.rawX - touchX).toInt()
                    params.y = startY + (event.rawY - touchY).toInt()
                    // binding is null after close, so a late move no longer updates the layout.
                    binding?.let { windowManager.updateViewLayout(it.root, params) }
                }
            }
            return false
        }
    }
}
