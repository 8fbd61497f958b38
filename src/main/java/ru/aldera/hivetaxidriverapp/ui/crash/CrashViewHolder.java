/*
 * Standalone RecyclerView holder type for a crash row. It declares the container, time, code and
 * message views for ButterKnife binding, and a click handler on the container that its binding
 * class wires to onView.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CrashViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cont_view)
    LinearLayout contView;
    @BindView(butterknife.R.id.time)
    TextView time;

    @BindView(R.id.code)
    TextView code;
    @BindView(com.google.android.material.R.id.message)
    TextView message;

    @OnClick(R.id.cont_view)
    void onView() {
        throw null;
    }

    protected CrashViewHolder() {
        super(null);
    }
}
