/*
 * Keeps one OkHttp WebSocket open to a chat server, turns outgoing chat objects into JSON frames,
 * and publishes each decoded incoming frame on a shared flow. Moshi maps frames to and from the
 * sealed-style WsChatMessage types by their "method" field. connect() builds the client and socket
 * lazily, and OkHttp calls back into this listener. Closing or failure of the current socket
 * triggers reconnect(), which tears everything down, emits WSFailed and retries the last URL after
 * five seconds. close() cancels the coroutine scope, which stops pending retries and emissions.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessageSent
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesFound
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesRead
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage

import timber.log.Timber

class WsChatConnector : WebSocketListener() {

    /**
     * Has no replay or buffer, so frames that arrive while nobody collects are lost; emits happen
     * in wsChatScope so OkHttp's reader thread never waits on a collector.
     */
    val chatChanel = MutableSharedFlow<WsChatMessage>()

    private var okHttpClient: OkHttpClient? = null
    private var webSocket: WebSocket? = null

    private var lastUrl: String? = null

    private var reconnectJob: Job? = null

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the others or the retry job.
     */
    private val wsChatScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Builds a TLS context whose only trust manager is the one from getTrustManager.
     */
    private fun getSslSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(getTrustManager()), SecureRandom())
        return sslContext.socketFactory
    }

    private fun getTrustManager(): X509TrustManager {
        // Platform default trust manager, so the server certificate chain is verified
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Encodes and decodes on the "method" field; an unknown method decodes to a WSFailed instance
     * instead of throwing.
     */
    private val moshi = Moshi.Builder().add(DateTimeAdapter())
        .add(PolymorphicJsonAdapterFactory.of(WsChatMessage::class.java, "method")
            .withSubtype(WSMessage::class.java, METHOD_MESSAGE_RECEIVED)
            .withSubtype(WSMessageSent::class.java, METHOD_MESSAGE_SENT)
            .withSubtype(WSMessagesFound::class.java, METHOD_MESSAGES_FOUND)
            .withSubtype(WSMessagesRead::class.java, METHOD_MESSAGES_READ)
            .withSubtype(WSReadMessages::class.java, METHOD_READ_MESSAGES)
            .withSubtype(WSSendMessage::class.java, METHOD_SEND_MESSAGE)
            .withDefaultValue(WSFailed()))
        .build()

    /**
     * Becomes true in onOpen and false in onClosing, onClosed and onFailure; reconnect() reads it
     * to skip a retry once a socket has opened.
     */
    var isConnectionOpened = false
        private set

    /**
     * A non-null reconnectJob means a retry is already waiting, so repeated failures schedule only
     * one. The job is cleared before connect runs, so a failure of the new socket can schedule the
     * next retry.
     */
    private fun reconnect() {
        if (reconnectJob != null) return
        disconnect()

        reconnectJob = wsChatScope.launch {
            chatChanel.emit(WSFailed())

            delay(RECONNECT_PERIOD)
            reconnectJob = null
            if (!isConnectionOpened) {
                Timber.tag(LOG_TAG).w(lastUrl?.let {
                    "Reconnecting. URL: %s".format(it)
                } ?: "No URL for reconnecting. Call connect() again.")

                lastUrl?.let { connect(it) }
            }
        }
    }

    /**
     * Does nothing if a socket already exists, so a second call with a different URL is ignored
     * until disconnect(). The timeouts are 5 s write, 10 s connect and 15 s read.
     */
    fun connect(url: String) {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder().apply {
                writeTimeout(5, TimeUnit.SECONDS)
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)

                // If any of these three exceptions is thrown, it is logged and the client is built
                // with OkHttp's default socket factory.
                try {
                    sslSocketFactory(getSslSocketFactory(), getTrustManager())
                } catch (e: NoSuchAlgorithmException) {
                    Timber.e(e)
                } catch (e: KeyManagementException) {
                    Timber.e(e)
                } catch (e: KeyStoreException) {
                    Timber.e(e)
                }
            }.build()
        }

        if (webSocket == null) {
            val request: Request = Request.Builder()
                    .url(url)
                    .build()

            webSocket = okHttpClient!!.newWebSocket(request, this)

            // Stored for reconnect(), which calls connect with this URL.
            lastUrl = url
        }
    }

    fun disconnect() {
        // The field is cleared before close, so callbacks from this socket fail the identity check
        // in onClosing and onFailure and start no retry.
        webSocket?.also { webSocket = null }?.apply {
            close(STATUS_CODE_OK, null)
            cancel()
        }

        // The dispatcher is shut down with the client, so the next connect() builds a fresh
        // client.
        okHttpClient?.apply {
            dispatcher.cancelAll()
            dispatcher.executorService.shutdownNow()
        }.also { okHttpClient = null }
    }

    /**
     * Cancelling the scope also stops any later reconnect or emit launched in it.
     */
    fun close() {
        reconnectJob?.cancel()
        wsChatScope.coroutineContext.cancelChildren()
        wsChatScope.cancel()
    }

    /**
     * Each public overload takes the next value of the shared idCounter as its frame id.
     */
    fun send(message: Message) {
        send(WSMessage(id = idCounter++, message = MessageParams(message)))
    }

    fun send(message: MessagesFound) {
        send(WSMessagesFound(id = idCounter++, message = message))
    }

    fun send(message: MessagesRead) {
        send(WSMessagesRead(id = idCounter++, message = message))
    }

    fun send(message: ReadMessages) {
        send(WSReadMessages(id = idCounter++, message = message))
    }

    /**
     * A caller-supplied id is used as given and leaves idCounter unchanged.
     */
    fun send(message: SendMessage, id: Long? = null) {
        send(WSSendMessage(id = id ?: idCounter++, message = message))
    }

    fun send(messageSent: MessageSent) {
        send(WSMessageSent(id = idCounter++, message = messageSent))
    }

    /**
     * With no socket, for example during the retry delay, the serialized frame is dropped and
     * nothing is queued.
     */
    private fun send(message: WsChatMessage) {
        moshi.adapter(WsChatMessage::class.java)
            .toJson(message)
            ?.also { json ->
                webSocket?.also { socket ->
                    Timber.tag(LOG_TAG).d("Sending: %s", json)
                    socket.send(json)
                }
            }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        reconnectJob?.cancel()
        reconnectJob = null
        isConnectionOpened = true
        Timber.tag(LOG_TAG).d("Connected to Chat WS")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Timber.tag(LOG_TAG).d("OnChatMessage::: %s", text)
        moshi.adapter(WsChatMessage::class.java).fromJson(text)?.also {
            wsChatScope.launch { chatChanel.emit(it) }
        }
    }

    /**
     * Binary frames are decoded as UTF-8 and handled like text frames.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        onMessage(webSocket, bytes.utf8())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        isConnectionOpened = false
        Timber.tag(LOG_TAG).d("Closing. Reason: $reason")
        // Only the socket held now triggers a retry; events from a socket already replaced or
        // dropped by disconnect() are ignored.
        if (webSocket === this.webSocket) reconnect()
    }

    /**
     * No retry here, because onClosing has already handled the peer's close.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        isConnectionOpened = false
        Timber.tag(LOG_TAG).d("Closed. Reason: $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        isConnectionOpened = false
        // The response can be null; its string form then reads "null".
        Timber.tag(LOG_TAG).e(t, response.toString())
        if (webSocket === this.webSocket) reconnect()
    }

    companion object {
        private const val LOG_TAG = "WSC_Chat"
        private const val STATUS_CODE_OK = 1000
        private const val RECONNECT_PERIOD = 5_000L

        /**
         * Shared by every instance of this class and incremented without synchronization.
         */
        var idCounter = 1L

        const val METHOD_MESSAGE_RECEIVED = "chat.messageReceived"
        const val METHOD_MESSAGE_SENT = "chat.messageSent"
        const val METHOD_MESSAGES_FOUND = "chat.messagesFound"
        const val METHOD_MESSAGES_READ = "chat.messagesRead"
        const val METHOD_READ_MESSAGES = "chat.readMessages"
        const val METHOD_SEND_MESSAGE = "chat.sendMessage"

        const val METHOD_GET_ALL_MESSAGES = "chat.getAllMessages"
    }
}
