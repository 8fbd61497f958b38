/*
 * Shows the support screen as a vertical list. The list is built from two string-array resources,
 * names and URLs, plus MapApps.ITEM_DATA, all passed to SupportAdapter with the host activity. The
 * toolbar is set up in onActivityCreated, which in the fragment lifecycle runs after
 * onViewCreated. Back from the toolbar or from the system asks the host activity to close the
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ui.support;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import ru.aldera.hivetaxidriverapp.MapApps;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentSupport extends BaseFragment {
    
    @BindView(R.id.fragment_support_toolbar)
    Toolbar toolbar;
    @BindView(R.id.f_support_recycler_view)
    RecyclerView mRvSupport;
    
    public static BaseFragment newInstance() {
        final BaseFragment fragment = new FragmentSupport();
        fragment.setLayoutId(R.layout.fragment_support);
        return fragment;
    }
    
    @Override
    public boolean onBackPressed() {
        // Returning true below marks the back press as handled here.
        getHostActivity().closeScreen();
        return true;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setFragment(this);
        toolbar.setTitle(getString(R.string.fragment_home_drawer_item__support));
        toolbar.setListener((Toolbar.ToolbarListener) this::onBackPressed);
    }
    
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // The names, URLs and item data are passed as three separate lists; SupportAdapter
        // receives all three together.
        final List<String> names = Arrays.asList(getResources().getStringArray(R.array.support_items_names));
        final List<String> urls = Arrays.asList(getResources().getStringArray(R.array.support_items_urls));
        // Kept as a raw List, so its element type is not checked here.
        final List itemData = Arrays.asList(MapApps.ITEM_DATA);
        mRvSupport.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvSupport.setAdapter(new SupportAdapter(names, urls, itemData, getActivity()));
        super.onViewCreated(view, savedInstanceState);
    }
    
}
