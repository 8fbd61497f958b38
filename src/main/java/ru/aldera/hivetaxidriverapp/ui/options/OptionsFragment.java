/*
 * Shows a list of switchable options backed by OptionsViewModel. The view model's option list
 * feeds the adapter. When the user flips a switch, the adapter calls onOptionToggled, which shows
 * progress and asks the view model to change that option. When the view model reports the toggled
 * id, toggleOption posts a hide-progress event, flips the matching visible switch and passes the
 * id to the adapter. Back press and the toolbar's left button both close the screen through the
 * navigator.
 */
package ru.aldera.hivetaxidriverapp.ui.options;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class OptionsFragment extends BaseFragment implements OptionsAdapter.OptionToggleListener
{
	private OptionsViewModel                      viewModel;
	/**
	 * Created with the fragment, so it outlives view recreation; its listener and recycler
	 * attachment are redone in each onViewCreated.
	 */
	private final OptionsAdapter                  adapter = new OptionsAdapter();
	@BindView(R.id.rv_fragment_options_list) RecyclerView optionsRecycler;
	@BindView(R.id.fragment_options_toolbar) Toolbar      toolbar;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Scoped to this fragment, so the same view model instance survives configuration changes.
		viewModel = new ViewModelProvider(this).get(OptionsViewModel.class);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.menu_options));
		toolbar.setLeftClickListener(this::onBackPressed);

		// Observing with the view lifecycle owner stops delivery once the view is destroyed, so
		// the bound views are not touched afterwards.
		viewModel.getOptions().observe(getViewLifecycleOwner(), this::showOptions);
		viewModel.getToggledOption().observe(getViewLifecycleOwner(), this::toggleOption);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(optionsRecycler.getContext(), DividerItemDecoration.VERTICAL);
		int                   color                 = ThemeUtils.getColorFromAttr(requireContext(), R.attr.color_separator);
		Drawable              drawable              = new ColorDrawable(color);
		dividerItemDecoration.setDrawable(drawable);
		optionsRecycler.addItemDecoration(dividerItemDecoration);
		adapter.setToggleListener(this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
		optionsRecycler.setLayoutManager(mLayoutManager);
		optionsRecycler.setAdapter(adapter);
	}

	public static BaseFragment newInstance()
	{
		BaseFragment fragment = new OptionsFragment();
		fragment.setLayoutId(R.layout.fragment_options);
		return fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		getNavigator().closeOptions();
		return true;
	}

	private void showOptions(List<OptionItem> options)
	{
		adapter.setOptions(options);
	}

	@Override
	public void onOptionToggled(long optionId, boolean enable)
	{
		// Progress stays visible until toggleOption posts BusHideProgress after the view model
		// answers.
		getNavigator().showProgress();
		viewModel.setOptionEnabled(optionId, enable);
	}

	private void toggleOption(Long e)
	{
		AppServices.getBus().post(new BusHideProgress());
		// Only rows currently attached to the recycler are scanned. Each row's tag is compared
		// with the option id, and a match has its switch flipped directly.
		for (int i = 0; i < optionsRecycler.getChildCount(); i++)
		{
			View itemView = optionsRecycler.getChildAt(i);
			if (itemView.getTag().equals(e))
			{
				SwitchButton optionSwitch = itemView.findViewById(R.id.sw_item_option);
				// A matching row without a switch ends the method early, which also skips the
				// adapter update below.
				if (optionSwitch == null) return;
				optionSwitch.toggle();
			}
		}
		// Runs after the visible switch has been flipped, handing the same id to the adapter.
		adapter.updateOption(e);
	}
}
