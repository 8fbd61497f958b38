/*
 * Base activity for the address screens. It wraps the base context with Calligraphy so inflated
 * views get its font handling, and it requires subclasses to show an address fragment and accept a
 * WS_Address.
 */
package ru.aldera.hivetaxidriverapp.ui.order.addaddress;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AddressMapsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public abstract void showAddressFragment(String addressName);

    public abstract void setAddress(WS_Address address);
}
