/*
 * Shows the closing screen of the transfer flow. Its single view at f_transfer_finish is both the
 * bound field and the click target, and a click ends the flow through the host's cancelTransfer.
 * Binding and bus registration follow the same onCreateView/onDestroyView pairing as the other
 * transfer screens.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTransferMoneyFinish extends BaseFragment {

    @BindView(R.id.f_transfer_finish) View emptyView;

    private Unbinder unbinder;

    /**
     * Takes no arguments, so this screen holds no data about the finished transfer.
     */
    public static FragmentTransferMoneyFinish newInstance() {
        return new FragmentTransferMoneyFinish();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_transfer_money_finish, container, false);
        unbinder = ButterKnife.bind(this, view);
        App.instance.getBus().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the base behaviour.
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.f_transfer_finish)
    void onFinishClicked() {
        getHostActivity().cancelTransfer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls emptyView and removes its click listener; after this the click can no longer reach
        // onFinishClicked.
        unbinder.unbind();
        App.instance.getBus().unregister(this);
    }

}
