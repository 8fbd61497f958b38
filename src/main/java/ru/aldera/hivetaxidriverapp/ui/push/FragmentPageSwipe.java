/*
 * Hosts the swipeable push list for one pager page. On first creation it adds a view-less
 * data-provider child and a list child into R.id.container. checkEmpty toggles an empty-list
 * message at start and on each BusUpdatePush. Child fragments reach the shared PushListController
 * through getDataProvider.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPageSwipe extends BaseFragment {

    public static BaseFragment newInstance(int position) {
        BaseFragment fragment = new FragmentPageSwipe();
        fragment.setLayoutId(R.layout.f_push_swipe_page);
        fragment.putInt("position", position);
        return fragment;
    }

    @BindView(R.id.empty_list_info)TextView emptyListInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When there are no pushes, no children are added and only the empty message shows.
        if (checkEmpty()) return;

        // The children are added only on first creation. After recreation the child fragment
        // manager restores them, and adding them again would give duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(new PushDataProviderFragment(), "data provider")
                    .commit();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new PushListFragment(), "list view")
                    .commit();
        }
    }

    @Subscribe
    public void onBusUpdatePush(BusUpdatePush event) {
        checkEmpty();
    }

    //==============================================================================================
    private boolean checkEmpty() {
        ArrayList<PushItem> msgList = AppServices.getInstance().getPushList(0);
        // Only null counts as empty. A non-null empty list hides the message.
        if (msgList == null) {
            emptyListInfo.setText(getString(R.string.error_empty_list_info));
            emptyListInfo.setVisibility(View.VISIBLE);
            return true;
        } else {
            emptyListInfo.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Looks the provider up by the tag "data provider", which must match the tag used in
     * onActivityCreated. The provider exists only if onActivityCreated got past checkEmpty on
     * first creation.
     */
    PushListController getDataProvider() {
        return ((PushDataProviderFragment)getChildFragmentManager().findFragmentByTag("data provider")).getDataProvider();
    }
}
