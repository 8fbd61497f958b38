/*
 * Binds FragmentPayments' list and toolbar fields to views found by id under the given root, and
 * fails through Utils' required-view lookup if either is absent or of the wrong type. unbind
 * clears both fields and the stored target, and a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayments_ViewBinding implements Unbinder {

	private FragmentPayments target;

	@UiThread
	public FragmentPayments_ViewBinding(FragmentPayments target, View source) {
		this.target = target;

		target.listView = Utils.findRequiredViewAsType(source,
				R.id.payments_list_view, "field 'listView'", ListView.class);
		target.toolbar = Utils.findRequiredViewAsType(source,
				R.id.fphome_toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		FragmentPayments target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;
		target.toolbar = null;
	}
}
