/*
 * Turns a resolvable location-settings failure into an intent-sender request launched by the main
 * activity, so the system can show its resolution prompt. If the activity is not MainActivity or
 * its launcher is null, the call does nothing.
 */
package ride.taximeter

import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.api.ResolvableApiException

import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity

internal class ResolutionHandler(
    private val activity: AppCompatActivity,
): Function1<ResolvableApiException, Unit> {

    override fun invoke(resolvable: ResolvableApiException) {
        (activity as? MainActivity)?.intentSenderLauncher?.launch(IntentSenderRequest.Builder(resolvable.resolution).build())
    }
}
