/*
 * Hosts route editing for one active order. start() launches it with an id, and onCreate looks up
 * the matching order and finishes at once if there is none. Fragments are swapped into
 * work_container through showFragment. One pending WS_Address is kept here: fragments set and read
 * it through setAddress and getAddress, and it survives recreation as JSON in the saved state.
 */
package ru.aldera.hivetaxidriverapp.ui.order.addaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.orders.ActiveOrder;
import ru.aldera.hivetaxidriverapp.services.EmptyService;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddAddressActivity extends AddressMapsActivity {
    private Unbinder unbinder;
    public long addressId;
    private ActiveOrder activeOrder;
    private WS_Address address;
    @BindView(R.id.aa_progressbar)
    FrameLayout progressFrame;

    /**
     * NEW_TASK lets a non-Activity context start this activity. CLEAR_TOP removes any activities
     * above an existing instance.
     */
    public static void start(Context context, long addressId) {
        context.startActivity(new Intent(context, AddAddressActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id", addressId));
    }

    @Override
    public void showAddressFragment(String addressName) {
        Fragment fragment = FAddEditAddress.newInstance(addressName);
        this.showFragment(fragment);
    }

    public WS_Address getAddress() {
        return this.address;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.work_container);
        // The current fragment gets the first chance; default back handling runs only if that
        // fragment is not a BaseFragment or returns false.
        if (fragment instanceof BaseFragment && ((BaseFragment)fragment).onBackPressed()) {
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent emptyIntent = new Intent(this, EmptyService.class);
        emptyIntent.putExtra("enabledWindowTaximetr", false);
        emptyIntent.putExtra("appIdParent", "AddAddrActivity");
        this.startService(emptyIntent);
        // The theme must be set before super.onCreate and setContentView inflate views. Mode 0
        // picks the light theme, and any other value picks the dark one.
        if (AppComponent.settings().getThemeMode() == 0) {
            this.setTheme(R.style.AppTheme_Light);
        } else {
            this.setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_addr);
        this.unbinder = ButterKnife.bind(this);
        AppComponent.bus().register(this);
        this.addressId = this.getIntent().getLongExtra("id", 0L);
        this.activeOrder = AppComponent.dataStore().activeOrders.findById(this.addressId);
        if (this.activeOrder == null) {
            this.finish();
        } else {
            // On recreation the fragment manager restores the shown fragment, so only the address
            // is restored here. A fresh start shows FAddEditAddress with no address name.
            if (savedInstanceState != null) {
                Gson gson = new Gson();
                this.address = gson.fromJson(savedInstanceState.getString("WS_Address"), WS_Address.class);
            } else {
                Fragment fragment = FAddEditAddress.newInstance((String)null);
                this.showFragment(fragment);
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (this.activeOrder != null) {
            this.activeOrder.setListener(null);
        }

        this.unbinder.unbind();
        AppComponent.bus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Gson gson = new Gson();
        // Gson writes a null address as the text null, which fromJson in onCreate reads back as
        // null.
        savedInstanceState.putString("WS_Address", gson.toJson(this.address));
    }

    public void showFragment(Fragment fragment) {
        // The transaction is skipped while finishing. commitAllowingStateLoss avoids the exception
        // a normal commit throws after state is saved.
        if (!this.isFinishing() ) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.work_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setAddress(WS_Address address) {
        this.address = address;
    }
}
