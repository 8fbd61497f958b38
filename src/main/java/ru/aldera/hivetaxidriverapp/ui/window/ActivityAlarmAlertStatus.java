/*
 * Alert screen for an order that always ends by finishing and calling ActivityWork.launch. start
 * passes the order id and an optional message as extras. onCreate starts the alert player and
 * shows one of two panels. With no message it is a confirmation panel, whose OK sends
 * WSOrderUnderway for the order; with a message it only displays that text. The player runs until
 * onDestroy stops it.
 */
package ru.aldera.hivetaxidriverapp.ui.window;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityAlarmAlertStatus extends AppCompatActivity {
    private Unbinder unbinder;

    @BindView(R.id.cont_a_a_a_status)
    LinearLayout contAAAStatus;
    @BindView(R.id.alarm_text)
    TextView messageTextView;
    @BindView(R.id.cont_f_alarm)
    FrameLayout contFAlarm;

    private long orderId;
    private String message;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context; a null message
     * selects the confirmation panel.
     */
    public static void start(Context context, long orderId, String message) {
        context.startActivity(
                new Intent(context, ActivityAlarmAlertStatus.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("orderId", orderId)
                        .putExtra("message", message)
        );
    }

    @OnClick(R.id.alarm_close)
    public void onAlarmClose() {
        finish();
        ActivityWork.launch(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(AppServices.preferences().getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_alert_status);
        if (getIntent() == null) {
            finish();
            return;
        }
        unbinder = ButterKnife.bind(this);
        // A missing orderId extra reads as 0.
        orderId = getIntent().getLongExtra("orderId", 0);
        message = getIntent().getStringExtra("message");
        // Started here and stopped only in onDestroy, so it lasts exactly as long as the screen
        // exists.
        AppServices.alertPlayer().play(7, false);
        if (message == null) {
            contAAAStatus.setVisibility(View.VISIBLE);
            contFAlarm.setVisibility(View.GONE);
        } else {
            contAAAStatus.setVisibility(View.GONE);
            contFAlarm.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }
    }

    @Override
    public void onDestroy() {
        AppServices.alertPlayer().stop();
        super.onDestroy();
        // Clears the view fields and click listeners that ButterKnife.bind set up.
        unbinder.unbind();
    }

    @OnClick(R.id.order_cancel_back)
    public void onOrderCancelBackClicked() {
        finish();
        ActivityWork.launch(this, null);
    }

    @OnClick(R.id.order_cancel_ok)
    public void onOrderCancelOkClicked() {
        // Only the no-message confirmation panel sends the request; OK on the message panel just
        // closes.
        if (message == null) {
            WSOrderUnderway.request(orderId);
        }
        finish();
        ActivityWork.launch(this, null);
    }
}
