/*
 * Swipeable list row for a push message. ButterKnife fills the view fields when the holder is
 * built, and bindItem copies a PushItem's data into them and remembers the item and its adapter.
 * Tapping an unread row marks it read through the push service and then redraws the list. The
 * swipe library moves the view returned from getSwipeableContainerView.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SwipeViewHolder extends AbstractSwipeableItemViewHolder {

    @BindView(com.google.android.material.R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.behind_views)
    RelativeLayout mBehindViews;
    @BindView(R.id.cont_view)
    LinearLayout contView;
    @BindView(butterknife.R.id.time)
    TextView time;
    @BindView(R.id.ok_button)
    TextView okButton;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(com.google.android.material.R.id.message)
    TextView message;
    @BindView(R.id.button1)
    TextView buttonRemove;

    private PushItem item;
    private PushAdapter2 adapter;

    SwipeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public View getSwipeableContainerView() {
        // mContainer is the view the swipe library moves when the row is swiped.
        return mContainer;
    }


    /**
     * This must run before any tap, because onContView reads the item and adapter stored here.
     */
    public void bindItem(PushItem item, PushAdapter2 adapter) {
        this.item = item;
        this.adapter = adapter;

        // An unread item gets the highlighted background and a visible okButton. A read item gets
        // the normal background, and its okButton is set to GONE, so it takes up no space.
        contView.setBackgroundResource(item.unread ? R.drawable.bg_item_push_now : R.drawable.bg_push_normal);
        okButton.setVisibility(item.unread ? View.VISIBLE : View.GONE);
        time.setText(item.formattedTime());

        // A null title hides the view, so the message moves up instead of leaving a blank line.
        if (item.title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);
        } else
            title.setVisibility(View.GONE);

        message.setText(item.message);
    }

    @OnClick(R.id.cont_view)
    void onContView() {

        // Taps on an item that is already read do nothing, so each item is marked read at most
        // once.
        if (!item.unread) return;
        // item.id is a boxed Long, so longValue() would throw NullPointerException if the id were
        // null.
        AppServices.pushes().markRead(item.id.longValue());
        item.unread = false;
        contView.setBackgroundResource(R.drawable.bg_push_normal);
        // Every visible row is rebound, so any other display of the read state refreshes along
        // with this row.
        adapter.notifyDataSetChanged();
    }

}
