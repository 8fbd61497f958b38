/*
 * ButterKnife binding for the certificate fragment. The constructor looks up the required WebView
 * by id in the source view and stores it in the fragment's field, and unbind clears both the
 * fragment reference and that field.
 */
package ru.aldera.hivetaxidriverapp.ui.coronacertificate;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class CovidCertificateFragment_ViewBinding implements Unbinder {
    private CovidCertificateFragment target;

    @UiThread
    public CovidCertificateFragment_ViewBinding(CovidCertificateFragment target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_fragment_covid, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CovidCertificateFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
    }
}
