/*
 * Shows an HTML certificate from the app's assets in a WebView, with the driver's name filled in.
 * onCreate reads the asset line by line and swaps the empty drivername element for one that holds
 * the presenter's name. It then loads the result as inline HTML.
 */
package ru.aldera.hivetaxidriverapp.ribs.certificate

import android.annotation.SuppressLint
import android.content.Context
import certificate.CertificatePresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.CertificateBinding
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

@SuppressLint("ViewConstructor")
class CertificateView(
    binding: CertificateBinding,
    viewModel: CertificatePresenter,
    context: Context
) : BaseFrameLayout<CertificateBinding, CertificatePresenter>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()

        val inFile: InputStream? = try {
            resources.assets.open("covidcertificate.html")
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // If the asset cannot be opened, the error is only printed and the WebView stays empty.
        if (inFile == null) {
            return
        }

        // Read the HTML template and put the driver's name into it
        val scanner = Scanner(inFile)
        val stringBuilder = StringBuilder(1000)
        // Lines are joined with a space because nextLine drops the line break. hasNext ends the
        // loop once only whitespace remains, so trailing blank lines are skipped.
        while (scanner.hasNext()) {
            stringBuilder.append(scanner.nextLine())
            stringBuilder.append(" ")
        }


        // replace swaps every exact occurrence of the empty bold tag. If the template lacks that
        // tag, the page shows no name.
        val stringWithName: String =
            stringBuilder.toString().replace(
                "<b class=\"drivername\"></b>",
                java.lang.String.format("<b class=\"drivername\">%s</b>", viewModel.getDriverName())
            )

        val webSettings = binding.webView.settings
        webSettings.setDefaultTextEncodingName("utf-8");
        binding.webView.loadDataWithBaseURL(
            "",
           stringWithName,
            "text/html; charset=utf-8",
            "utf-8",
            ""
        )
    }
}
