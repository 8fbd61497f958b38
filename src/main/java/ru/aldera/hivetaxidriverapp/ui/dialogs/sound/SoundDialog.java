/*
 * Shows a bottom sheet for choosing one sound for the settings entry whose key comes in the
 * arguments. The sound list, its loading, previews and saving all go through a SettingsViewModel
 * shared with the parent fragment. While that view model's sound list is null, loading is
 * requested and a spinner is shown; once the list arrives it goes to the adapter with the current
 * sound's uri. The adapter reports two kinds of event: a preview plays the sound, and a selection
 * saves it and closes the sheet.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.sound;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.aldera.hivetaxidriverapp.ui.settings.SettingsViewModel;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SoundDialog extends BottomSheetDialogFragment {

    public static final String TAG = SoundDialog.class.getSimpleName();

    @BindView(R.id.rv_dialog_sound)
    RecyclerView soundRecycler;
    @BindView(R.id.pb_dialog_sound)
    ProgressBar progressBar;
    @BindView(R.id.tv_dialog_sound_title)
    TextView dialogTitle;

    private SettingsViewModel viewModel;
    /**
     * The adapter is created with the fragment rather than with the view, so it survives view
     * recreation; its live data is observed again for each new view.
     */
    private final SoundAdapter adapter = new SoundAdapter();
    private Unbinder unbinder;

    /**
     * The sound key is required. The current uri is stored as a string only when one is given, so
     * a missing one reads back as null and no start uri reaches the adapter.
     */
    @NonNull
    public static SoundDialog newInstance(@NonNull String soundKey, @Nullable Uri currentUri) {
        Bundle bundle = new Bundle();
        bundle.putString("soundKey", soundKey);
        if (currentUri != null) {
            bundle.putString("uriKey", currentUri.toString());
        }
        SoundDialog soundDialog = new SoundDialog();
        soundDialog.setArguments(bundle);
        return soundDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is taken from the parent fragment, so sounds loaded or saved here are
        // seen by the parent's settings screen.
        viewModel = new ViewModelProvider(requireParentFragment()).get(SettingsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Once shown, the sheet is forced fully open instead of resting at its peek height. The
        // sheet container is found by the Material library's design_bottom_sheet id.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(di -> {
            BottomSheetDialog d = (BottomSheetDialog) di;
            FrameLayout sheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sound, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The view model is told before the superclass handles the dismissal. This also runs after
        // a selection, because that calls dismiss().
        viewModel.onDialogDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // define observables
        soundRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        soundRecycler.setAdapter(adapter);
        // Selection and preview both need the sound key from the arguments; without arguments or
        // without the key, the event is ignored.
        adapter.getSelectedLiveData().observe(getViewLifecycleOwner(), sound -> {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            String settingsKey = bundle.getString("soundKey", null);
            if (sound != null && settingsKey != null) {
                viewModel.saveSound(settingsKey, sound);
                // A saved choice closes the sheet straight away.
                dismiss();
            }
        });
        adapter.getPreviewLiveData().observe(getViewLifecycleOwner(), sound -> {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            String settingsKey = bundle.getString("soundKey", null);
            if (sound != null && settingsKey != null) {
                // A preview plays without closing the sheet, so several sounds can be heard before
                // one is chosen.
                viewModel.playPreview(settingsKey, sound);
            }
        });
        // A null list means the sounds are not loaded yet, and each null value requests loading
        // again. The next non-null value switches the sheet from the spinner to the list.
        viewModel.getSoundsLiveData().observe(getViewLifecycleOwner(), sounds -> {
            if (sounds == null) {
                viewModel.loadSounds();
                progressBar.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the list's space in the layout while the spinner is shown.
                soundRecycler.setVisibility(View.INVISIBLE);
                dialogTitle.setText(R.string.dialog_sound_loading_sounds);
            } else {
                Bundle bundle = getArguments();
                Uri startUri = null;
                if (bundle != null) {
                    String tmp = bundle.getString("uriKey", null);
                    if (tmp != null) {
                        startUri = Uri.parse(tmp);
                    }
                }
                // The stored uri, if any, is parsed back and handed to the adapter along with the
                // list.
                adapter.setSounds(sounds, startUri);
                progressBar.setVisibility(View.GONE);
                soundRecycler.setVisibility(View.VISIBLE);
                dialogTitle.setText(R.string.dialog_sound_choose_sound);
            }
        });
    }
}
