/*
 * Fans log calls out to a set of sinks. The static helpers call e() on the root sink, prepare
 * builds the final text and hands it to root.log, and root.log loops over the current sink array.
 * Planting adds to the list under the list's own lock and then publishes a new array copy.
 * Dispatch reads that one array reference without taking any lock, and a later plant replaces the
 * array instead of changing it.
 */
package logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The app's logger: messages go to every planted [Sink] (App plants one that forwards errors to
 * Crashlytics, Initializer one that writes to logcat).
 */
object CrashLogger {

    /** A log destination. */
    abstract class Sink {
        /**
         * Called only from prepare, with text that is never empty and already has the stack trace
         * appended when t is set.
         */
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)

        fun e(message: String) = prepare(Log.ERROR, null, message, null)
        fun e(t: Throwable) = prepare(Log.ERROR, null, null, t)

        /**
         * A message alone is kept as it is, and a throwable alone gives just its trace. When both
         * are given, the result is the message, a newline, then the trace. With neither, or an
         * empty message and no throwable, the sinks are not called at all.
         */
        internal fun prepare(priority: Int, tag: String?, message: String?, t: Throwable?) {
            var text = message ?: ""
            if (t != null) {
                val trace = stackTrace(t)
                text = if (text.isEmpty()) trace else "$text\n$trace"
            }
            if (text.isEmpty()) return
            log(priority, tag, text, t)
        }
    }

    /** Writes to logcat. */
    open class LogcatSink : Sink() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Log.println(priority, tag ?: "HiveDriver", message)
        }
    }

    /**
     * Changed only under its own monitor in plant; sinkArray is the snapshot that dispatch
     * iterates.
     */
    private val sinkList = ArrayList<Sink>()

    /**
     * Volatile, so a thread that is dispatching sees the latest published array without locking.
     */
    @Volatile
    private var sinkArray: Array<Sink> = emptyArray()

    /** Dispatches to every planted sink; cannot itself be planted. */
    @JvmField
    val root: Sink = object : Sink() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            for (sink in sinkArray) sink.log(priority, tag, message, t)
        }
    }

    /** The planted sinks; lock it while changing it and then publish with [setSinkArray]. */
    @JvmStatic
    fun sinks(): MutableList<Sink> = sinkList

    @JvmStatic
    fun setSinkArray(array: Array<Sink>) {
        sinkArray = array
    }

    @JvmStatic
    fun plant(sink: Sink) {
        // root.log loops over sinkArray, so planting root would make it call itself without end.
        require(sink !== root) { "Cannot plant Timber into itself." }
        synchronized(sinkList) {
            sinkList.add(sink)
            sinkArray = sinkList.toTypedArray()
        }
    }

    /** Records an exception as an error. */
    @JvmStatic
    fun logException(t: Throwable) = root.e(t)

    @JvmStatic
    fun log(t: Throwable) = root.e(t)

    /** Records a message as an error. */
    @JvmStatic
    fun log(message: String) = root.e(message)

    /**
     * Renders the full printStackTrace output, causes included, into a string; 256 is only the
     * buffer's starting capacity.
     */
    private fun stackTrace(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
