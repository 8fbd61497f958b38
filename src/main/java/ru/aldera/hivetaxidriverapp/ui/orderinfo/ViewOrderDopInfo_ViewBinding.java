/*
 * Looks up the six comment and option views of ViewOrderDopInfo in source by id and assigns them
 * to the target, failing at once when an id is absent or has another type; unbind nulls the same
 * six fields.
 */
package ru.aldera.hivetaxidriverapp.ui.orderinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ViewOrderDopInfo_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind; a second call finds it null and throws.
     */
    private ViewOrderDopInfo target;

    /**
     * When created from ViewOrderDopInfo.onFinishInflate, source is the inflated content view
     * before it is added to the frame, so the lookups search only that subtree.
     */
    @UiThread
    public ViewOrderDopInfo_ViewBinding(ViewOrderDopInfo target, View source) {
        this.target = target;

        target.ioAddrComment = Utils.findRequiredViewAsType(source, R.id.io_addr_comment, "field 'ioAddrComment'", TextView.class);
        target.ioCommentText = Utils.findRequiredViewAsType(source, R.id.io_comment_text, "field 'ioCommentText'", TextView.class);
        target.contIoAddrComment = Utils.findRequiredViewAsType(source, R.id.cont_io_addr_comment, "field 'contIoAddrComment'", LinearLayout.class);
        target.ioComment = Utils.findRequiredViewAsType(source, R.id.io_comment, "field 'ioComment'", LinearLayout.class);
        target.ioOptions = Utils.findRequiredViewAsType(source, R.id.io_options, "field 'ioOptions'", LinearLayout.class);
        target.ioDopText = Utils.findRequiredViewAsType(source, R.id.io_dop_text, "field 'ioDopText'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewOrderDopInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ioAddrComment = null;
        target.ioCommentText = null;
        target.contIoAddrComment = null;
        target.ioComment = null;
        target.ioOptions = null;
        target.ioDopText = null;
    }
}
