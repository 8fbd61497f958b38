/*
 * Screen that lists stored server errors. When the activity is created it sets up the toolbar,
 * loads errors from CrashLogStore, trims the stored list to 100 entries and shows them in a
 * RecyclerView. Tapping a row moves the highlight to it, copies a text summary of that error to
 * the clipboard and shows a snackbar. Back returns to the home screen.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.util.CrashLogStore;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCrashList extends BaseFragment {
    public static BaseFragment newInstance() {
        BaseFragment baseFragment = new FragmentCrashList();
        baseFragment.setLayoutRes(R.layout.fragment_crash_list);
        return baseFragment;
    }

    @BindView(R.id.fragment_debugs_toolbar)
    Toolbar toolbar;
    @BindView(R.id.crash_list_dev)
    RecyclerView crashListDev;

    private CrashListAdapter adapter;

    @Override
    public boolean onBackPressed() {
        getWorkActivity().showHome();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Toolbar toolbar = this.toolbar;
        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.menu_crash_item));
        // Both the toolbar's left button and system back go through onBackPressed.
        toolbar.setLeftClickListener(this::onBackPressed);

        ArrayList<ServerError> serverErrors = CrashLogStore.loadErrors();

        // With no stored errors only a toast appears and no adapter is attached, so the list stays
        // empty.
        if(serverErrors == null || serverErrors.size() == 0) {
            Toast.makeText(requireContext(), R.string.error_crash_empty, Toast.LENGTH_LONG).show();
            return;
        }

        int count = serverErrors.size();
        // Entries are dropped from the front. With 130 entries, indices 0 to 29 are cleared, the
        // last 100 remain, and the trimmed list is saved back.
        if(count > 100 ) {
            serverErrors.subList(0, count - 100).clear(); // удаляем больше 100 записей
            CrashLogStore.saveErrors(serverErrors);
        }

        adapter = new CrashListAdapter(serverErrors, (item, position) -> {
            // The old selection is rebound first to clear its highlight, then the new one. The
            // adapter field is read at click time, after it has been assigned.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(position);

            copyToClipboard(item);

            Snackbar snack = Snackbar.make(requireView(), R.string.fragment_crash_list_message_copied, Snackbar.LENGTH_LONG);
            TextView tv = snack.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme));
            snack.show();
        });
        crashListDev.setAdapter(adapter);
        crashListDev.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void copyToClipboard(ServerError serverError) {
        // Builds the title, then the code and the message, each on its own line only when non-zero
        // or non-empty, then KeyboardUtils.getInfo(). For title T, code 0 and message m, this
        // gives T, m and the info on three lines.
        final String e = serverError.title
                + (serverError.code != 0 ? ("\n" + serverError.code) : "")
                + (serverError.message.length() != 0 ? ("\n" + serverError.message) : "")
                + "\n" + KeyboardUtils.getInfo();

        final ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText("TAG", e);
        if(clipboard != null && clip != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

}
