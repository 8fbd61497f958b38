/*
 * Links ActivityStartHiveTaxiDriverApp's progressFrame and pinValue fields, and its sendPin and
 * closeApp handlers, to views found in the given root view. unbind reverses every step, so the
 * activity must not touch these fields afterwards.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityStartHiveTaxiDriverApp_ViewBinding implements Unbinder {
    
    private ActivityStartHiveTaxiDriverApp target;
    
    /**
     * The clicked views are kept only so that unbind can detach their listeners.
     */
    private View backView;
    
    private View sendPinView;
    
    @UiThread
    public ActivityStartHiveTaxiDriverApp_ViewBinding(final ActivityStartHiveTaxiDriverApp target, final View source) {
        this.target = target;
        
        View view;
        // A missing view, or one of another type, makes the lookup throw. The quoted text names
        // the field in that exception message.
        target.progressFrame = Utils.findRequiredViewAsType(source, R.id.ap_progress_frame, "field 'progressFrame'", FrameLayout.class);
        target.pinValue = Utils.findRequiredViewAsType(source, R.id.pin_value, "field 'pinValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send_pin, "method 'sendPin'");
        sendPinView = view;
        // DebouncingOnClickListener drops a click that follows another one too quickly, so a
        // double tap sends only one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.sendPin();
            }
        });
        view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'closeApp'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.closeApp();
            }
        });
    }
    
    @Override
    public void unbind() {
        final ActivityStartHiveTaxiDriverApp target = this.target;
        // target is null after the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        
        target.progressFrame = null;
        target.pinValue = null;
        
        sendPinView.setOnClickListener(null);
        sendPinView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
