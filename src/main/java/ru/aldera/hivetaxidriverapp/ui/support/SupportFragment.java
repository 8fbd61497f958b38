/*
 * Displays the support screen: a toolbar titled for support, above a vertical list built from two
 * string arrays and an icon array. The names and urls arrays and the icon ids from AppConfig go to
 * SupportAdapter as parallel lists matched by position, so the three must be kept in the same
 * order. Back, whether from the system or from the toolbar's left button, returns to the home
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

import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SupportFragment extends BaseFragment {

    @BindView(R.id.fragment_support_toolbar)
    Toolbar toolbar;

    @BindView(R.id.f_support_recycler_view)
    RecyclerView mRvSupport;


    @Override
    public boolean onBackPressed() {

        getWorkActivity().showHome();
        // Returning true reports the back press as handled.
        return true;
    }

    public static BaseFragment newInstance() {

        BaseFragment fragment = new SupportFragment();
        fragment.setLayoutId(R.layout.fragment_support);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.fragment_home_drawer_item__support));
        // The toolbar's left button reuses the back path, so both end on the home screen.
        toolbar.setLeftClickListener(this::onBackPressed);

        // The entries in this array and the urls array must line up one to one, because the
        // adapter pairs them by index.
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.support_items_names));

        List<String> urls = Arrays.asList(getResources().getStringArray(R.array.support_items_urls));

        List<Integer> icons = Arrays.asList(AppConfig.SUPPORT_ICONS);

        mRvSupport.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false));

        SupportAdapter mSupportAdapter = new SupportAdapter(names, urls, icons);

        mRvSupport.setAdapter(mSupportAdapter);

    }

}
