/*
 * Connects FragmentHiveInfo's layout to its fields and routes clicks on four of those views to the
 * fragment's handlers. The constructor resolves each required view by id and fails at once if a
 * view is absent or of the wrong type. It also keeps each clickable view in its own field. unbind
 * nulls the fragment's eight view fields, detaches the four listeners and clears its own
 * references, and it must run at most once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentHiveInfo_ViewBinding implements Unbinder {
  private FragmentHiveInfo target;

  /**
   * There is one field per clickable view. Each is used only by unbind, to remove the listener set
   * in the constructor.
   */
  private View ownerUserAgreementView;

  private View ownerUrlView;

  private View ownerPrivacyPolicyView;

  private View supportForumView;

  @UiThread
  public FragmentHiveInfo_ViewBinding(final FragmentHiveInfo target, View source) {
    this.target = target;

    // The local is reused for every clickable lookup. Each value is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_debug_toolbar, "field 'toolbar'", Toolbar.class);
    target.supportVersion = Utils.findRequiredViewAsType(source, R.id.support_version, "field 'supportVersion'", TextView.class);
    target.ownerSwName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerSwName'", TextView.class);
    // The lookup and the cast are done in two steps because this view serves both the ownerUrl
    // field and the onOwnerUrl handler.
    view = Utils.findRequiredView(source, R.id.owner_url, "field 'ownerUrl' and method 'onOwnerUrl'");
    target.ownerUrl = Utils.castView(view, R.id.owner_url, "field 'ownerUrl'", TextView.class);
    ownerUrlView = view;
    // Debounced, so a burst of taps opens the chooser once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOwnerUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy' and method 'onOwnerPrivacyPolicy'");
    target.ownerPrivacyPolicy = Utils.castView(view, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy'", TextView.class);
    ownerPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOwnerPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.owner_user_agreement, "field 'ownerUserAgreement' and method 'onOwnerUserAgreement'");
    target.ownerUserAgreement = Utils.castView(view, R.id.owner_user_agreement, "field 'ownerUserAgreement'", TextView.class);
    ownerUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOwnerUserAgreement();
      }
    });
    // contON is bound as a plain View with no cast and no listener, because the fragment only
    // toggles its visibility.
    target.contON = Utils.findRequiredView(source, R.id.cont_o_n, "field 'contON'");
    view = Utils.findRequiredView(source, R.id.support_forum, "field 'supportForum' and method 'forumClicked'");
    target.supportForum = Utils.castView(view, R.id.support_forum, "field 'supportForum'", ImageView.class);
    supportForumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forumClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentHiveInfo target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.supportVersion = null;
    target.ownerSwName = null;
    target.ownerUrl = null;
    target.ownerPrivacyPolicy = null;
    target.ownerUserAgreement = null;
    target.contON = null;
    target.supportForum = null;

    // The listeners are removed through the binding's own fields because the fragment's fields
    // were nulled just above.
    ownerUrlView.setOnClickListener(null);
    ownerUrlView = null;
    ownerPrivacyPolicyView.setOnClickListener(null);
    ownerPrivacyPolicyView = null;
    ownerUserAgreementView.setOnClickListener(null);
    ownerUserAgreementView = null;
    supportForumView.setOnClickListener(null);
    supportForumView = null;
  }
}
