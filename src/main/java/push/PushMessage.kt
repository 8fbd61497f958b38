package push

import android.os.Bundle

/** What a push notification or a launch intent brings to the main screen: its action and extras. */
class PushMessage(val action: String?, val bundle: Bundle?)
