/*
 * Connects FragmentPayQiwiSuccess to its layout. The constructor looks up the summa, phone and
 * toolbar views by id, requires each to exist with the expected type, and stores them in the
 * fragment's fields; unbind clears them again.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSuccess_ViewBinding implements Unbinder {
  private FragmentPayQiwiSuccess target;

  @UiThread
  public FragmentPayQiwiSuccess_ViewBinding(FragmentPayQiwiSuccess target, View source) {
    this.target = target;

    target.textViewSumma = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_summa, "field 'textViewSumma'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_phone, "field 'textViewPhone'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FragmentPayQiwiSuccess target = this.target;
    // A second unbind is rejected because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSumma = null;
    target.textViewPhone = null;
    target.toolbar = null;
  }
}
