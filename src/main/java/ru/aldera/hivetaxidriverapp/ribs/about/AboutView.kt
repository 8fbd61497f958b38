/*
 * Fills the About screen from the presenter's info object: toolbar title, version label, optional
 * owner link and name, an optional powered-by image and the two document links. Every clickable
 * element goes through the single onClick, which turns the view id into an AboutEvent sent to the
 * presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import aboutinfo.AboutEvent
import aboutrib.AboutPresenter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import databinding.AboutBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.UiHelper

@SuppressLint("ViewConstructor")
class AboutView(
    binding: AboutBinding,
    viewModel: AboutPresenter,
    context: Context
) : BaseFrameLayout<AboutBinding, AboutPresenter>(binding, viewModel, context), View.OnClickListener {

    override fun onClick(v: View?) {
        if (v == null) return
        // Clicks on ids other than these four are ignored.
        when (v.id) {
            R.id.tv_owner_privacy_policy -> viewModel.onEvent(AboutEvent.PrivacyPolicy)
            R.id.tv_owner_user_agreement -> viewModel.onEvent(AboutEvent.UserAgreement)
            R.id.iv_support_forum -> viewModel.onEvent(AboutEvent.SupportForum)
            R.id.tv_owner_url -> viewModel.onEvent(AboutEvent.OwnerUrl)
        }
    }

    override fun onCreate() {
        super.onCreate()

        binding.toolbar.run {
            setTitle(resources.getString(R.string.on_the_program))
            setOnBackClickListener { viewModel.goBack() }
        }

        val info = viewModel.getInfo()
        // The version label's format holds the version.
        val appVersionString = resources.getString(R.string.home_drawer_version, info.version())
        binding.tvVersion.text = appVersionString

        // With no owner URL the label is GONE and gets no click listener, so OwnerUrl can't be
        // sent from it.
        if (info.ownerUrl() != null) {
            val siteUrl = String.format("<u>%s</u>", info.ownerUrl())
            val spanned = UiHelper.fromHtml(siteUrl)
            binding.tvOwnerUrl.text = spanned.toString()
            binding.tvOwnerUrl.setOnClickListener(this)

        } else binding.tvOwnerUrl.visibility = GONE


        val owner = info.ownerName()
        // The owner block is only switched to VISIBLE here; with a null name its visibility stays
        // as the layout sets it.
        if (owner != null) {
            binding.ownerLayout.visibility = VISIBLE
            binding.tvOwnerName.text = owner
        }

        // When not powered by, the image is INVISIBLE rather than GONE, so it keeps its space in
        // the layout, and it gets no listener.
        if (info.poweredBy()) {
            val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_poweredby, context.theme)
            binding.ivSupportForum.apply {
                setImageDrawable(drawable)
                visibility = VISIBLE
                setOnClickListener(this@AboutView)
            }
        } else binding.ivSupportForum.visibility = INVISIBLE

        binding.run {
            tvOwnerPrivacyPolicy.setOnClickListener(this@AboutView)
            tvOwnerUserAgreement.setOnClickListener(this@AboutView)
        }
    }



}
