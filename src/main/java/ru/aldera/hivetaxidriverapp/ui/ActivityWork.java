/*
 * Hosts the driver's main working screen: it asks for the permissions the work flow needs, then
 * stacks fragments in separate containers for the top screen, order info, extra panels, dialogs,
 * alarms and new news. It reacts to events posted on the shared bus by the socket and domain
 * layers: order status changes, news results, plan changes, logout and connection state. The
 * static initialized flag and App.workActivityState are shared state that other lifecycle
 * callbacks read. On pause and resume it starts EmptyService to turn the floating taximeter window
 * on or off. Screen changes go through replaceTopFragment, replaceInfoFragment and
 * showExtraFragment, which clear the layers above the one being replaced.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFakeGPS;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInsertPush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderForNavi;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShowProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList;
import ru.aldera.hivetaxidriverapp.core.taximetr.CalculatorRegistry;
import ru.aldera.hivetaxidriverapp.core.taximetr.CostResult;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.util.ApkStorage;
import ru.aldera.hivetaxidriverapp.services.EmptyService;
import ru.aldera.hivetaxidriverapp.ui.base.ActivityBase;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.coronacertificate.CovidCertificateFragment;
import ru.aldera.hivetaxidriverapp.ui.crash.FragmentCrashList;
import ru.aldera.hivetaxidriverapp.ui.dialogs.calls.CallsDialog;
import ru.aldera.hivetaxidriverapp.ui.dialogs.cars.CarListDialog;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.freeride.TariffChoiceFragment;
import ru.aldera.hivetaxidriverapp.ui.home.HomeFragment;
import ru.aldera.hivetaxidriverapp.ui.money.MoneyFragment;
import ru.aldera.hivetaxidriverapp.ui.money.payments.FragmentPayments;
import ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi.FPayQiwiSetMoney;
import ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi.FragmentPayQiwiSelectPhone;
import ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi.FragmentPayQiwiSuccess;
import ru.aldera.hivetaxidriverapp.ui.money.payments.tinkoff.FragmentPayCard;
import ru.aldera.hivetaxidriverapp.ui.navi.NaviUtils;
import ru.aldera.hivetaxidriverapp.ui.options.OptionsFragment;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentConfirmBonuses;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentFinishOrderEdit;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentOrderAlarmConfirmation;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentOrderLateArrival;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentOrderWork;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentOrderWorkFinish;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentTaximetr;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentTaximetrHive;
import ru.aldera.hivetaxidriverapp.ui.order.FragmentValidateOrderComplect;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.FragmentOrderInfo;
import ru.aldera.hivetaxidriverapp.ui.orderslist.FragmentOrdersTabs;
import ru.aldera.hivetaxidriverapp.ui.push.FragmentModelObjPushNews;
import ru.aldera.hivetaxidriverapp.ui.push.FragmentPushNews;
import ru.aldera.hivetaxidriverapp.ui.radar.FragmentRadar;
import ru.aldera.hivetaxidriverapp.ui.radar.FragmentRadarEditor;
import ru.aldera.hivetaxidriverapp.ui.settings.SettingsFragment;
import ru.aldera.hivetaxidriverapp.ui.stand.SelectStandFragment;
import ru.aldera.hivetaxidriverapp.ui.support.SupportFragment;
import ru.aldera.hivetaxidriverapp.ui.tariff.TariffsFragment;
import ru.aldera.hivetaxidriverapp.ui.transfer.TransferMoneyFragment;
import ru.aldera.hivetaxidriverapp.ui.window.ActivityAlarmAlertStatus;
import ru.aldera.hivetaxidriverapp.ui.window.FragmentGPSStatus;
import ru.aldera.hivetaxidriverapp.ui.window.FragmentUpdAppDialog;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityWork extends ActivityBase {
    /**
     * Side drawer container; startWorkFlow hides it and locks the drawer closed, so on first start
     * the drawer cannot be swiped open.
     */
    @BindView(R.id.work_option_drawer_container)
    FrameLayout flGpsDrawerContainer;

    @BindView(R.id.work_drawer_layout)
    DrawerLayout workDrawerLayout;

    /**
     * Holder of the new-news fragment; showNewsFragment and hideNewsFragment toggle its visibility
     * together with adding or removing the fragment.
     */
    @BindView(R.id.work_new_news_fragment_container)
    View contNewNews;

    /**
     * Full-screen progress overlay, toggled by showProgress and hideProgress and by the progress
     * and connection bus events.
     */
    @BindView(R.id.work_progress_frame)
    View progressFrame;

    /**
     * Overlay for the extra container that is shown by fading alpha to 1 and hidden by setting
     * alpha to 0; its clickable flag decides whether it takes touches while visible.
     */
    @BindView(R.id.work_extra_fragment_container_progress)
    View workExtraProgress;

    /**
     * Static, so it outlives a single instance: onCreate sets it true when restoring from saved
     * state and false on a fresh start, and startWorkFlow sets it true after the one-time setup.
     * onResume deletes the temp file and sends analytics only once it is true.
     */
    private static boolean initialized;

    /**
     * Root view the permission snackbar is attached to.
     */
    @BindView(R.id.body_a_work)
    View bodyApp;

    /**
     * Set by closeApp just before finishing so the following onPause skips the background order
     * notification; onResume resets it.
     */
    private boolean appClosing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The session starts before super.onCreate and only on a fresh start, so a restore after
        // recreate() reuses the running session.
        if (savedInstanceState == null) App.instance.startSession();
        super.onCreate(savedInstanceState);
        // After recreate() or process restore savedInstanceState is non-null, which marks the
        // screen as already set up, so startWorkFlow skips showHome and the plan and news
        // requests.
        initialized = savedInstanceState != null;
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);

        // Registering before the permission requests lets bus events posted during setup reach the
        // handlers below.
        AppServices.bus().register(this);

        // On a fresh start the work flow waits for permissions. On Lollipop and later
        // startWorkFlow runs only from onRequestPermissionsResult with request code 2; on older
        // versions it runs right away.
        if (savedInstanceState == null) {
            requestOverlayPermission();
            requestIgnoreBatteryOptimization();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestLocationAndStoragePermissions();
            } else {
                startWorkFlow();
            }
        }
    }

    /**
     * Asks the system to exempt the app from battery optimization on API 23 and later. Any
     * exception from startActivity is printed and ignored, so the work flow goes on whether or not
     * the settings screen opens.
     */
    private void requestIgnoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // Checks the exemption for a fixed package name, while the intent below is built from
            // getPackageName().
            if (!powerManager.isIgnoringBatteryOptimizations("ru.aldera.hivetaxidriverapp.yaltaveterok")) {
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the overlay permission screen on API 23 and later when drawing over other apps is not
     * allowed. The result comes back with request code 1, which onActivityResult forwards to
     * FragmentPayCard only if that fragment is on top.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Request code 2 is matched in onRequestPermissionsResult, which expects exactly two results
     * in this order: location first, storage second.
     */
    private void requestLocationAndStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 2);
    }

    /**
     * Removes a leftover update file, if ApkStorage reports a path and the file exists. The result
     * of delete() is not checked.
     */
    private void deleteTempFile() {
        String path = ApkStorage.getTempFilePath();

        if (path == null) return;

        File file = new File(path);

        if (file.exists()) file.delete();

    }

    /**
     * Sends the news request only while App.instance.newsUpdateNeeded is set. The reply comes back
     * as BusWSCarFleetNews, whose handler clears that flag.
     */
    private void requestCarFleetNews() {
        if (App.instance.newsUpdateNeeded) WSCarFleetNews.request(50);
    }

    /**
     * Shared by the first start and by the permission result. The setup part runs once per process
     * while initialized is false; the intent handling below runs on every call.
     */
    private void startWorkFlow() {
        if (!initialized) {
            // The activity may already be finishing, for example after closeApp ran from the
            // permission snackbar, so no fragments are added then.
            if (isFinishing()) return;
            flGpsDrawerContainer.setVisibility(View.GONE);
            workDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, flGpsDrawerContainer);

            showHome();

            // Проверим тариф, если нет активных попросим
            AppServices.handler().postDelayed(() -> {
                // Runs 500 ms later, after showHome has been committed. It asks the server for the
                // active plan only when none is cached and the shift is open; the reply arrives as
                // BusDriverPlansGetActive and may open the tariffs screen.
                if (AppServices.driver().activePlan == null) {
                    if (AppServices.driver().isShiftOpen()) WSDriverPlansGetActive.request();
                }
            }, 500);


            requestCarFleetNews();
        }
        //проверяем, запущена ли Activity в ответ на нажатие заказ-оффера
        Intent intent = getIntent();
        // The two offer actions go through onNewIntent so they are handled the same way as when
        // the activity is already running. pendingOrderId is used only when the intent or its
        // action is null.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("SHOW_OFFER_ORDER") || intent.getAction().equals("ACTION_SHOW_ORDER_STATUS_RESERVED")) {
                onNewIntent(intent);
            }
        } else if (AppServices.pendingOrderId != null) {
            showOrder(AppServices.pendingOrderId);
        }

        initialized = true;
    }

    /**
     * Builds the start intent from any Context. CLEAR_TOP brings an existing instance forward and
     * removes activities above it, and NEW_TASK allows starting from a non-activity context such
     * as a service.
     */
    public static void launch(Context context, Intent intent) {
        Intent intentActivity = new Intent(
                context,
                ActivityWork.class
        );
       //Для того, чтобы старт начинался с этой активити.
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Copies timeMillis and kindIntent only when timeMillis is non-zero. For example, a source
        // intent with kindIntent 2 but no timeMillis passes neither, so handleIntentKind later
        // reads -1 and does nothing.
        if(intent != null) {
            long sourceTimeMillis = intent.getLongExtra("timeMillis", 0);
            int kindIntent = intent.getIntExtra("kindIntent", -1);
            if(sourceTimeMillis != 0) {
                intentActivity.putExtra("timeMillis", sourceTimeMillis);
                intentActivity.putExtra("kindIntent", kindIntent);
            }
        }
        context.startActivity(intentActivity);
    }


    /**
     * The alarm container is separate from the top, info and extra layers, so replaceTopFragment
     * and replaceInfoFragment leave alarms such as the GPS status in place.
     */
    private void showAlarmFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_alarm_container, fragment)
                .commitAllowingStateLoss();
    }

    public void showPayCard() {
        replaceTopFragment(FragmentPayCard.newInstance());
    }

    public void showPayments() {
        replaceTopFragment(FragmentPayments.newInstance());
    }

    /**
     * Null-checked, unlike showProgress, so it can be called before or without the bound view.
     */
    public void hideProgress() {
        if (progressFrame != null) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        progressFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any fade-in still running so a later showExtraProgress starts again from alpha 0,
     * and turns clickable off so touches reach the views underneath.
     */
    public void hideExtraProgress() {
        workExtraProgress.setClickable(false);
        workExtraProgress.clearAnimation();
        workExtraProgress.animate().cancel();
        workExtraProgress.setAlpha(0);
    }

    /**
     * Clickable is set before the 500 ms fade so touches are taken from the moment the overlay
     * starts to appear.
     */
    public void showExtraProgress() {
        workExtraProgress.setClickable(true);
        workExtraProgress.animate().alpha(1f).setDuration(500).start();
    }

    public void showRadar() {
        replaceTopFragment(FragmentRadar.newInstance());
    }

    public void showHiveInfo() {
        replaceTopFragment(FragmentHiveInfo.newInstance());
    }

    public void showTariffs() {
        showExtraFragment(TariffsFragment.newInstance());
    }

    public void showSettings() {
        replaceTopFragment(SettingsFragment.newInstance());
    }

    /**
     * A null AppConfig.supportUrl means the in-app support screen; otherwise the URL is opened
     * with ACTION_VIEW in whatever app handles it.
     */
    public void openSupport() {
        String link = AppConfig.supportUrl;
        if (link == null) {
            replaceTopFragment(SupportFragment.newInstance());
        } else {
            Intent p = new Intent();
            p.setAction(Intent.ACTION_VIEW);
            p.setData(Uri.parse(link));
            startActivity(p);
        }
    }

    /**
     * With exactly one car it is selected and the shift is started at once, with progress shown
     * until a reply event hides it. In every other case, zero cars included, the car list dialog
     * is shown; zero cars also shows a toast first.
     */
    public void selectCar() {
        List<WS_Car> carList = AppServices.driver().getCars();
        int cnt = carList.size();
        if (cnt == 0) Toast.makeText(this, R.string.home_no_cars, Toast.LENGTH_LONG).show();
        if (cnt == 1) {
            WS_Car car = carList.get(0);
            AppServices.driver().selectedCarId = car.id;
            WSShiftBegin.request();
            showProgress();
        } else {
            new CarListDialog().show(getSupportFragmentManager(), "DialogCarList");
        }
    }

    public void showOrdersTabs(int position) {
        replaceTopFragment(FragmentOrdersTabs.create(position));
    }

    public void showRadarEditor(int intent) {
        replaceTopFragment(FragmentRadarEditor.newInstance(intent));
    }

    /**
     * Stops the session before leaving so ActivityStart begins with no active session. The same
     * sequence runs on BusInvalidIdentity.
     */
    public void returnToStart() {
        App.instance.stopSession();

        finish();
        startActivity(new Intent(this, ActivityStart.class));
    }

    /**
     * Refused while the taximeter runs, with a toast. Otherwise appClosing is set before finish()
     * so the onPause that follows posts no background notification, the floating window is turned
     * off, and the session stops after the dummy activity has been started.
     */
    public void closeApp() {
        if (!AppServices.driver().orders.isTaximeterRunning()) {
            appClosing = true;
            setTaximetrWindow("home");
            Intent startMain = new Intent(ActivityWork.this, ActivityDummy.class);
            startActivity(startMain);
            finish();
            App.instance.stopSession();
        } else
            Toast.makeText(this, R.string.error_exit_app_teximetr, Toast.LENGTH_LONG).show();
    }

    /**
     * Nothing is shown for an id that is not in the driver's order list. When the finish screen is
     * visible in the info container, the order is offered in a popup so the finish flow is not
     * replaced.
     */
    public void showOrder(long orderId) {
        Order order = AppServices.driver().orders.get(orderId);
        if (order == null) return;

        BaseFragment fTop =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_top_fragment_container);
        BaseFragment fInfo =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_info_fragment_container);

        if (fInfo instanceof FragmentOrderWorkFinish && fInfo.isVisible()) {
            showDialogFragment(FragmentExtraOrderOfferPopup.newInstance(orderId));
            return;
        }

        // An assigned order opens in the extra container unless the order work or order info
        // screen is already visible; every other case shows the offer popup in the dialog
        // container.
        boolean isActiveOrder = order.isAssigned();
        boolean isHome = fTop instanceof FragmentOrderWork && fTop.isVisible() ||
                fInfo instanceof FragmentOrderInfo && fInfo.isVisible();

        if (isActiveOrder && !isHome) {
            showExtraFragment(FragmentOrderInfo.newInstance(orderId));
        } else if (isHome) {
            showDialogFragment(FragmentExtraOrderOfferPopup.newInstance(orderId));
        } else {
            showDialogFragment(FragmentExtraOrderOfferPopup.newInstance(orderId));
        }

    }

    /**
     * Every top-level screen change passes through here. It shows the GPS alarm when GPS is off
     * and clears the extra and info layers so no stale order panel stays over the new screen.
     * commitAllowingStateLoss lets this run from bus events after the state has been saved.
     */
    public void replaceTopFragment(Fragment newFragment) {
        if (isFinishing()) return;
        if (!KeyboardUtils.isGpsEnabled()) {
            showAlarmFragment(FragmentGPSStatus.newInstance());
        }
        clearExtraFragment();
        clearInfoFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_top_fragment_container, newFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Clears only the extra layer, so the top screen under the order panel stays as it is.
     */
    public void replaceInfoFragment(Fragment newFragment) {
        if (isFinishing()) return;
        clearExtraFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_info_fragment_container, newFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Has no finishing check, unlike the other replace methods, and replaces whatever popup the
     * dialog container held.
     */
    public void showDialogFragment(Fragment newFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_dialog_container, newFragment)
                .commitAllowingStateLoss();
    }

    public void showExtraFragment(Fragment newFragment) {
        if (isFinishing()) return;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_extra_fragment_container, newFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing while finishing or when the dialog container is empty.
     */
    public void removeDialogFragment() {
        if (isFinishing()) return;
        BaseFragment dialogFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_dialog_container);
        if (dialogFragment == null) return;
        removeFragment(dialogFragment);
    }

    /**
     * The dialog is tagged DialogCancelOrder, the tag dismissCancelDialog looks up. Confirming
     * shows progress and sends the decline request; the reply events are expected to hide the
     * progress again.
     */
    public void confirmOrderReject(long orderId) {
        DefaultDialog.Builder builder = DefaultDialog.builder();
        builder.setTitle(getString(R.string.dialog_order_cancel_title));
        builder.setMessage(getString(R.string.order_do_reject));
        builder.setPositiveText(getString(R.string.yes));
        builder.setNegativeText(getString(R.string.no));
        builder.setPositiveListener(() -> {
            showProgress();
            WSOrderDecline.request(orderId);
        });
        builder.build().show(getSupportFragmentManager(), "DialogCancelOrder");
    }

    public void showTaximetr(long orderId) {
        replaceInfoFragment(FragmentTaximetr.newInstance(orderId));
    }

    public void showLateArrival(long orderId) {
        replaceInfoFragment(FragmentOrderLateArrival.newInstance(orderId));
    }

    public void showTransfer(float balance, long arenda) {
        replaceTopFragment(TransferMoneyFragment.newInstance());
    }

    public void showMoney() {
        replaceTopFragment(MoneyFragment.newInstance());
    }

    public void showCallsDialog() {
        new CallsDialog().show(getSupportFragmentManager(), "DialogCalls");
    }

    public void showStandSelection() {
        showExtraFragment(SelectStandFragment.newInstance());
    }

    public void showCovidCertificate() {
        replaceTopFragment(CovidCertificateFragment.newInstance());
    }

    public void showCrashList() {
        replaceTopFragment(FragmentCrashList.newInstance());
    }

    public void showUpdateDialog() {
        showDialogFragment(FragmentUpdAppDialog.newInstance());
    }

    public void showHome() {
        replaceTopFragment(HomeFragment.newInstance());
    }

    /**
     * Request code 14 comes back from the app settings screen opened by the permission snackbar.
     * Permissions are requested again, so the flow loops through onRequestPermissionsResult until
     * both are granted or the app is closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            requestLocationAndStoragePermissions();
        } else {
            // Any other result is passed on only when FragmentPayCard is the top fragment;
            // otherwise it is dropped.
            BaseFragment topFragment =
                    (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_top_fragment_container);
            if (topFragment instanceof FragmentPayCard) {
                FragmentPayCard fPayCard = (FragmentPayCard) topFragment;
                fPayCard.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Acts only when the info container holds the finish fragment: it sets the ride cost to the
     * given value and then sends the completion, in that order, so the cost is set before
     * completion is sent.
     */
    public void updateOrderFinishProgress(float progress) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.work_info_fragment_container);
        if (f instanceof FragmentOrderWorkFinish) {
            FragmentOrderWorkFinish fragm = (FragmentOrderWorkFinish) f;
            fragm.setRideCost(progress);
            fragm.sendOrderComplete();
        }
    }

    /**
     * A null fragment is ignored, which lets callers pass the result of findFragmentById straight
     * in.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void showFinishOrderEdit(String costValue, String contrator, Boolean secondTry) {
        showExtraFragment(FragmentFinishOrderEdit.newInstance(costValue, contrator, secondTry));
    }

    public void showValidateComplect(long orderId, boolean needVerify) {
        replaceInfoFragment(FragmentValidateOrderComplect.newInstance(orderId, needVerify));
    }

    public void showOrderWorkFinish(long orderId, CostResult costResult, CostResult initialCostResult) {
        replaceInfoFragment(FragmentOrderWorkFinish.newInstance(orderId, costResult, initialCostResult));
    }

    public void showQiwiPhoneSelect(WSPaymentGetCredentials.Payments registered) {
        replaceTopFragment(FragmentPayQiwiSelectPhone.newInstance(registered));
    }

    public void showQiwiSetMoney(String QiwyAmount, long totalCost, ArrayList<String> phones) {
        replaceTopFragment(FPayQiwiSetMoney.newInstance(QiwyAmount, totalCost, phones));
    }

    public void showQiwiSuccess(String amount, String phone) {
        replaceTopFragment(FragmentPayQiwiSuccess.newInstance(amount, phone));
    }

    public void showBonuses(BigDecimal costResult, BigDecimal bonusAmount) {
        showAlarmFragment(FragmentConfirmBonuses.newInstance(costResult, bonusAmount));
    }

    /**
     * Makes the holder visible before adding the fragment so it appears together with its
     * container.
     */
    public void showNewsFragment() {
        if (isFinishing()) return;
        contNewNews.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.work_new_news_fragment_container, FragmentNewNews.newInstance())
                .commitAllowingStateLoss();
    }

    public void hideNewsFragment() {
        if (isFinishing()) return;
        contNewNews.setVisibility(View.GONE);
        BaseFragment newNewsFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_new_news_fragment_container);
        if (newNewsFragment != null) {
            removeFragment(newNewsFragment);
        }
    }

    /**
     * Also resets the extra progress overlay, so an overlay left by the removed fragment does not
     * keep blocking touches.
     */
    public void clearExtraFragment() {
        if (isFinishing()) return;
        hideExtraProgress();
        BaseFragment extraFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_extra_fragment_container);
        removeFragment(extraFragment);
    }

    public void clearInfoFragment() {
        if (isFinishing()) return;
        BaseFragment infoFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_info_fragment_container);
        removeFragment(infoFragment);
    }

    /**
     * Offers the back press to fragments from the most recently added to the oldest. The first one
     * whose onBackPressed returns true consumes it; otherwise the default behaviour finishes the
     * activity. Every fragment in the list is cast to BaseFragment.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        Collections.reverse(fragmentList);
        for (Fragment fragment : fragmentList) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment != null && baseFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Zero marks the activity as destroyed, against 1 in onResume and 2 in onPause;
        // onBusOnLogOut reads this value.
        App.workActivityState = 0;
        AppServices.bus().unregister(this);
        super.onDestroy();
        //Убираем клавиру если не закрылась
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clears the input method manager's references to views and ends its current input through
        // reflection. When a field or method does not exist on the running platform the Throwable
        // is caught and printed, so onDestroy still completes.
        try {
            Field f = imm.getClass().getDeclaredField("mNextServedView");
            f.setAccessible(true);
            f.set(imm, null);
            Field f2 = imm.getClass().getDeclaredField("mServedView");
            f2.setAccessible(true);
            f2.set(imm, null);
            Method m = imm.getClass().getDeclaredMethod("finishInputLocked");
            m.setAccessible(true);
            m.invoke(imm);
        }catch (Throwable e) {
            e.printStackTrace();
        }
   }

    @Override
    protected void onPause() {
        App.workActivityState = 2;

        // While an order is current, a notification is posted as the screen goes to the
        // background, except when closeApp is leaving the app.
        Long orderId = AppServices.driver().orders.getCurrentOrderId();
        if (orderId != null && !appClosing) {
            AppServices.notifications().showOrderNotification(orderId, AppServices.context(), "работа в фоне", 56);
        }

        super.onPause();

        // The floating taximeter window logic below runs only when the
        // App.RESPESENTATION_IN_A_WORK_ONPAUSE flag is set.
        if (!App.RESPESENTATION_IN_A_WORK_ONPAUSE) return;
        String idActivityParent;

        // The stored parent id is used once and then cleared at the end, so a later pause without
        // a new id falls back to home.
        if (AppServices.prefs().parentActivityId != null) {
            idActivityParent = AppServices.prefs().parentActivityId;
        } else {
            idActivityParent = "home";
        }

        // With an order in work, EmptyService is started with enabledWindowTaximetr true so the
        // taximeter can stay visible over other apps; otherwise the window is turned off.
        if (AppServices.driver().orders.hasOrderInWork()) {
            Intent intent = new Intent(this, EmptyService.class);
            intent.putExtra("enabledWindowTaximetr", true);
            intent.putExtra("appIdParent", idActivityParent);
            startService(intent);
        } else {
            setTaximetrWindow("home");
        }
        AppServices.prefs().parentActivityId = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the request with code 2 and exactly two results. Zero is
        // PERMISSION_GRANTED. For example, location granted and storage denied gives the media
        // snackbar; location denied shows the location snackbar whatever the storage result is.
        if (requestCode == 2 && grantResults.length == 2) {
            boolean isLocationPermGranted = grantResults[0] == 0;
            boolean isMediaPermGranted = grantResults[1] == 0;
            if (isLocationPermGranted && isMediaPermGranted) {
                startWorkFlow();
            } else {
                if (!isLocationPermGranted) {
                    // Code 14 links the snackbar to onActivityResult and to closing the app when
                    // the snackbar is swiped away.
                    showPermissionSnackbar(getString(R.string.snackbar_mess_geo_location), getString(R.string.snackbar_title_gl), 14);
                } else {
                    showPermissionSnackbar(getString(R.string.snackbar_mess_media), getString(R.string.snackbar_title_media), 14);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showOptions() {
        replaceTopFragment(OptionsFragment.newInstance());
    }

    public void showTariffChoice(List<WS_ClientTariff> tariff) {
        replaceTopFragment(TariffChoiceFragment.newInstance(tariff));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State 1 marks the activity as in the foreground; onBusOnLogOut shows its dialog only in
        // this state.
        App.workActivityState = 1;
        String fcm = AppServices.pushSettings().getFcmToken();
        // Sends the FCM token again only when one exists and push settings report it as updated.
        if (fcm != null && AppServices.pushSettings().isFcmTokenUpdated()) {
            WSAppRegisterFcm.request(fcm);
        }

        appClosing = false;

        Long orderId = AppServices.driver().orders.getCurrentOrderId();
        if (orderId != null
                && (App.workActivityState == 0 || App.workActivityState == 2)
        ) {
            AppServices.notifications().showOrderNotification(orderId, AppServices.context(), "работа в активности", 50);
        }

        // Turns the floating taximeter window off each time the screen is visible again.
        setTaximetrWindow("home");
        //Удалим неудалившийся temp-файл обновления
        if (initialized) {
            deleteTempFile();
            App.instance.getTracker().setScreenName("aWork");
            App.instance.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Runs last, after the window and the notification have been handled for the resumed
        // screen.
        AppServices.onWorkResumed();
    }

    /**
     * Also called directly by startWorkFlow with the launch intent. The push kind is handled
     * before the order id, and an intent without extras stops there.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        handleIntentKind(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // SHOW_OFFER_ORDER opens the order through showOrder, and the reserved-status action shows
        // the confirmation alarm. Any other action opens the screen for the order's status,
        // falling back to orders tab 1 when the order is not in the list.
        if (extras.containsKey("orderId")) {
            long orderId = extras.getLong("orderId", 0);
            if ("SHOW_OFFER_ORDER".equals(intent.getAction())) {
                showOrder(extras.getLong("orderId", 0));
            } else if ("ACTION_SHOW_ORDER_STATUS_RESERVED".equals(intent.getAction())) {
                showAlarmFragment(FragmentOrderAlarmConfirmation.newInstance(orderId));
            } else if (!handleOrderStatus(orderId)) {
                showOrdersTabs(1);
            }
        }
    }

    public void showPushNews(int position) {
        replaceTopFragment(FragmentPushNews.newInstance(position));
    }

    /**
     * Matches the tag used in confirmOrderReject, so an open decline confirmation can be closed
     * from outside.
     */
    public void dismissCancelDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DialogCancelOrder");
        if (fragment instanceof DefaultDialog) {
            ((DefaultDialog) fragment).dismiss();
        }
    }

    /**
     * Starts EmptyService with enabledWindowTaximetr false and the given parent id; onPause sends
     * the same extras with true.
     */
    private void setTaximetrWindow(String activityId) {
        Intent intent = new Intent(this, EmptyService.class);
        intent.putExtra("enabledWindowTaximetr", false);
        intent.putExtra("appIdParent", activityId);
        startService(intent);
    }

    private void showPermissionSnackbar(String message, String title, int requestCode) {
        // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until dismissed, and -1 is the
        // colour int for opaque white. Up to five lines lets longer permission messages show in
        // full.
        Snackbar snackbar = Snackbar.make(this.bodyApp, message, -2);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(-1);
        textView.setMaxLines(5);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar1, int event) {
                // Event 0 is DISMISS_EVENT_SWIPE: swiping the snackbar away with code 14 closes
                // the app. Tapping the action dismisses with a different event, so the app stays
                // open.
                if (event == 0 && requestCode == 14) {
                    closeApp();
                }
            }
        });
        snackbar.setAction((CharSequence)getString(R.string.name_item_menu_setting), (View.OnClickListener) (v)
                -> {
            Toast.makeText(this, String.format(getString(R.string.snackbar_alert), title), Toast.LENGTH_LONG).show();
            // Opens the app details settings screen with the given request code, so returning from
            // it lands in onActivityResult.
            startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName())), requestCode);
            snackbar.dismiss();
        }).show();
    }

    /**
     * Returns false only when the order is not in the driver's list; otherwise one fragment is
     * placed in the info container based on status. With the xxx theme the taximeter and work
     * screens use FragmentTaximetrHive.
     */
    public boolean handleOrderStatus(long orderId) {
        boolean xxx = AppServices.prefs().getThemeName().equals("xxx");
        Order order = AppServices.driver().orders.get(orderId);
        if (order == null) return false;
        switch (order.status) {
            case 1:
            case 7:
                replaceInfoFragment(FragmentOrderInfo.newInstance(orderId));
                break;
            case 4:
                if (xxx) {
                    replaceInfoFragment(FragmentTaximetrHive.newInstance(orderId));
                } else {
                    showTaximetr(orderId);
                }
                break;
            default:
                // showActiveOrder runs first, for its side effect, and may already have placed a
                // status-4 order's taximeter. For example, a status-2 order while another order
                // has status 4 leaves that taximeter shown; a status-3 order with no status-4
                // orders opens the order work screen.
                if (!showActiveOrder() || order.status != 2) {
                    if (xxx)
                        replaceInfoFragment(FragmentTaximetrHive.newInstance(orderId));
                    else replaceInfoFragment(FragmentOrderWork.newInstance(orderId));
                }
                break;
        }
        return true;
    }

    /**
     * A null argument falls back to the activity's own intent. kindIntent 1 opens push news at tab
     * 0; kindIntent 2 refreshes fleet news and opens tab 1; any other value, including the default
     * -1, does nothing.
     */
    private void handleIntentKind(Intent intent) {
        if (intent == null) intent = getIntent();
        if (intent == null) return;

        if (App.instance.newsUpdateNeeded) requestCarFleetNews();

        int kindIntent = intent.getIntExtra("kindIntent", -1);
            switch (kindIntent) {
                case 1:
                    showPushNews(0);
                    break;
                case 2:
                    requestCarFleetNews();
                    showPushNews(1);
                    break;
            }
    }

    /**
     * Opens the taximeter for the first order in list order whose status is 4 and returns true;
     * returns false when no order has that status.
     */
    private boolean showActiveOrder() {
        List<Order> orders = AppServices.driver().orders.getAll();
        for (Order order : orders) {
            String currentTheme = AppServices.prefs().getThemeName();
            switch (order.status) {
                case 4:
                    if (currentTheme.equals("xxx")) {
                        replaceInfoFragment(FragmentTaximetrHive.newInstance(order.id));
                    } else {
                        showTaximetr(order.id);
                    }
                    return true;
            }
        }

        return false;
    }

    @Subscribe
    public void onBusInsertPush(BusInsertPush event) {
        showDialogFragment(FragmentModelObjPushNews.newInstance(event.modelObjPushNews));
    }

    @Subscribe
    public void onBusUpdateNews(BusUpdateNews event) {
        requestCarFleetNews();
    }

    /**
     * The flag is cleared before processing, so a second result arriving without a new request is
     * ignored. An empty or null result clears the whole local store.
     */
    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews event) {
        if (isFinishing() || !App.instance.newsUpdateNeeded) return;
        App.instance.newsUpdateNeeded = false;
        ArrayList<WS_Article> news = event.result;

        if (news == null || news.size() == 0) {
            AppServices.newsStore().clear();
            return;
        }

        ArrayList<Long> newIds = new ArrayList<>();

        // Syncs the local store with the server list. For example, store ids 1 and 2 and a result
        // of 2 with a changed title plus 3 gives: 2 replaced, 3 inserted, then 1 deleted in the
        // loop below.
        for (WS_Article article : news) {
            newIds.add(article.articleId);

            if (AppServices.newsStore().count(article.articleId) == 0) {
                AppServices.newsStore().insert(article);
            } else {
                WS_Article oldArticle = AppServices.newsStore().get(article.articleId);
                // An article counts as unchanged only when content, title and date are all equal.
                boolean isEqual =
                        oldArticle.content.equals(article.content) &&
                                oldArticle.title.equals(article.title) &&
                                oldArticle.date.equals(article.date);

                if (!isEqual) {
                    AppServices.newsStore().delete(article.articleId);
                    AppServices.newsStore().insert(article);
                }
            }
        }

        ArrayList<WS_Article> oldNews = AppServices.newsStore().getAll();
        if (oldNews == null) return;

        // Removes stored articles the server no longer returns, using the id list collected above.
        for (WS_Article article : oldNews) {
            if (!newIds.contains(article.articleId)) {
                AppServices.newsStore().delete(article.articleId);
            }
        }

        // The news panel opens only when unread articles remain after the sync.
        if (AppServices.newsStore().getUnreadCount() == 0)
            return;
        showNewsFragment();
    }

    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult event) {
        // Only status 5 is handled. The taximeter calculator is reset, the order is set to status
        // 2 if it is still in the list, and the next screen is chosen from the first order in the
        // list.
        if (event.orderStatus == null) return;
        if (event.orderStatus == 5) {
            CalculatorRegistry.getInstance().reset();
            if (AppServices.driver().orders.get(event.orderId) != null)
                AppServices.driver().orders.setStatus(event.orderId, 2);
            List<Order> orders = AppServices.driver().orders.getAll();
            if (orders.size() != 0) {
                Order order = orders.get(0);
                // A first order in status 2 opens its info panel; any other status opens orders
                // tab 3. With no orders, an open shift gives orders tab 1 and a closed shift gives
                // the home screen.
                if (order.status == 2) {
                    replaceInfoFragment(FragmentOrderInfo.newInstance(order.id));
                } else {
                    showOrdersTabs(3);
                }
            } else if (AppServices.driver().isShiftOpen()) {
                showOrdersTabs(1);
            } else {
                showHome();
            }
        }
    }

    @Subscribe
    public void onBusConnectionStateChanged(BusConnectionStateChanged event) {
        // The progress overlay is shown only when the event is not connecting and no taximeter
        // runs, so a running ride is never covered by it.
        if (!event.isConnecting && !AppServices.driver().orders.isTaximeterRunning())
            showProgress();
        else
            hideProgress();
    }

    @Subscribe
    public void onBusNewVersionAvailable(BusNewVersionAvailable ev) {
        showAlarmFragment(FragmentNewVersion.newInstance());
    }

    /**
     * Stops the session and leaves for the dummy activity after showing the fatal error toast.
     */
    @Subscribe
    public void onBusErrorFatal(BusErrorFatal event) {
        Toast.makeText(this, R.string.error_fatal_message, Toast.LENGTH_LONG).show();
        App.instance.stopSession();

        Intent intent = new Intent(this, ActivityDummy.class);
        startActivity(intent);
        finish();
    }

    /**
     * The floating window is turned off first. In the foreground (state 1) a non-cancelable dialog
     * waits for the driver before stopping the session; otherwise the session stops and the
     * activity finishes at once.
     */
    @Subscribe
    public void onBusOnLogOut(BusOnLogOut event) {
        setTaximetrWindow("home");
        if (App.workActivityState == 1) {
            DefaultDialog.Builder builder = DefaultDialog.builder();
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.error_stop));
            builder.setMessage(getString(R.string.error_stop_message));
            builder.setPositiveText(getString(R.string.ok));
            builder.setPositiveListener(() -> {
                App.instance.stopSession();
                finish();
            });
            builder.build().show(getSupportFragmentManager(), "DialogSessionError");
        } else {
            App.instance.stopSession();
            finish();
        }
    }

    @Subscribe
    public void onBusHideProgress(BusHideProgress event) {
        hideProgress();
    }

    @Subscribe
    public void onBusShowProgress(BusShowProgress event) {
        showProgress();
    }

    @Subscribe
    public void onBusInvalidIdentity(BusInvalidIdentity event) {
        App.instance.stopSession();

        finish();
        startActivity(new Intent(this, ActivityStart.class));
    }

    /**
     * Counts to 2 only when the info container holds FragmentOrderWork: empty gives 0 and any
     * other fragment gives 1. So the order list opens unless the driver is already on the order
     * work screen.
     */
    @Subscribe
    public void onBusWishShowOrderList(BusWishShowOrderList event) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.work_info_fragment_container);
        int viewedOrdersGroup = 0;
        if (fragment != null) viewedOrdersGroup++;
        if (fragment instanceof FragmentOrderWork) viewedOrdersGroup++;
        if (viewedOrdersGroup != 2) showOrdersTabs(event.orderType);
    }

    @Subscribe
    public void onBusWishShowOrder(BusWishShowOrder event) {
        handleOrderStatus(event.orderId);
    }

    /**
     * With the xxx theme the order is shown in the app instead of being sent to an external
     * navigator.
     */
    @Subscribe
    public void onBusOrderForNavi(BusOrderForNavi event) {
        if (!AppServices.prefs().getThemeName().equals("xxx")) {
            NaviUtils.openNavigator(event.item, this);
        } else {
            handleOrderStatus(event.item.id);
        }
    }

    /**
     * Reacts only to removals on channel 2 that the driver did not request: order discharging is
     * turned off locally and on the server, a sound plays and the cancel alert opens.
     */
    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.channel == 2
                && !event.finishRequested) {
            AppServices.prefs().setOrdersDischarging(false);
            WSMethodOrdersDischarging.request(false);
            AppServices.sounds().play(5, false);
            ActivityAlarmAlertStatus.start(this, 0, getString(R.string.order_was_canceled));
        }
    }

    @Subscribe
    public void onBusPreorderTimeChanged(BusPreorderTimeChanged event) {
        AppServices.sounds().play(5, false);
        ActivityAlarmAlertStatus.start(this, 0, getString(R.string.time_was_changed));
    }

    /**
     * Shows the alarm only when App.instance.blockObjectInfo holds data.
     */
    @Subscribe
    public void onDiasabledStopList(BusDiasabledStopList event) {
        if (App.instance.blockObjectInfo != null) showAlarmFragment(FragmentBlockObjectInfo.newInstance());
    }

    /**
     * Re-authenticates the socket session 5000 ms later. The check runs when the event arrives;
     * the delayed call itself does not check whether the activity still exists.
     */
    @Subscribe
    public void onBusRestartWsSession(BusRestartWsSession event) {
        if (isFinishing()) return;
        AppServices.handler().postDelayed(WSSessionAuth::request, 5000);
    }

    /**
     * The tariffs screen opens only when the server reports no activation info, the shift is open
     * and no order is in work.
     */
    @Subscribe
    public void onBusDriverPlanGetActive(BusDriverPlansGetActive event) {
        if (event.ws_activationInfo == null && AppServices.driver().isShiftOpen() &&
                !AppServices.driver().orders.hasOrderInWork()) {
            showTariffs();
        }
    }

    @Subscribe
    public void onBusDriverPlansDeactivated(BusDriverPlansDeactivated event) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.work_top_fragment_container);
        boolean tariffsShown = f instanceof TariffsFragment;
        // Plays a sound and opens tariffs when the shift is open, there is no active order and the
        // top container does not hold TariffsFragment.
        if (AppServices.driver().isShiftOpen() && !AppServices.driver().orders.hasActiveOrder() && !tariffsShown) {
            AppServices.sounds().play(10, false);
            showTariffs();
        }
    }

    @Subscribe
    public void onBusInitThemeAuto(BusInitThemeAuto event) {
        // Theme changes are held back while the taximeter runs. When applyAutoTheme reports a
        // change, recreate() restores the activity with saved state, so onCreate marks it
        // initialized and setup does not run again.
        if (AppServices.driver().orders.isTaximeterRunning()) return;
        if (AppServices.prefs().applyAutoTheme()) {
            recreate();
        }
    }

    @Subscribe
    public void onBusConnectWithClientSuccess(BusConnectWithClientSuccess event) {
        Toast.makeText(this, R.string.client_connection_request_sent, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onBusConnectWithDispatcherSuccess(BusConnectWithDispatcherSuccess event) {
        Toast.makeText(this, R.string.disp_connection_request_sent, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onBusFakeGPS(BusFakeGPS event) {
        if (isFinishing()) return;
        showDialogFragment(FragmentFakeGPS.newInstance());
    }

    @Subscribe
    public void onBusPaymentTypeChanged(BusPaymentTypeChanged event) {
        // The tag lookup keeps a second event from stacking another copy of the same dialog while
        // one is still shown.
        if (getSupportFragmentManager().findFragmentByTag("DialogPaymentTypeChanged") == null) {
            DefaultDialog.Builder builder = DefaultDialog.builder();
            builder.setMessage(getString(R.string.dialog_payment_type_changed_message));
            builder.setPositiveText(getString(R.string.ok));
            builder.build().display(getSupportFragmentManager(), "DialogPaymentTypeChanged");
        }
    }

    @Subscribe
    public void onBusPassengerIsComing(BusPassengerIsComing event) {
        // Same tag check as above, so repeated events show at most one dialog.
        if (getSupportFragmentManager().findFragmentByTag("PassengerIsComing") == null) {
            DefaultDialog.Builder builder = DefaultDialog.builder();
            builder.setTitle(getString(R.string.dialog_passenger_is_coming_title));
            builder.setMessage(getString(R.string.dialog_passenger_is_coming_message));
            builder.setPositiveText(getString(R.string.ok));
            builder.build().display(getSupportFragmentManager(), "PassengerIsComing");
        }
    }

    /**
     * Only hides the progress overlay that selectCar or another request may have left showing.
     */
    @Subscribe
    public void onBusShiftEnded(BusShiftEnded busShiftEnded) {
        hideProgress();
    }
}
