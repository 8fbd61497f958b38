/*
 * Inflates the shift status layout into this frame and binds its body and the activate and
 * deactivate labels; no behavior is attached to them here.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ShiftSwitchView extends FrameLayout {

    @BindView(R.id.status_view_body)
    LinearLayout body;

    @BindView(R.id.status_view_deactivate)
    TextView deactivate;

    @BindView(R.id.status_view_activate)
    TextView activate;

    /**
     * There is no single-argument constructor, so the view is always built with attributes, as
     * layout inflation does.
     */
    public ShiftSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShiftSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_shift_status, this);
        // The Unbinder returned here is not kept, so the bound fields stay set for the view's
        // whole life.
        ButterKnife.bind(this);
    }
}
