/*
 * Shows new news articles one at a time. showNews takes the news manager's list of new articles,
 * displays the first one and marks it read. Clicking "next" runs showNews again. When the list is
 * null or empty, the screen asks the main activity to close itself. A counter shows how many
 * articles there are besides the one on screen.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.push.PushItem;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentNewNews extends BaseFragment {
  @BindView(R.id.new_news_time)
  TextView timeTextView;

  @BindView(R.id.new_news_next)
  TextView newsnext;

  @BindView(R.id.new_news_title)
  TextView titleTextView;

  @BindView(R.id.new_news_message)
  TextView messageTextView;

  @BindView(R.id.new_news_count)
  TextView newNewsCount;

  // ===========================================================
  // Methods
  // ===========================================================

  private void showNews() {
    ArrayList<WS_Article> news = AppServices.getNewsManager().getNewNews();
    // An empty or null list closes the screen at once, whether this is the first display or a
    // later "next" tap.
    if (news == null || news.size() == 0) {
      getMainActivity().closeNewNews();
      return;
    }

    int countNews = news.size();
    // With exactly one article, the next button and counter are hidden. Nothing in this class
    // shows them again, so they stay hidden on later calls.
    if (countNews == 1) {
      newsnext.setVisibility(View.GONE);
      newNewsCount.setVisibility(View.GONE);
    }

    // Only the first article in the list is displayed. The others are reached through later calls.
    WS_Article article = news.get(0);
    PushItem pushItem = article.getModelObjPushNews();

    String time = pushItem.getTime();
    String title = pushItem.title;
    String message = pushItem.message;

    // The article is marked read as soon as it is chosen for display, before its texts are set.
    AppServices.getNewsManager().markArticleRead(article.articleId);

    if (countNews > 1) {
      // For three new articles, the counter reads "2": the count minus the one on screen.
      newNewsCount.setText(String.valueOf(countNews - 1));
    }

    // Each of time, title and message is set and shown only when non-null. A null value leaves
    // that view as the layout or an earlier call left it.
    if (time != null) {
      timeTextView.setText(time);
      timeTextView.setVisibility(View.VISIBLE);
    }

    if (title != null) {
      titleTextView.setText(title);
      titleTextView.setVisibility(View.VISIBLE);
    }

    if (message != null) {
      messageTextView.setText(message);
      messageTextView.setVisibility(View.VISIBLE);
    }
  }

  public static BaseFragment newInstance() {
    BaseFragment fragment = new FragmentNewNews();
    fragment.setLayoutId(R.layout.new_news_fragment);
    return fragment;
  }

  // ===========================================================
  // Listeners, methods for/from Interfaces
  // ===========================================================

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // By this point the bound views exist, so showNews can fill them.
    showNews();
  }

  // ===========================================================
  // onClick
  // ===========================================================

  @OnClick(R.id.new_news_close)
  public void onClose() {
    getMainActivity().closeNewNews();
  }

  @OnClick(R.id.show_list_news)
  void onShowListNews() {
    // The news list is opened with argument 1 before this screen is closed.
    getMainActivity().openNews(1);
    getMainActivity().closeNewNews();
  }

  @OnClick(R.id.new_news_next)
  void onUpdate() {
    showNews();
  }
}
