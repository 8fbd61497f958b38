/*
 * Runs a step-by-step registration wizard in a single activity. A RegState object records the
 * current step and is restored from the instance bundle if there is one, otherwise from the
 * "regstate" shared preferences. Each show method sets state.step and swaps the matching fragment
 * into reg_fragment_container. The state is written to preferences on every pause while the step
 * is non-negative, and to the bundle when instance state is saved, so the wizard resumes where it
 * stopped. The step fragments call the public progress, title and step methods, and back
 * navigation moves one step backward.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityRegistration extends AppCompatActivity {

    // region view

    @BindView(R.id.reg_progressbar)
    FrameLayout vProgressBar;
    @BindView(R.id.reg_title)
    TextView vTitle;

    //endregion

    RegState         state;
    /** The same object as state, under the name the step fragments read. */
    RegState         data;
    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    public static void start(Context context) {
        final Intent intent = new Intent(context, ActivityRegistration.class);
        // CLEAR_TOP removes activities stacked above an existing instance, and NEW_TASK lets a
        // non-activity context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void clearRegState() {
        getSharedPreferences("regstate", Context.MODE_PRIVATE).edit().clear().apply();
        // A step of -1 stops onPause from writing the state back, so the cleared preferences stay
        // empty after finish.
        state.step = -1;
    }

    public void setTitle(String title) {
        // Null titles are ignored, and so are calls made before the title view is bound.
        if (title == null || vTitle == null) {
            return;
        }
        vTitle.setText(title);
    }

    public void goToStart() {
        clearRegState();
        startActivity(new Intent(this, ActivityStart.class));
        finish();
    }

    public void hideProgress() {
        vProgressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        vProgressBar.setVisibility(View.VISIBLE);
    }

    public void showStep3() {
        state.step = 3;
        showFragment(FRegStep3.newInstance());
    }

    public void showStep4() {
        state.step = 4;
        showFragment(FRegStep4.newInstance());
    }

    @Override
    @OnClick(R.id.reg_toolbar_back)
    public void onBackPressed() {
        // The fragment currently in the container sets the back target: step 1 abandons
        // registration, step 2 goes to step 1, step 3 or the list screen goes to step 2, and step
        // 4 goes to step 3.
        RegFragment fragment = (RegFragment) getSupportFragmentManager().findFragmentById(R.id.reg_fragment_container);
        if (fragment == null) {
            super.onBackPressed();
        } else if (fragment instanceof FRegStep1) {
            clearRegState();
            finish();
        } else if (fragment instanceof FRegStep2) {
            showStep1();
        } else if (fragment instanceof FRegStep3 || fragment instanceof FRegListData) {
            showStep2(-1, false);
        } else if (fragment instanceof FRegStep4) {
            showStep3();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and inflation so that the layout picks it up.
        setTheme(R.style.Reg);

        if (savedInstanceState != null) {
            // The bundle takes precedence over preferences because it is written on every save of
            // instance state and describes this exact activity instance.
            state = new Gson().fromJson(savedInstanceState.getString("state_activity"), RegState.class);
        } else {
            final String state_string = getSharedPreferences("regstate", Context.MODE_PRIVATE).getString("state", null);
            state = state_string != null ? new Gson().fromJson(state_string, RegState.class) : new RegState();
        }

        // Both names refer to one object, so a change made through data also lands in state and is
        // saved with it.
        data = state;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_registration);
        unbinder = ButterKnife.bind(this);

        // With a bundle, the fragment manager restores the shown fragment itself, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            switch (state.step) {
                case 0:
                case 1:
                    showStep1();
                    break;
                case 2:
                    showStep2(-1, false);
                    break;
                case 3:
                    showStep3();
                    break;
                // Any step outside 0 to 3 lands here; for example, a stored step of 4 or -1 opens
                // step 4.
                default:
                    showStep4();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A step below zero means clearRegState has run, and the saved progress must not be
        // written again.
        if (state.step >= 0) {
            getSharedPreferences("regstate", Context.MODE_PRIVATE).edit().putString("state", new Gson().toJson(state)).apply();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_activity", new Gson().toJson(state));
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw when called after the state is saved; the switch
        // may then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_container, fragment).commitAllowingStateLoss();
    }

    private void showStep1() {
        state.step = 1;
        showFragment(FRegStep1.newInstance());
    }

    public void showStep2(int device, boolean warning_show) {
        state.step = 2;
        showFragment(FRegStep2.newInstance(device, warning_show));
    }

    /**
     * The list screen leaves state.step unchanged, and back from it returns to step 2.
     */
    public void showListData(int type) {
        showFragment(FRegListData.newInstance(type));
    }

}
