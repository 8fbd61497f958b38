/*
 * Binds and unbinds the views of one country row for ActivityLogin.CountryViewHolder. The
 * constructor finds each required child of the row view by id and assigns it to the holder's
 * fields, and unbind sets those fields back to null. Unbind works once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityLogin$CountryViewHolder_ViewBinding implements Unbinder {
  private ActivityLogin.CountryViewHolder holder;

  @UiThread
  public ActivityLogin$CountryViewHolder_ViewBinding(ActivityLogin.CountryViewHolder holder,
      View view) {
    this.holder = holder;

    holder.iLoginCountryFlag = Utils.findRequiredViewAsType(view, R.id.i_login_country_flag, "field 'iLoginCountryFlag'", ImageView.class);
    holder.iLoginCountryPrefix = Utils.findRequiredViewAsType(view, R.id.i_login_country_prefix, "field 'iLoginCountryPrefix'", TextView.class);
    holder.iLoginCountryName = Utils.findRequiredViewAsType(view, R.id.i_login_country_name, "field 'iLoginCountryName'", TextView.class);
    holder.iLoginCountryLine = Utils.findRequiredViewAsType(view, R.id.i_login_country_line, "field 'iLoginCountryLine'", LinearLayout.class);
    // The divider is found without a type cast because the holder declares it as a plain View.
    holder.iLoginCountryDivider = Utils.findRequiredView(view, R.id.i_login_country_divider, "field 'iLoginCountryDivider'");
  }

  @Override
  public void unbind() {
    ActivityLogin.CountryViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference first makes a second unbind call throw instead of running
    // again.
    this.holder = null;

    holder.iLoginCountryFlag = null;
    holder.iLoginCountryPrefix = null;
    holder.iLoginCountryName = null;
    holder.iLoginCountryLine = null;
    holder.iLoginCountryDivider = null;
  }
}
