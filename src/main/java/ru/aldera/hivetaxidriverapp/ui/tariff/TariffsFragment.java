/*
 * Drives the tariff screen. It shows tariffs from TariffsViewModel in a list, titles the screen by
 * whether a tariff is active, and asks the driver to confirm a choice before applying it. A tap
 * goes from the adapter to onTariffSelected, then to the view model's selectTariff. The view model
 * answers through getTariffChoice, which opens a yes/no dialog whose yes calls applyTariff. The
 * view model's close event and the back button both go through onBackPressed, which calls onBack
 * on the view model and removes this fragment from the activity.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffsFragment extends BaseFragment implements TariffAdapter.TariffSelectListener {

    private TariffsViewModel viewModel;
    /**
     * Created along with the fragment, with the fragment itself as the selection listener, so the
     * adapter exists before any tariffs arrive.
     */
    private final TariffAdapter adapter = new TariffAdapter(this);

    @BindView(R.id.toolbar_fragment_tariffs)
    Toolbar toolbar;

    @BindView(R.id.rv_fragment_tariffs)
    RecyclerView rvTariffList;



    public static BaseFragment newInstance() {

        BaseFragment fragment = new TariffsFragment();
        fragment.setLayoutId(R.layout.fragment_tariffs);

        return fragment;
    }



    @Override
    public boolean onBackPressed() {
        // viewModel is assigned in onViewCreated, so this path assumes the view was created with
        // arguments.
        viewModel.onBack();
        ((ActivityWork) requireActivity()).removeFragment(this);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bndl = getArguments();
        // Without arguments the method returns before the toolbar, list and view model are wired,
        // leaving the screen empty and viewModel unset.
        if (bndl == null) {
            return;
        }

        toolbar.attachTo(this);
        toolbar.setLeftClickListener(this::onBackPressed);

        rvTariffList.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvTariffList.setAdapter(adapter);
        rvTariffList.setHasFixedSize(true);
        rvTariffList.addItemDecoration(new TariffItemDecoration());
        rvTariffList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Scoped to this fragment, so the same view model is returned for as long as the fragment
        // lives, including across configuration changes.
        viewModel = new ViewModelProvider(this).get(TariffsViewModel.class);

        // The close event reuses the back path, so a close started by the view model also reaches
        // onBack and removes the fragment.
        viewModel.getCloseEvent().observe(getViewLifecycleOwner(), o -> onBackPressed());

        // These observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and register again on the next onViewCreated.
        viewModel.getTariffs().observe(getViewLifecycleOwner(), this::updateTariffs);
        viewModel.getTariffActive().observe(getViewLifecycleOwner(), this::updateTitle);
        viewModel.getTariffChoice().observe(getViewLifecycleOwner(), this::showChoiceDialog);
    }

    @Override
    public void onTariffSelected(Tariff tariff) {
        viewModel.selectTariff(tariff);
    }

    /**
     * Обновление тарифов
     *
     * @param tariffs новый список тарифов
     * */
    private void updateTariffs(List<Tariff> tariffs) {
        adapter.setItems(tariffs);
    }

    /**
     *
     * Обновление заголовка вкладки
     *
     * @param isTariffActive true - заголовок текущего тарифа, false - заголовок выбора тарифа
     * */
    private void updateTitle(Boolean isTariffActive) {
        if (isTariffActive) {
            toolbar.setTitle(getString(R.string.title_drivers_tariff));
        } else {
            toolbar.setTitle(getString(R.string.title_drivers_tariff_choose));
        }
    }

    /**
     * Покажеть диаог выбора тарифа
     *
     * @param choice информация для диалога.
     * */
    private void showChoiceDialog(@NonNull TariffChoice choice) {

        DefaultDialog.PositiveListener listener;
        String message;

        // CHOOSE_OTHER names both the current tariff and the chosen one. CLOSE passes a null id to
        // applyTariff. Every other type asks the driver to confirm the single chosen tariff.
        switch (choice.type) {
            case CHOOSE_OTHER:
                message = getString(R.string.fragment_tariffs_close_current_tariff, choice.currentTariffName, choice.tariffName);
                listener = () -> viewModel.applyTariff(choice.tariffId);
                break;

            case CLOSE:
                message = getString(R.string.fragment_tariffs_close_tariff_and_shift);
                listener = () -> viewModel.applyTariff((String) null);

                break;

            default:
                message = getString(R.string.fragment_tariffs_choose_tariff, choice.tariffName);
                listener = () -> viewModel.applyTariff(choice.tariffId);
                break;
        }

        FragmentManager fm = getChildFragmentManager();

        // A dialog still registered under the same tag is removed first, so a new choice replaces
        // the old prompt instead of stacking on top of it.
        Fragment addDocFrgmnt = fm.findFragmentByTag("CloseCurrentTariff");

        if (addDocFrgmnt != null) {
            fm.beginTransaction().remove(addDocFrgmnt).commit();
        }

        DefaultDialog.Builder builder = DefaultDialog.builder();
        builder.setMessage(message);
        builder.setPositiveText(getString(R.string.yes));
        builder.setNegativeText(getString(R.string.no));
        // Only a positive listener is attached; no listener is set for the negative answer here.
        builder.setPositiveListener(listener);

        DefaultDialog dialog = builder.build();
        dialog.show(getChildFragmentManager(), "CloseCurrentTariff");
    }
}
