/*
 * Turns the stored driver profile JSON into the name line the certificate shows.
 */
package certificate

import app.ui.BaseScreen
import app.ui.SettingsStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ru.aldera.hivetaxidriverapp.model.UserSession

/** The health certificate: the driver's name from the stored profile, "last first middle". */
class CertificatePresenter(private val userSession: UserSession) : BaseScreen(), SettingsStore {

    fun getDriverName(): String {
        // Malformed JSON or a profile that is not an object yields an empty name.
        val info = try {
            userSession.getDriverInfo()?.let { JsonParser.parseString(it) as? JsonObject }
        } catch (e: Exception) {
            null
        } ?: return ""
        // Missing, blank or non-text parts are skipped, so
        // {"lastName":"L","firstName":"F","middleName":""} gives "L F".
        return listOf("lastName", "firstName", "middleName")
            .mapNotNull { key -> info.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() } }
            .joinToString(" ")
    }
}
