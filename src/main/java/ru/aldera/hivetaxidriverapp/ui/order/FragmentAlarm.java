/*
 * Fragment that shows the string passed in its arguments under the key message and closes itself
 * through the navigator when the close button is pressed.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentAlarm extends BaseFragment2 {

    @BindView(R.id.alarm_text)
    TextView messageView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the text view keeps the text the layout gives it.
        if (getArguments() == null) {
            return;
        }
        messageView.setText(getArguments().getString("message"));
    }

    /**
     * Нажатие на кнопку Закрыть
     */
    @OnClick(R.id.alarm_close)
    void onCloseButtonClicked() {
        getNavigator().closeFragment(this);
    }
}
