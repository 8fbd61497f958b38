/*
 * Lists stored server errors and copies one to the clipboard when asked. onCreate loads errors
 * from CrashStorage, trims them to 100 and feeds DebugListAdapter. DebugListener routes the
 * toolbar back button and row actions into this view. copyErrorToClipboard moves the row
 * highlight, and clearErrors hands off to the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import text.TextFormatter
import debug.DebugListener
import debug.DebugViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import databinding.DebugBinding
import utils.CrashLog
import utils.CrashStorage
import ride.tracking.TrackExecutor

@SuppressLint("ViewConstructor")
class DebugView(
		binding: DebugBinding,
		viewModel: DebugViewModel,
		context: Context,
) : BaseFrameLayout<DebugBinding, DebugViewModel>(binding, viewModel, context) {

	private lateinit var debugListAdapter: DebugListAdapter

	override fun onCreate() {
		super.onCreate()
		binding.toolbar.apply {
			setTitle(context.getString(R.string.menu_crash_item))
			setOnBackClickListener(DebugListener(this@DebugView))
		}
		val errors: ArrayList<ServerError>? = CrashStorage.getErrors()

		// With no errors the view shows a toast and stops, leaving the list and debugListAdapter
		// unset.
		if (errors == null || errors.isEmpty()) {
			Toast.makeText(context, R.string.error_crash_empty, Toast.LENGTH_LONG).show()
			return
		}

		val count = errors.size
		// Keep only the latest 100 errors
		if (count > 100) {
			// Drops the oldest entries from the front: with 130 errors, indices 0 to 29 are
			// removed and 100 remain. The trimmed list is saved on a background executor.
			errors.subList(0, count - 100).clear()
			TrackExecutor.getExecutor().submit { CrashStorage.save(errors) }
		}

		debugListAdapter = DebugListAdapter(errors, DebugListener(this))
		binding.rvDebug.apply {
			adapter = debugListAdapter
			layoutManager = LinearLayoutManager(context)
			setHasFixedSize(true)
		}
	}

	fun clearErrors() {
		viewModel.clearErrors()
	}

	fun copyErrorToClipboard(serverError: ServerError, position: Int) {
		// The old selected row and the new one are both redrawn, so the highlight moves.
		debugListAdapter.notifyItemChanged(debugListAdapter.selectedPosition)
		debugListAdapter.selectedPosition = position
		debugListAdapter.notifyItemChanged(position)

		val builder = StringBuilder()
		// A zero code and an empty message are left out. Code 500 with message Timeout gives two
		// formatted lines, then a newline and CrashLog.info().
		serverError.code.let { if (it != 0) builder.append(TextFormatter.formatLine(it.toString())) }
		serverError.message.also { if (it.isNotEmpty()) builder.append(TextFormatter.formatLine(it)) }
		builder.append('\n').append(CrashLog.info())

		(context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
				.setPrimaryClip(ClipData.newPlainText("TAG", builder.toString()))

		Snackbar.make(this, R.string.fragment_crash_list_message_copied, Snackbar.LENGTH_LONG).apply {
			(view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(ContextCompat
					.getColor(this@DebugView.context, R.color.color_text_primary_dark_theme))
		}.show()
	}
}
