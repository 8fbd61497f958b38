/*
 * Binds the drawer's two call icons and two labels to FragmentCallsDrawer's fields. Icon clicks go
 * to onCallClientClicked and onCallDispClicked through debouncing listeners, which ignore rapid
 * repeat taps. unbind clears the four fields and both listeners, and can run once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCallsDrawer_ViewBinding implements Unbinder {
    private FragmentCallsDrawer target;

    private View viewCallClient;
    private View viewCallDisp;

    @UiThread
    public FragmentCallsDrawer_ViewBinding(FragmentCallsDrawer target, View source) {
        this.target = target;

        View view;
        // Each icon is fetched once as a plain View, kept for detaching its listener in unbind,
        // and cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.option_call_client_icon, "field 'optionCallClientIcon' and method 'onCallClientClicked'");
        target.optionCallClientIcon = Utils.castView(view, R.id.option_call_client_icon, "field 'optionCallClientIcon'", ImageView.class);
        viewCallClient = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallClientClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_call_disp_icon, "field 'optionCallDispIcon' and method 'onCallDispClicked'");
        target.optionCallDispIcon = Utils.castView(view, R.id.option_call_disp_icon, "field 'optionCallDispIcon'", ImageView.class);
        viewCallDisp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallDispClicked();
            }
        });
        // The labels have no click handlers, so they are only type-checked and stored.
        target.optionCallDispText = Utils.findRequiredViewAsType(source, R.id.option_call_disp_text, "field 'optionCallDispText'", TextView.class);
        target.optionCallClientText = Utils.findRequiredViewAsType(source, R.id.option_call_client_text, "field 'optionCallClientText'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentCallsDrawer target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionCallClientIcon = null;
        target.optionCallDispIcon = null;
        target.optionCallDispText = null;
        target.optionCallClientText = null;

        viewCallClient.setOnClickListener(null);
        viewCallClient = null;
        viewCallDisp.setOnClickListener(null);
        viewCallDisp = null;
    }
}
