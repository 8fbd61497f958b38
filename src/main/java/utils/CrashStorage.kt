/*
 * Persists received server errors as a single JSON array in the app's files directory. Each add
 * reads the whole list, appends the new error and rewrites the file. Every method is synchronized
 * on the object, so concurrent adds cannot interleave and lose entries. Nothing is read or written
 * until init sets the file, and init also initialises CrashLog.
 */
package utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError

/**
 * The server errors the app received, kept in a file so the debug screen can list them after a
 * restart. [init] is called once at start-up (setup.Initializer).
 */
object CrashStorage {

    private const val FILE_NAME = "server_errors.json"

    private val gson = Gson()
    private var file: File? = null

    @JvmStatic
    fun init(context: Context) {
        file = File(context.applicationContext.filesDir, FILE_NAME)
        CrashLog.init(context)
    }

    /** The stored errors, oldest first; null before init or when nothing was stored. */
    @JvmStatic
    @Synchronized
    fun getErrors(): ArrayList<ServerError>? {
        val f = file ?: return null
        if (!f.exists()) return null
        return try {
            // The TypeToken lets Gson build ServerError elements. An unreadable or malformed file
            // gives null, the same as having no file.
            gson.fromJson<ArrayList<ServerError>>(f.readText(), object : TypeToken<ArrayList<ServerError>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /** Appends an error (the debug screen keeps the latest 100). */
    @JvmStatic
    @Synchronized
    fun addError(error: ServerError) {
        // When reading fails, the list counts as empty, so this add overwrites the file with a
        // one-element list.
        val list = getErrors() ?: ArrayList()
        list.add(error)
        save(list)
    }

    /** Replaces the stored list. */
    @JvmStatic
    @Synchronized
    fun save(errors: List<ServerError>) {
        // Before init there is no file, and the write is skipped without a message.
        val f = file ?: return
        try {
            f.writeText(gson.toJson(errors))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Synchronized
    fun clear() {
        // Does nothing before init.
        file?.delete()
    }
}
