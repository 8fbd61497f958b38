/*
 * Binds FragmentCallClient's prefix and number text views. It wires the call button to onSendCall
 * and the close icon to onClose through debouncing listeners, which ignore rapid repeat taps.
 * unbind nulls both fields, detaches both listeners, and throws if called a second time.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCallClient_ViewBinding implements Unbinder {
    private FragmentCallClient target;

    private View viewSendCall;
    private View viewClose;

    @UiThread
    public FragmentCallClient_ViewBinding(FragmentCallClient target, View source) {
        this.target = target;

        View view;
        target.prefixPfone = Utils.findRequiredViewAsType(source, R.id.prefix_pfone, "field 'prefixPfone'", TextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.mess_text, "field 'messageView'", TextView.class);
        // The call and close views are kept only for their click handlers, so they are looked up
        // as plain Views without a type cast.
        view = Utils.findRequiredView(source, R.id.send_call, "method 'onSendCall'");
        viewSendCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentCallClient target = this.target;
        // target is cleared before anything else, so a repeated unbind fails here instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prefixPfone = null;
        target.messageView = null;

        viewSendCall.setOnClickListener(null);
        viewSendCall = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
