/*
 * Looks up the three views of a V3HOrderOption row in the source view by id and stores them on the
 * target, failing at once if an id is missing or has another type; unbind clears them again.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3HOrderOption_ViewBinding implements Unbinder {
    private V3HOrderOption target;

    @UiThread
    public V3HOrderOption_ViewBinding(V3HOrderOption target, View source) {
        this.target = target;

        target.owfName = Utils.findRequiredViewAsType(source, R.id.owf_name, "field 'owfName'", TextView.class);
        target.owfNameValue = Utils.findRequiredViewAsType(source, R.id.owf_value, "field 'owfNameValue'", TextView.class);
        target.owfIcon = Utils.findRequiredViewAsType(source, R.id.owf_icon, "field 'owfIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        V3HOrderOption target = this.target;
        // A second unbind call fails here, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.owfName = null;
        target.owfNameValue = null;
        target.owfIcon = null;
    }
}
