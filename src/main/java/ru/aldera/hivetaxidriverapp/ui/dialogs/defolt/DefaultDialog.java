/*
 * Shows a generic modal with an optional title, a message, a positive button and an optional
 * negative button, built through builder(). The Builder belongs to a fresh dialog instance: texts
 * and the cancelable flag go into the fragment arguments Bundle, while listeners go into plain
 * fields. On first creation onCreate copies both into a ViewModel scoped to this dialog and clears
 * the fields. onCreateView and the click handlers then read only from that ViewModel, so its
 * values, listeners included, carry over a configuration change.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.defolt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class DefaultDialog extends DialogFragment {
    /**
     * Holds texts, listeners and the cancelable flag; the views and click handlers read only from
     * here, never from the listener fields below.
     */
    private DefaultDialogViewModel viewModel;
    private Unbinder unbinder;
    /**
     * Set only by the Builder before the dialog is created; onCreate moves them into the ViewModel
     * and nulls them.
     */
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private DismissListener dismissListener;

    @BindView(R.id.tv_default_dialog_title)
    TextView tvTitle;

    @BindView(R.id.tv_default_dialog_message)
    TextView tvMessage;

    @BindView(R.id.tv_default_dialog_positive)
    TextView tvPositiveButton;

    @BindView(R.id.tv_default_dialog_negative)
    TextView tvNegativeButton;

    public static Builder builder() {
        // An inner Builder needs an enclosing instance, so a new dialog is created here and
        // build() returns that same object.
        return new DefaultDialog().new Builder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog window is created, so the style applies to it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        // Scoped to this fragment, so the same instance comes back after a configuration change.
        viewModel = new ViewModelProvider(this).get(DefaultDialogViewModel.class);

        Bundle bundle = getArguments();
        // Copying only when there is no saved state keeps the values a surviving ViewModel already
        // holds. A recreated fragment has empty listener fields anyway, since only the Builder
        // sets them.
        if (bundle != null && savedInstanceState == null) {
            viewModel.title = bundle.getString("arg_title");
            viewModel.message = bundle.getString("arg_message");
            viewModel.positiveText = bundle.getString("arg_positive_text");
            viewModel.negativeText = bundle.getString("arg_negative_text");
            viewModel.positiveListener = positiveListener;
            viewModel.negativeListener = negativeListener;
            viewModel.dismissListener = dismissListener;
            positiveListener = null;
            negativeListener = null;
            dismissListener = null;
            // Cancelable defaults to true when setCancelable was never called.
            viewModel.cancelable = bundle.getBoolean("is_cancelable", true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_default, null);
        unbinder = ButterKnife.bind(this, view);

        // The title is hidden when absent; the message and button texts fall back to whatever the
        // layout defines.
        if (viewModel.title != null) {
            tvTitle.setText(viewModel.title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (viewModel.message != null) {
            tvMessage.setText(viewModel.message);
        }

        if (viewModel.positiveText != null) {
            tvPositiveButton.setText(viewModel.positiveText);
        }

        // The negative button is made visible only when its text was given.
        if (viewModel.negativeText != null) {
            tvNegativeButton.setText(viewModel.negativeText);
            tvNegativeButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the binder throws if this runs twice.
        unbinder.unbind();
    }

    /**
     * A tap on the surrounding frame always runs the dismiss listener, even for a non-cancelable
     * dialog, but the dialog closes only when cancelable.
     */
    @OnClick(R.id.fl_default_dialog)
    void onDismissClick() {
        if (viewModel.dismissListener != null) {
            viewModel.dismissListener.onDismiss();
        }
        if (viewModel.cancelable) {
            dismiss();
        }
    }

    /**
     * Both buttons close the dialog after running their listener, whether or not it is cancelable.
     */
    @OnClick(R.id.tv_default_dialog_positive)
    void onPositiveClick() {
        if (viewModel.positiveListener != null) {
            viewModel.positiveListener.onPositive();
        }
        dismiss();
    }

    @OnClick(R.id.tv_default_dialog_negative)
    void onNegativeClick() {
        if (viewModel.negativeListener != null) {
            viewModel.negativeListener.onNegative();
        }
        dismiss();
    }

    /**
     * Adds the dialog in a transaction committed with commitAllowingStateLoss, so it can be shown
     * after the host saved its state without throwing. In that case the add is not kept in the
     * saved state.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public final class Builder {

        private Builder() {
        }

        /**
         * Each setter reuses the existing arguments Bundle or creates one, so the calls can come
         * in any order and their values accumulate.
         */
        public Builder setTitle(String title) {
            Bundle bundle = DefaultDialog.this.getArguments() != null ? DefaultDialog.this.getArguments() : new Bundle();
            bundle.putString("arg_title", title);
            DefaultDialog.this.setArguments(bundle);
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            Bundle bundle = DefaultDialog.this.getArguments() != null ? DefaultDialog.this.getArguments() : new Bundle();
            bundle.putString("arg_negative_text", negativeText);
            DefaultDialog.this.setArguments(bundle);
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            Bundle bundle = DefaultDialog.this.getArguments() != null ? DefaultDialog.this.getArguments() : new Bundle();
            bundle.putString("arg_positive_text", positiveText);
            DefaultDialog.this.setArguments(bundle);
            return this;
        }

        public Builder setMessage(String message) {
            Bundle bundle = DefaultDialog.this.getArguments() != null ? DefaultDialog.this.getArguments() : new Bundle();
            bundle.putString("arg_message", message);
            DefaultDialog.this.setArguments(bundle);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            Bundle bundle = DefaultDialog.this.getArguments() != null ? DefaultDialog.this.getArguments() : new Bundle();
            bundle.putBoolean("is_cancelable", cancelable);
            DefaultDialog.this.setArguments(bundle);
            return this;
        }

        /**
         * Listeners are kept as fields rather than in the Bundle, so they must be set before the
         * dialog is shown and created.
         */
        public Builder setPositiveListener(PositiveListener positiveListener) {
            DefaultDialog.this.positiveListener = positiveListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            DefaultDialog.this.dismissListener = dismissListener;
            return this;
        }

        public DefaultDialog build() {
            return DefaultDialog.this;
        }
    }

    public interface PositiveListener {
        void onPositive();
    }

    public interface NegativeListener {
        void onNegative();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
