/*
 * Compound view for one detail line with header, detail and cost text views: both constructors
 * call init, which inflates the layout into this FrameLayout and binds the three fields.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ViewDetailLine extends FrameLayout {
    @BindView(R.id.detail_line_header)
    TextView detailLineHeader;

    @BindView(R.id.detail_line_detail)
    TextView detailLineDetail;

    @BindView(R.id.detail_line_cost)
    TextView detailLineCost;

    public ViewDetailLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewDetailLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the children here, so the bind that follows can
        // find them.
        inflate(getContext(), R.layout.v_detail_line, this);
        ButterKnife.bind(this);
    }
}
