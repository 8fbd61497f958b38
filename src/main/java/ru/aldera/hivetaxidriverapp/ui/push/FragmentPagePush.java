/*
 * One page of the push/news pager; its position argument picks the source. Page 0 lists the stored
 * pushes from AppServices. Page 1 shows the cached news at once and asks for 50 fresh articles,
 * and the bus reply or error later replaces what is shown. Articles become PushItems and use the
 * same PushAdapter as pushes.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * show a push news or news from WS
 */
public final class FragmentPagePush extends BaseFragment {

    /**
     * Position 0 is the push page and 1 the news page. Any other value leaves the page blank,
     * since the switch has no default.
     */
    public static BaseFragment newInstance(int position) {
        BaseFragment fragment = new FragmentPagePush();
        fragment.setLayoutId(R.layout.f_push_news_page);
        fragment.putInt("position", position);
        return  fragment;
    }

    @BindView(R.id.push_list)RecyclerView pushList;
    @BindView(R.id.empty_list_info)TextView emptyListInfo;
    @BindView(R.id.progress_frame)FrameLayout progressFrame;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // Kept in a field so the bus handlers can tell which page they belong to.
        position = getArguments().getInt("position");

        switch (position) {
            case 0:
                ArrayList<PushItem> msgList = AppServices.getInstance().getPushList(0);
                // Only a null list counts as empty here. A non-null empty list still goes to
                // showList and shows an empty RecyclerView.
                if (msgList == null) {
                    emptyListInfo.setText(getString(R.string.error_empty_list_info));
                    emptyListInfo.setVisibility(View.VISIBLE);
                } else {
                    showList(msgList);
                }
                break;
            case 1:
                // The request goes out first and the cached news is shown right away.
                // onBusWSCarFleetNews replaces it when the reply comes.
                WSCarFleetNews.request(50);
                ArrayList<WS_Article> newsList = AppServices.getInstance().getNews();
                showNews(newsList);
                break;
        }

    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews event) {
        if (!isVisible()) {
            return;
        }

        // The progress frame is hidden before the position check, so the push page also hides its
        // progress on a news reply.
        progressFrame.setVisibility(View.GONE);
        if (position == 0) return;
        showNews(event.result);
    }

    @Subscribe
    public void onBusErrorWSCarFleetNews(BusErrorWSCarFleetNews event) {
        // Unlike the success handler, this one has no isVisible check. On the news page the error
        // text replaces the empty-list message.
        if (position == 0) return;
        progressFrame.setVisibility(View.GONE);
        emptyListInfo.setText(event.message);
        emptyListInfo.setVisibility(View.VISIBLE);
    }

    private int position;

    /**
     * Each call makes a new adapter and layout manager, so every refresh replaces the whole list
     * and hides the empty-list text.
     */
    private void showList(ArrayList<PushItem>list) {
        emptyListInfo.setVisibility(View.GONE);

        PushAdapter adapter = new PushAdapter(list);
        pushList.setAdapter(adapter);
        pushList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showNews(ArrayList<WS_Article> list) {

        // Null or empty news shows the empty message and returns without touching the adapter, so
        // a list shown earlier stays under the message.
        if (list == null || list.size() == 0) {
            emptyListInfo.setText(R.string.error_empty_news);
            emptyListInfo.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<PushItem> models = new ArrayList<>();
        for (WS_Article article : list) {
            models.add(article.getModelObjPushNews());
        }
        showList(models);
    }

}
