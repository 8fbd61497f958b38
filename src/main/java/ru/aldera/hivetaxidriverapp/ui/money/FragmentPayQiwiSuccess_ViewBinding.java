/*
 * Binds the amount text, phone text and toolbar of FragmentPayQiwiSuccess under a root view. It
 * fails when an id is absent or the view has the wrong type. unbind sets these three fields to
 * null and throws if it has already run. No listeners are set here.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSuccess_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the binding as cleared.
     */
    private FragmentPayQiwiSuccess target;

    @UiThread
    public FragmentPayQiwiSuccess_ViewBinding(FragmentPayQiwiSuccess fragmentPayQiwiSuccess,
                                              View source) {
        this.target = fragmentPayQiwiSuccess;

        // Each lookup checks both the id and the view type, and reports the field name if either
        // is wrong.
        fragmentPayQiwiSuccess.textViewSumma = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_summa,
                "field 'textViewSumma'", TextView.class);

        fragmentPayQiwiSuccess.textViewPhone = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_phone,
                "field 'textViewPhone'", TextView.class);

        fragmentPayQiwiSuccess.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar,
                "field 'toolbar'", ToolbarV1.class);
    }

    @Override
    public void unbind() {
        FragmentPayQiwiSuccess fragmentPayQiwiSuccess = this.target;
        // Guards against a second unbind.
        if (fragmentPayQiwiSuccess == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragmentPayQiwiSuccess.textViewSumma = null;
        fragmentPayQiwiSuccess.textViewPhone = null;
        fragmentPayQiwiSuccess.toolbar = null;
    }
}
