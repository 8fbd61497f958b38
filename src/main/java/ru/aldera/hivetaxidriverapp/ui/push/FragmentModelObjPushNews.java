/*
 * Shows one push or news item passed in as JSON, styled by its type. Types 0 and 2 are drawn at
 * once as a push. Type 1 is styled as news and asks the socket for 50 articles. The reply arrives
 * on the event bus in onBusWSCarFleetNews, which swaps in the matching article, removes the old
 * push entry and redraws. Closing marks the shown item read in AppServices and closes the
 * fragment, and the back button is swallowed.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.services.SoundIntentService;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentModelObjPushNews extends BaseFragment {

    /**
     * Serializes the item to JSON under the argument key "modelObjPushNews" so it survives
     * fragment recreation; onActivityCreated reads it back under the same key.
     */
    public static BaseFragment newInstance(PushItem model) {
        BaseFragment fragment = new FragmentModelObjPushNews();
        fragment.setLayoutId(R.layout.f_push_model);
        fragment.putString("modelObjPushNews", new Gson().toJson(model));
        return  fragment;
    }

    @BindView(R.id.title_toolbar)TextView titleToolbar;
    @BindView(R.id.time)TextView time;
    @BindView(R.id.title)TextView title;
    @BindView(R.id.message)TextView message;
    @BindView(R.id.close)TextView messageClose;
    @BindView(R.id.body)FrameLayout body;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        //parse data from bundle
        String data = getArguments().getString("modelObjPushNews");
        // Gson builds a new PushItem from the JSON, so later changes to model do not reach the
        // object given to newInstance.
        model = new Gson().fromJson(data, PushItem.class);

        // set appropriate view
        switch (model.type) {
            // Types 0 and 2 share the push styling and are drawn at once. The sound flag below is
            // true only for type 0, so type 2 plays with false.
            case 0:
            case 2:
                titleToolbar.setText(getString(R.string.title_push_object));
                body.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_push_normal));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_push_normal));
                updateViews();
                SoundIntentService.playPushSound(getMainActivity(), model.type == 0);
                break;
            // The text views are not filled here. They stay as the layout left them until the news
            // reply reaches onBusWSCarFleetNews. The sound flag is always false in this branch.
            case 1:
                body.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_news_normal));
                titleToolbar.setText(getString(R.string.title_object_news));
                messageClose.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_news_normal));
                WSCarFleetNews.request(50);
                SoundIntentService.playPushSound(getMainActivity(), model.type == 0);
                break;
            // Unknown types get no styling and no text, only the sound with the flag false.
            default:
                SoundIntentService.playPushSound(getMainActivity(), model.type == 0);
                break;
        }
    }

    @Subscribe
    public void onBusWSCarFleetNews(BusWSCarFleetNews event) {
        // Replies that arrive while the fragment is not visible are dropped, so views of a hidden
        // fragment are not touched.
        if (!isVisible()) {
            return;
        }
        if (event.result == null || event.result.size() == 0) {
            return;
        }

        // replace the shown item with the article that has the same id
        for (WS_Article article : event.result) {
            // On a match, the push is removed by its old id before model becomes the article's
            // item. The loop keeps going and compares later articles with the new model's
            // articleId. If nothing matches, updateViews just redraws the current item.
            if (model.articleId == article.articleId) {
                AppServices.getInstance().removePush(model.id);
                model = article.getModelObjPushNews();
            }
        }
        updateViews();
    }

    /**
     * A null title hides the title view. Otherwise the title view is shown again, so a reused view
     * never stays hidden.
     */
    private void updateViews() {
        // title
        if (model.title == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(model.title);
            title.setVisibility(View.VISIBLE);
        }
        time.setText(model.getTimeText());
        message.setText(model.message);
    }


    @OnClick(R.id.close)
    void onClose() {
        // Uses the id of whatever item is shown now. After a news swap, that is the article's item
        // id, not the push that opened the fragment.
        AppServices.getInstance().markPushRead(model.id);
        getMainActivity().closeCurrentFragment();
    }

    private PushItem model;

    /**
     * Returning true consumes the back press, so this screen closes only through the close button.
     */
    @Override public boolean onBackPressed() {
        return true;
    }
}
