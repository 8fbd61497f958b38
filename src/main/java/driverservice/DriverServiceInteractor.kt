/*
 * Reacts to app-wide bus events during a driver session. It registers on the bus in onCreateView
 * and unregisters in cancelScope, and between those calls each @Subscribe handler turns one event
 * into side effects. The handlers post system notifications for new orders, chat messages and
 * pushes, push offer or dialog routers onto Navigation, send websocket requests, forward GPS fixes
 * to the server and to running taximeters, and sync server news into the local news database.
 * Shared state is small: the ids of posted notifications, so teardown can cancel them, a
 * first-connection flag, a flag that gates opening the news reader, and one timer job that expires
 * client positions. Work that waits or touches the database runs in coroutines on scope, switching
 * to Dispatchers.Main for UI and Dispatchers.IO for storage.
 */
package driverservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.squareup.otto.Subscribe
import data.DataComponent
import data.SettingsStore
import database.DbHelper
import dialog.DialogParams
import entity.SavedNews
import helpers.buildDialogComponent
import helpers.createDialogRouter
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.OrderLocation
import newsfeed.NewsArticle
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import prefs.AppPreferences
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderViewApply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderViewUnapply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSendLocation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth
import ru.aldera.hivetaxidriverapp.domain.bus.BusChatJoin
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected
import ru.aldera.hivetaxidriverapp.domain.bus.BusNeedConfirmationOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClientPosition
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClosed
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPushNotification
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusSuggestDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferRouter
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import sound2.SoundPlayer
import ride.tracking.TrackRecorder

/**
 * Dependencies are used under the names given here. The analytics field is a SoundPlayer, and it
 * plays every sound in the handlers below. The handlers rely on the router and scope that come
 * from BaseScreen.
 */
class DriverServiceInteractor(
    private val session: DataComponent,
    private val settings: SettingsStore,
    private val newsStore: DbHelper,
    private val preferences: AppPreferences,
    private val locationSender: TrackRecorder,
    private val bus: HiveBus,
    private val analytics: SoundPlayer,
    private val loginHelper: CentralLoginHelper
) : BaseScreen() {

    /**
     * Ids of shown new-order notifications, oldest first. onBusOrderAdded keeps at most three, and
     * cancelScope cancels whatever remains.
     */
    private val newOrdersNotificationIds = ArrayList<Long>(3)
    /**
     * Random ids of push notifications posted while orders were in work, kept only so cancelScope
     * can remove them.
     */
    private val pushNotificationIds = ArrayList<Int>()
    /**
     * Stays true until the first connecting event, so the news request in
     * onBusConnectionStateChanged goes out once per instance.
     */
    private var firstConnection = true
    /**
     * A single expiry timer shared by all orders; onOrderClientPosition cancels and replaces it on
     * every position update.
     */
    private var clientPositionJob: Job? = null
    /**
     * False until the first news sync reaches the sound. While it is false, unread news only plays
     * the sound and the reader is not opened.
     */
    private var newsSoundPlayed = false

    /**
     * The cast runs on every access, so a router of another type throws ClassCastException at the
     * first handler that uses it.
     */
    private val serviceRouter get() = super.getRouter() as DriverServiceRouter

    override fun onCreateView() {
        bus.register(this)
    }

    /**
     * Unregistering first means no handler can post a new notification or push a router while
     * teardown runs.
     */
    override fun cancelScope() {
        bus.unregister(this)

        super.cancelScope()

        // cancel all notifications from this service
        newOrdersNotificationIds.forEach { serviceRouter.cancelNotification(it) }
        newOrdersNotificationIds.clear()

        // Push ids are cancelled directly through NotificationManagerCompat, while new-order ids
        // go through the router.
        pushNotificationIds.forEach { NotificationManagerCompat.from(Navigation.getContext()).cancel(it) }
        pushNotificationIds.clear()
    }

// --- Bus events ---

    @Subscribe
    fun onBusChatJoin(event: BusChatJoin) {
        // When chat is off in preferences, chat events are dropped entirely, so neither the order
        // flag nor the chat URL is updated.
        if (!preferences.chatEnabled) return

        // No notification is posted when appState is 1 and a ChatRouter is already on the
        // navigation stack; the order and URL are then left unchanged as well.
        if (session.appState == 1 && Navigation.hasRouter("ChatRouter")) return

        // The order flag and the stored chat URL are updated before the notification is built. The
        // tap intent carries the full URL: the login helper's chat base followed by the event's
        // path.
        session.orders.find(event.orderId)?.isChatAvailable = true
        session.setChatUrl(event.orderId, event.chatUrl)
        val chatFullUrl = loginHelper.wssChatUrl + event.chatUrl

        val orderId = event.orderId
        val context = Navigation.getContext()
        val compat = NotificationManagerCompat.from(context)
        // Channels exist only from Android O. Creating a channel with an id that already exists
        // adds no second channel, so repeating this on every event leaves exactly one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            compat.createNotificationChannel(
                NotificationChannel(
                    "hivetaxi-driver-default",
                    context.getString(R.string.notifications_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "ACTION_SHOW_CHAT"
        intent.putExtra("orderId", orderId)
        intent.putExtra("chatConnectionUrl", chatFullUrl)
        // Request code 0 with FLAG_CANCEL_CURRENT means each chat event replaces the PendingIntent
        // built by the previous one. A tap opens MainActivity with ACTION_SHOW_CHAT.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val builder = NotificationCompat.Builder(context, "hivetaxi-driver-default")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notifications_new_chat_message))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(context.getString(R.string.notifications_new_chat_message_from_client))
            )
            .setContentText(context.getString(R.string.notifications_new_chat_message_from_client))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // chat notifications are keyed by order id shifted by 901
        compat.notify(orderId.toInt() + 901, builder.build())
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        // Only the first connecting event per instance asks for news; later reconnects send
        // nothing from here.
        if (event.isConnecting && firstConnection) {
            firstConnection = false
            WSCarFleetNews.request(50)
        }
    }

    @Subscribe
    fun onBusErrorFatal(event: BusErrorFatal) {
        // A fatal error shows a long toast and logs out without navigating anywhere, unlike
        // onBusInvalidIdentity, which also starts ActivityStart.
        Navigation.showToast(R.string.error_fatal_message, Toast.LENGTH_LONG)
        App.logout()
    }

    @Subscribe
    fun onBusInvalidIdentity(event: BusInvalidIdentity) {
        // The handler logs out first, then starts ActivityStart with NEW_TASK and CLEAR_TASK,
        // which clears the existing task so the start screen stands alone.
        App.logout()
        val intent = Intent(Navigation.getContext(), ActivityStart::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        Navigation.getContext().startActivity(intent)
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        // The server gets the fix only while the session is online, but running taximeters get it
        // in every case.
        if (session.isOnline()) {
            WSSendLocation.request(event.locationPoint.latitude, event.locationPoint.longitude)
        }
        // The taximeter of the order underway counts the ride's track.
        val fix = event.location
        // Every order with status 4 gets the point; an order whose taximeter reference is empty is
        // skipped by the ?. call.
        session.orders.getOrders().filter { it.status == 4 }
            .forEach { it.taximeter.get()?.addPoint(fix.latitude, fix.longitude, fix.time, fix.speed) }
    }

    @Subscribe
    fun onBusLocationProviderConnected(event: BusLocationProviderConnected) {
        // A waypoint is written only when there is a current order with a non-null id.
        session.orders.getCurrentOrder()?.orderId?.let { orderId ->
            locationSender.appendWaypoint(orderId, event.location, "старт GPS", 54)
        }
    }

    @Subscribe
    fun onBusNeedConfirmationOrder(event: BusNeedConfirmationOrder) {
        val orderId = event.orderId
        // The main router is built and pushed only if it is missing, so the offer lands on top of
        // it. Here, as with every router built in this class, the screen's router is set before
        // onCreateView.
        if (!Navigation.hasRouter("MainRouter")) {
            val mainRouter = MainRouter(serviceRouter.componentBuilder.mainBuilder().build())
            val mainInteractor = mainRouter.screen
            mainInteractor.router = mainRouter
            mainInteractor.onCreateView()
            Navigation.push(mainRouter)
        }
        val offerComponentBuilder = serviceRouter.componentBuilder.offerBuilder()
        offerComponentBuilder.orderId(orderId)
        val offerRouter = OfferRouter(offerComponentBuilder.build())
        // The name TagPreorder is the only difference from onBusOrderOffer, which uses TagOffer.
        offerRouter.setName("TagPreorder")
        val offerInteractor = offerRouter.screen
        offerInteractor.router = offerRouter
        offerInteractor.onCreateView()
        Navigation.push(offerRouter, true)
        // CLEAR_TOP together with NEW_TASK brings an existing MainActivity to the top of its task,
        // or starts one, so the pushed offer becomes visible.
        val intent = Intent(Navigation.getContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Navigation.getContext().startActivity(intent)
    }

    @Subscribe
    fun onBusOrderAdded(event: BusOrderAdded) {
        // The event is skipped when appState is 1 or when it arrives on any channel other than 0.
        if (session.appState == 1 || event.channel != 0) return

        // A notification goes out when driverStatus is 1, or when it is 2 and online notifications
        // are enabled in settings; any other status returns.
        val isOrdersOff = preferences.driverStatus() == 1
        val isOrdersOnline = preferences.driverStatus() == 2 && settings.isOnlineNotificationsEnabled()

        val needShowNotificationDialog = isOrdersOff || isOrdersOnline

        if (!needShowNotificationDialog) return

        val order = event.order

        // Orders with status above 1 get no notification.
        if (order.status > 1) return

        // long addresses are cut to 42 characters
        val addressStart = order.address?.let {
            // Example: a 50-character address becomes its first 42 characters plus three dots, 45
            // characters in all. A null address stays null and falls back to the default address
            // text further down.
            if (it.length > 42) it.substring(0, 42) + "..." else it
        }
        val distanceKm = order.distance()
        val priceApp = order.price()
        val priceStr = priceApp?.let { "$it ${preferences.currency}" }

        // keep at most the 3 latest new-order notifications
        if (newOrdersNotificationIds.size == 3) {
            // Example: with ids [10, 11, 12], order 13 arrives; 10 is cancelled and removed,
            // leaving [11, 12, 13]. The same order arriving twice is stored twice and reuses one
            // notification id.
            serviceRouter.cancelNotification(newOrdersNotificationIds.removeAt(0))
        }
        newOrdersNotificationIds.add(order.orderId)

        val orderId = order.orderId
        val context = Navigation.getContext()
        val compat = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            compat.createNotificationChannel(
                NotificationChannel(
                    "hivetaxi-driver-default",
                    context.getString(R.string.notifications_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("orderId", orderId)
        intent.action = "ACTION_SHOW_INFO_ORDER"
        // The order id truncated to Int serves as both the notification id and the request code,
        // so each order gets its own PendingIntent, and FLAG_CANCEL_CURRENT replaces only that
        // order's intent.
        val notificationId = orderId.toInt()
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val title = context.getString(R.string.new_order)
        val address = addressStart ?: context.getString(R.string.WS_o_a_adress_point_default)
        val distance = distanceKm?.let { "$it ${context.getString(R.string.km)}" }
        // Elvis binds looser than +, so when distance is null the whole not-available-plus-km
        // string is the fallback. Example result: the address, a newline, "3" with the km label,
        // three spaces, then "250" with the currency. With no price, the text ends in the three
        // spaces.
        val text = address + "\n" +
            (distance ?: context.getString(R.string.not_available) + " " + context.getString(R.string.km)) +
            "   " + (priceStr ?: "")
        val builder = NotificationCompat.Builder(context, "hivetaxi-driver-default")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentText(text)
            .setTicker(title)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // Grouping is set only from Android N upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup("NotificationGroupNewOrders")
        }
        compat.notify(notificationId, builder.build())
    }

    @Subscribe
    fun onBusOrderClosed(event: BusOrderClosed) {
        // Status 5 only stops the current sound. Any other status plays the cancel sound, waits
        // 500 ms and then shows a dialog.
        scope.launch {
            if (event.status == 5) {
                analytics.stop()
                return@launch
            }

            analytics.play("order_canceled")
            delay(500)

            // Dialog creation and the push run on the main thread, whatever dispatcher scope uses.
            withContext(Dispatchers.Main) {
                val params = DialogParams(
                    message = Navigation.getContext().getString(R.string.order_was_canceled),
                    acceptText = Navigation.getContext().getString(R.string.ok),
                )
                val dialogRouter = createDialogRouter(
                    buildDialogComponent(serviceRouter.componentBuilder, "builder", params),
                    "dialog_order_removed"
                )
                // As with the other routers here, the screen's router is set before the push.
                dialogRouter.screen.router = dialogRouter
                Navigation.push(dialogRouter, true)
            }
        }
    }

    @Subscribe
    fun onBusOrderOffer(event: BusOrderOffer) {
        val orderId = event.orderId
        // This follows the same flow as onBusNeedConfirmationOrder, differing only in the router
        // name TagOffer.
        if (!Navigation.hasRouter("MainRouter")) {
            val mainRouter = MainRouter(serviceRouter.componentBuilder.mainBuilder().build())
            val mainInteractor = mainRouter.screen
            mainInteractor.router = mainRouter
            mainInteractor.onCreateView()
            Navigation.push(mainRouter)
        }
        val offerComponentBuilder = serviceRouter.componentBuilder.offerBuilder()
        offerComponentBuilder.orderId(orderId)
        val offerRouter = OfferRouter(offerComponentBuilder.build())
        offerRouter.setName("TagOffer")
        val offerInteractor = offerRouter.screen
        offerInteractor.router = offerRouter
        offerInteractor.onCreateView()
        Navigation.push(offerRouter, true)
        val intent = Intent(Navigation.getContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Navigation.getContext().startActivity(intent)
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Cancel Notification
        serviceRouter.cancelNotification(event.orderId)
        // Both notifications that may exist for the order are cancelled: the new-order one through
        // the router and the chat one at order id plus 901.
        NotificationManagerCompat.from(Navigation.getContext()).cancel(event.orderId.toInt() + 901)
    }

    @Subscribe
    fun onBusPreorderTimeChanged(event: BusPreorderTimeChanged) {
        // The sound plays at once, before the coroutine shows the dialog.
        analytics.play("change_pre_order_time")

        scope.launch {
            withContext(Dispatchers.Main) {
                val params = DialogParams(
                    message = Navigation.getContext().getString(R.string.time_was_changed),
                    acceptText = Navigation.getContext().getString(R.string.ok),
                )
                val dialogRouter = createDialogRouter(
                    buildDialogComponent(serviceRouter.componentBuilder, "builder", params),
                    "dialog_preorder_time_changed"
                )
                dialogRouter.screen.router = dialogRouter
                Navigation.push(dialogRouter, true)
            }
        }
    }

    @Subscribe
    fun onBusPushNotification(event: BusPushNotification) {
        scope.launch {
            // With orders in work, the push becomes a system notification; without them, it opens
            // the news reader with a one-item list. The sound at the end plays in both cases.
            if (session.orders.hasOrdersInWork()) {
                // The id is random and is recorded so cancelScope can cancel it.
                val notificationId = Random.nextInt()
                pushNotificationIds.add(notificationId)

                withContext(Dispatchers.Main) {
                    val text = event.getText()
                    val context = Navigation.getContext()
                    val compat = NotificationManagerCompat.from(context)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        compat.createNotificationChannel(
                            NotificationChannel(
                                "hivetaxi-driver-default",
                                context.getString(R.string.notifications_channel_name),
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        )
                    }
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("kind", "direct-notification")
                    intent.putExtra("text", text)
                    // FLAG_ONE_SHOT makes this PendingIntent usable only once; FLAG_UPDATE_CURRENT
                    // gives it this push's text.
                    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                    val title = context.getString(R.string.read_news_type_push)
                    val builder = NotificationCompat.Builder(context, "hivetaxi-driver-default")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                        .setContentText(text)
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setGroup("NotificationGroupNotification")
                    }
                    compat.notify(notificationId, builder.build())
                }
            } else {
                // The article id is the current time in milliseconds, the type is 1, the push text
                // is the content, and no title is given.
                val article = NewsArticle(
                    articleId = System.currentTimeMillis(),
                    type = 1,
                    date = LocalDateTime.now().toString(),
                    content = event.getText()
                )
                withContext(Dispatchers.Main) { serviceRouter.openReadNews(listOf(article)) }
            }

            // This plays after either branch, with false as the second argument.
            analytics.play("push_sound", false)
        }
    }

    @Subscribe
    fun onBusRestartWsSession(event: BusRestartWsSession) {
        scope.launch {
            // Each event starts its own 5-second wait, so several events in a row each send a
            // session auth request.
            delay(5000)

            WSSessionAuth.request()
        }
    }

	@Subscribe
	fun onBusReturnTripGet(event: BusReturnTripGet) {
		// Missing activation info, or disabled return trips, means the event is ignored.
		val info = session.activationInfo ?: return
		if (!info.isReturnTripEnabled) return
        
        // A non-null address sends the unapply request for driver.current; a null one sends the
        // apply request.
        if (event.address != null) {
			WSOrderViewUnapply.request("driver.current")
		} else {
			WSOrderViewApply.request("driver.current")
		}
	}

    @Subscribe
    fun onBusSuggestDischarging(event: BusSuggestDischarging) {
        val orderId = event.orderId
        val context = Navigation.getContext()
        // Only the No button gets a callback, a DischargeCallback built from the router and order
        // id. The Yes button has no block set here, and cancelable is false.
        val cb = DischargeCallback(serviceRouter, orderId)
        val params = DialogParams(
            cancelText = context.getString(R.string.no),
            acceptText = context.getString(R.string.yes),
            cancelBlock = cb,
            message = context.getString(R.string.dialog_suggest_discharging_message),
            cancelable = false,
        )
        val screen = createDialogRouter(
            buildDialogComponent(serviceRouter.componentBuilder, "builder", params),
            "dialog_suggest_discharging"
        )
        screen.screen.router = screen
        Navigation.push(screen, true)
    }

    @Subscribe
    fun onBusUpdateNews(event: BusUpdateNews) {
        // This sends the same request with the same count as the first-connection request.
        WSCarFleetNews.request(50)
    }

    @Subscribe
    fun onBusUpdateSessionConfig(event: BusUpdateSessionConfig) {
        // A disabled filter returns here, which also skips the driver.current apply request at the
        // end.
        val filter = settings.filter()
        if (!filter.enabled) return

        // Example: preferences offer a pet option but the filter's pet is false, and the other two
        // options are off in preferences. All three checks are then false, so the filter is saved
        // disabled. One match is enough to keep it.
        if (event.isNewParameters) {
            // The check runs in a coroutine and does not hold back the request below.
            scope.launch {
                val user = filter.options

                // A filter without options is disabled outright.
                if (user == null) {
                    settings.saveFilter(filter.copy(enabled = false))
                } else {
                    val sameByPet = preferences.hasPetOption() && user.pet
                    val sameByBaby = preferences.hasBabySeatOption() && user.babySeat
                    val sameByAc = preferences.hasAirConditionerOption() && user.airConditioner
                    val sameParams = sameByPet || sameByBaby || sameByAc
                    if (!sameParams) {
                        settings.saveFilter(filter.copy(enabled = false))
                    }
                }
            }
        }

        // No request is sent while online with a current order; otherwise the driver.current view
        // is applied again.
        if (session.isOnline() && session.currentOrder != null) return

        WSOrderViewApply.request("driver.current")
    }

    @Subscribe
    fun onBusWSCarFleetNews(event: BusWSCarFleetNews) {
        scope.launch {
            val actualNews = event.result
            // A null or empty server list marks every stored article read and stops; neither the
            // sound nor the reader follows.
            if (actualNews.isNullOrEmpty()) {
                withContext(Dispatchers.IO) { newsStore.markAllRead() }
                return@launch
            }

            // These are the ids the server reported, used after the loop to find stored articles
            // it no longer lists.
            val allActualNewsId = ArrayList<Long>()
            val now = DateTime.now()

            actualNews.forEach { n ->
                allActualNewsId.add(n.articleId)

                val newsFromDefBase: SavedNews? = withContext(Dispatchers.IO) {
                    // Locking newsStore keeps this raw query from overlapping other blocks that
                    // lock it, including the unread query below.
                    synchronized(newsStore) {
                        val query = "SELECT * FROM table_news where articleId=" + n.articleId
                        val database = newsStore.openDatabase()
                        var saved: SavedNews? = null
                        val cursor = database.rawQuery(query, null)
                        // If several rows share the id, the last one read wins. Columns 5, 1, 2
                        // and 3 feed id, title, content and date, and column 4 compared with 0
                        // gives the last flag.
                        if (cursor.moveToFirst()) {
                            do {
                                saved = SavedNews(
                                    cursor.getString(5).toLong(),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getInt(4) == 0
                                )
                            } while (cursor.moveToNext())
                        }
                        cursor.close()
                        database.close()
                        saved
                    }
                }
                // нет такой сохраненной новости
                if (newsFromDefBase == null) {
                    // This is a difference of day-of-year numbers. Example: today is day 100 and
                    // the article is from day 60, giving 40, which is above 30, so the article is
                    // saved with the last flag true.
                    val isOutOfDate = now.dayOfYear - DateTime.parse(n.date).dayOfYear > 30

                    val article = SavedNews(n.articleId, n.title, n.content, n.date, isOutOfDate)
                    withContext(Dispatchers.IO) { newsStore.save(article) }
                } else {
                    // Unchanged articles are left as stored. A change in content, title or date
                    // calls markRead and then saves the new version with the last flag true.
                    val notChanged = newsFromDefBase.content == n.content
                        && newsFromDefBase.title == n.title
                        && newsFromDefBase.date == n.date

                    if (!notChanged) {
                        withContext(Dispatchers.IO) { newsStore.markRead(n.articleId) }
                        withContext(Dispatchers.IO) {
                            newsStore.save(SavedNews(n.articleId, n.title, n.content, n.date, true))
                        }
                    }
                }
            }

            // news stored locally that the server no longer reports
            val dbAllSavedNews = withContext(Dispatchers.IO) { newsStore.getAllNews() } ?: return@launch
            // Each stored id missing from the server list gets markRead, with one IO switch per
            // article.
            dbAllSavedNews
                .filter { savedNews ->
                    val savedNewsId = savedNews.id
                    !allActualNewsId.contains(savedNewsId)
                }
                .forEach { savedNews ->
                    withContext(Dispatchers.IO) { newsStore.markRead(savedNews.id) }
                }

            // This reads rows whose is_new_news is 1, newest id first. A failed query keeps the
            // list built so far, and an empty list comes back as null.
            val unreadNews: ArrayList<SavedNews>? = withContext(Dispatchers.IO) {
                synchronized(newsStore) {
                    val database = newsStore.openDatabase()
                    val list = ArrayList<SavedNews>()
                    try {
                        val cursor = database.rawQuery(
                            "SELECT * FROM table_news where is_new_news=1 ORDER BY articleId DESC",
                            null
                        )
                        if (cursor.moveToFirst()) {
                            do {
                                list.add(
                                    SavedNews(
                                        cursor.getString(5).toLong(),
                                        cursor.getString(1),
                                        cursor.getString(2),
                                        cursor.getString(3),
                                        cursor.getInt(4) == 0
                                    )
                                )
                            } while (cursor.moveToNext())
                        }
                        cursor.close()
                    } catch (e: Exception) {
                    }
                    database.close()
                    if (list.size == 0) null else list
                }
            }
            // Null means nothing is unread, so no sound is played and the flag stays as it was.
            if (unreadNews == null) return@launch

            if (unreadNews.isEmpty()) {
                newsSoundPlayed = true
                return@launch
            }

            // The unread articles are opened in the reader only after an earlier sync has set the
            // flag. They go in as type 2 and keep the descending id order.
            if (newsSoundPlayed) {
                val newsList = unreadNews.map {
                    NewsArticle(
                        articleId = it.id,
                        type = 2,
                        content = it.content,
                        date = it.date,
                        title = it.title
                    )
                }
                withContext(Dispatchers.Main) { serviceRouter.openReadNews(newsList) }
            }

            // The sound plays whether or not the reader opened; then the flag is set so later
            // syncs open the reader.
            analytics.play("news_sound")

            newsSoundPlayed = true
        }
    }

    @Subscribe
    fun onOrderClientPosition(event: BusOrderClientPosition) {
        // Position updates for orders not in the session are ignored.
        val order = session.orders.getOrders().find { it.orderId == event.getOrderId() } ?: return
        // Longitude is passed before latitude to OrderLocation.
        val orderClientLocation = OrderLocation(event.getLongitude(), event.getLatitude(), DateTime.parse(event.getTimestamp()))

        val last = order.clientLocation.get()
        // The stored value is replaced only when it is absent or when sameAs reports a difference.
        if (last == null || !last.sameAs(orderClientLocation)) {
            order.clientLocation.set(orderClientLocation)
        }

        // The job is shared by all orders: an update for any order restarts the countdown, and
        // when it fires, only the order from the latest event is cleared.
        clientPositionJob?.cancel()
        clientPositionJob = null

        // forget the client position if no update arrives within 25 seconds
        clientPositionJob = scope.launch {
            delay(25000)
            // The order is looked up again after the wait, so an order that has left the session
            // by then is skipped.
            session.orders.getOrders().find { it.orderId == event.getOrderId() }?.clientLocation?.set(null)
        }
    }
}
