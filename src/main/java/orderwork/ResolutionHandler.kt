/*
 * Used by OrderWorkInteractor's arrival click. The ResolvableApiException from a failed settings
 * check becomes an IntentSenderRequest launched through MainActivity's intentSenderLauncher.
 */
package orderwork

import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ResolvableApiException
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity

// Launches the resolution dialog that lets the user turn location settings on.
internal class ResolutionHandler(private val activity: AppCompatActivity) : (Any) -> Unit {
    override fun invoke(input: Any) {
        val exception = input as ResolvableApiException
        val host = activity
        // Only MainActivity carries the launcher; other activities ignore the request.
        if (host is MainActivity) {
            host.intentSenderLauncher.launch(
                IntentSenderRequest.Builder(exception.resolution).build()
            )
        }
    }
}
