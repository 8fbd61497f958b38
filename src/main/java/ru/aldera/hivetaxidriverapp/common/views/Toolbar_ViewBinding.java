/*
 * Binds Toolbar's three fields to views in the inflated layout and wires clicks on the left and
 * right button containers to its handler methods. Every lookup is required, so an absent id or a
 * view of the wrong type fails at construction. unbind reverses both the field assignments and the
 * click listeners, and may run only once.
 */
package ru.aldera.hivetaxidriverapp.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class Toolbar_ViewBinding implements Unbinder {

    private Toolbar target;
    private View leftButtonView;
    private View rightButtonView;

    @UiThread
    public Toolbar_ViewBinding(Toolbar target, View source) {
        this.target = target;
        target.ivToolbarLeftButton = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left_button, "field 'ivToolbarLeftButton'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.ivToolbarRightButton = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right_button, "field 'ivToolbarRightButton'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_button_left, "method 'onLeftButtonClick'");
        leftButtonView = view;
        // The debouncing listener drops a click that arrives right after another one, so a double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_button_right, "method 'onRightButtonClick'");
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        Toolbar target = this.target;
        // A second unbind lands here; Toolbar.clearBindings catches this exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivToolbarLeftButton = null;
        target.tvToolbarTitle = null;
        target.ivToolbarRightButton = null;

        // The anonymous listeners capture the toolbar, so removing them drops those references
        // from the container views.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
