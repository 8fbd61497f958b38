/*
 * Prepares registration by first fetching the list of departments, narrowing it to this app's own
 * departments, and then fetching the registration-number masks. The masks are turned into
 * RegNumItems and stored in AppServices.regNumItems, and only then do the preparing buttons
 * appear. If there are no departments or a mask fetch fails, the screen shows the input buttons.
 * With several departments, registering asks the user to pick one in a dialog that sets
 * AppSession.fleetId; with exactly one, the fleet is set automatically. loadingMasks blocks back
 * while masks load, and inputMode makes back return to the buttons instead of closing.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.util.AppSession;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.helpers.RegNumItemsBuilder;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.DriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HelperRegNum;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.ItemDriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.RegNumMask;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.ribs.registration.regnum.RegNumItem;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityStartRegistration extends AppCompatActivity {

    /**
     * Masks from the server, sorted by name when there are more than two.
     */
    private List<RegNumMask> regNumMasks;

    //vars
    private String[]                      departments;
    /**
     * The filtered department items, in the same order as departments, so a dialog index selects
     * the matching fleetId.
     */
    private ArrayList<ItemDriverAppRestApi> items;
    /**
     * True after the user switches from the preparing buttons to the input panel.
     */
    private boolean                         inputMode = false;

    @BindView(R.id.input_cont_buttons)
    FrameLayout inputContButtons;
    @BindView(R.id.reg_toolbar)
    LinearLayout toolbar;
    @BindView(R.id.preparing_cont_buttons)
    FrameLayout preparingContButtons;
    @BindView(R.id.start_reg_progress_frame)
    View        startRegProgressFrame;
    @BindView(R.id.reg_change_server)
    TextView    tvChengeServer;
    @BindView(R.id.show_12_reg_code)
    View        show12RegCode;
    /**
     * True while masks are loading; back presses are ignored during that time.
     */
    private boolean loadingMasks = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.reg_change_server)
    public void changeServer() {
        // Clearing the cached API and the server settings makes the next start screen pick a
        // server again.
        AppServices.hrApi = null;
        AppServices.serverSettings().clear();
        finish();
        startActivity(new Intent(this, ActivityStart.class));
    }

    @Override
    public void onBackPressed() {
        if (loadingMasks) {
            return;
        }
        if (inputMode) {
            // In input mode, back reruns onAppsReady, which reloads the masks when departments
            // exist, instead of leaving the screen.
            onAppsReady();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_preparing_for_registration);

        ButterKnife.bind(this);
        // The fleet is reset so an earlier choice cannot carry over; loadDriverApps or the
        // department dialog sets it again.
        AppSession.fleetId = null;
        startRegProgressFrame.setVisibility(View.VISIBLE);
        loadDriverApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.reg_toolbar_back)
    public void onLoginBackInput() {
        onBackPressed();
    }

    @OnClick(R.id.go_to_imput_num)
    public void onPreparingInput() {
        preparingContButtons.setVisibility(View.GONE);
        inputContButtons.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        inputMode = true;
    }

    @OnClick(R.id.preparing_login)
    public void onPreparingLogin() {
        openLogin(true);
    }

    @OnClick(R.id.preparing_reg)
    public void onPreparingReg() {
        // A null list means zero or one department, and with one the fleet was already set when
        // the list loaded.
        if (departments == null) {
            startRegistration();
        } else {
            showDepartmentDialog(getString(R.string.title_dialog_set_item_departament), departments);
        }
    }

    @OnClick(R.id.preparing_register)
    public void onPreparingRegister() {
        openLogin(false);
    }

    public void startRegistration() {
        startActivity(new Intent(this, ActivityRegistration.class));
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, ActivityStartRegistration.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Keeps only the departments whose name carries this app's id (with the id cut out); if none do, keeps all.
    private ArrayList<ItemDriverAppRestApi> filterApps(final DriverAppRestApi result) {
        final List<ItemDriverAppRestApi> items = result.result;
        final ArrayList<ItemDriverAppRestApi> departments      = new ArrayList<>();
        final ArrayList<ItemDriverAppRestApi> filteredDepartments = new ArrayList<>();
        for (ItemDriverAppRestApi item : items) {
            departments.add(item);
            if (item.name.contains("ru.aldera.hivetaxidriverapp.yaltaveterok")) {
                item.name = item.name.replace("ru.aldera.hivetaxidriverapp.yaltaveterok", "");
                filteredDepartments.add(item);
            }
        }
        // For example, with three departments of which one carries the id, that one is returned
        // with the id removed; if none match, all three come back unchanged.
        return !filteredDepartments.isEmpty() ? filteredDepartments : departments;
    }

    private void loadDriverApps() {
        final HRApi services = AppServices.getHrApi();
        // With no API available, no request is sent and onAppsReady is not called.
        if (services == null) return;
        services.initDriverAppRestApi().enqueue(new Callback<DriverAppRestApi>() {
            @Override
            public void onFailure(Call<DriverAppRestApi> call, Throwable t) {
                t.printStackTrace();
                // A failure leaves items null, so onAppsReady shows the input buttons.
                onAppsReady();
            }

            @Override
            public void onResponse(Call<DriverAppRestApi> call, Response<DriverAppRestApi> response) {
                final DriverAppRestApi result = response.body();
                // A response that arrives after the activity began finishing is dropped before it
                // touches views.
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    onAppsReady();
                    return;
                }
                items = filterApps(result);
                final int size = items.size();
                // For example, three departments give a three-name array and leave fleetId null
                // for the dialog, one department sets fleetId directly, and zero departments leads
                // to the input buttons.
                if (size > 1) {
                    departments = new String[size];
                    for (int i = 0; i < size; i++) {
                        departments[i] = items.get(i).name;
                    }
                }
                if (size == 1) {
                    AppSession.fleetId = items.get(0).fleetId;
                }
                onAppsReady();
            }
        });
    }

    private void onAppsReady() {
        // The change-server link is shown only when the server settings allow a change.
        tvChengeServer.setVisibility(AppServices.serverSettings().canChangeServer() ? View.VISIBLE : View.GONE);
        show12RegCode.setVisibility(View.VISIBLE);
        if (items == null || items.size() == 0) {
            showInputButtons();
        } else {
            loadRegNumMasks();
        }
        // Every path through here leaves input mode, so the next back press after a reload closes
        // the screen unless the user switches to input again.
        inputMode = false;
    }

    private void showInputButtons() {
        // Clearing the flag here also makes back usable again after a mask fetch fails.
        loadingMasks = false;
        toolbar.setVisibility(View.VISIBLE);
        startRegProgressFrame.setVisibility(View.GONE);
        preparingContButtons.setVisibility(View.GONE);
        inputContButtons.setVisibility(View.VISIBLE);
    }

    private void showPreparingButtons() {
        toolbar.setVisibility(View.GONE);
        startRegProgressFrame.setVisibility(View.GONE);
        preparingContButtons.setVisibility(View.VISIBLE);
        inputContButtons.setVisibility(View.GONE);
    }

    private void showDepartmentDialog(String title, String[] items) {
        if (isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.OrderDialog);
        builder.setTitle(title)
                .setItems(items, (dialog, which) -> {
                    // Here this.items is the field and not the shadowing array parameter; the
                    // chosen index maps to the item whose name was shown at that position.
                    AppSession.fleetId = this.items.get(which).fleetId;
                    startRegistration();
                });
        builder.show();
    }

    private void loadRegNumMasks() {
        // The flag is set before the request, so back stays blocked until a callback clears it.
        loadingMasks = true;
        preparingContButtons.setVisibility(View.VISIBLE);
        final HRApi services = AppServices.getHrApi();
        if (services == null) {
            Toast.makeText(this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            return;
        }
        services.initRegNumMask().enqueue(new Callback<HelperRegNum>() {
            @Override
            public void onFailure(Call<HelperRegNum> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                t.printStackTrace();
                showInputButtons();
            }

            @Override
            public void onResponse(Call<HelperRegNum> call, Response<HelperRegNum> response) {
                final HelperRegNum result = response.body();
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.result == null) {
                    showInputButtons();
                    return;
                }
                regNumMasks = result.result;
                final List<RegNumItem> items = new ArrayList<>();
                // Sorting compares maskName; with one or two masks, the server's order is kept.
                if (regNumMasks.size() > 2) {
                    final Comparator<RegNumMask> comparator = (o1, o2) -> o1.maskName.compareTo(o2.maskName);
                    Collections.sort(regNumMasks, comparator);
                }
                for (RegNumMask mask : regNumMasks) {
                    // Each mask is expanded by RegNumItemsBuilder into zero or more items, and all
                    // of them go into one flat list.
                    items.addAll(RegNumItemsBuilder.build(mask.maskId, mask.maskName));
                }
                // An empty result after the expansion is treated the same as a failure.
                if (items.isEmpty()) {
                    showInputButtons();
                    return;
                }
                AppServices.regNumItems = items;
                showPreparingButtons();
                // Back presses are accepted again once the masks are stored.
                loadingMasks = false;
            }
        });
    }

    private void openLogin(boolean mode_login) {
        Intent intent = new Intent(this, ActivityLogin.class);
        // The flag is true for the login button and false for the register button, so
        // ActivityLogin knows which flow to run; finishing keeps back from returning here.
        intent.putExtra("mode_login", mode_login);
        startActivity(intent);
        finish();
    }

}
