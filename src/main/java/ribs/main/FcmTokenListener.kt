/*
 * Receives the result of an FCM token fetch and, on success, passes the token to the WebSocket
 * registration request and to Freshchat.
 */
package ribs.main

import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm

/** A token fetched from FCM is registered with the server and Freshchat, as a stored one is. */
class FcmTokenListener(private val messaging: FirebaseMessaging, private val interactor: MainInteractor) :
    OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // A failed fetch is dropped: nothing is registered and no retry happens here.
        if (!task.isSuccessful) return
        // A successful task with a null token is ignored too.
        val token = task.result ?: return
        WSAppRegisterFcm.request(token)
        Freshchat.getInstance(Navigation.getContext()).setPushRegistrationToken(token)
    }
}
