/*
 * Binds each settings row to SettingsViewModel: each row shows its current value first, then a
 * listener writes changes back and refreshes the row's text. Language and map open a single-choice
 * dialog; sounds, font size and navigator are handed to the view model. Font scale and navigator
 * name come from flows, so those rows update whenever the stored values change.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import app.ui.BaseViewGroup
import databinding.SettingsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_AUTO
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_DAY
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_NIGHT
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The settings: theme, language, map, volume, and the rows that open the sounds, the font size
 * dialog and the navigator choice. Its texts follow the chosen font size.
 */
@SuppressLint("ViewConstructor")
class SettingsView(
    binding: SettingsBinding,
    viewModel: SettingsViewModel,
    context: Context
) : BaseFrameLayout<SettingsBinding, SettingsViewModel>(binding, viewModel, context) {

    companion object {
        @JvmStatic
        fun onToolbarNavigationClick(view: SettingsView) {
            view.viewModel.back()
        }
    }

    /**
     * Maps each theme constant to its radio button. themeMode() must return one of these keys,
     * because getValue throws for any other value.
     */
    private val themeButtons = mapOf(
        THEME_AUTO to R.id.rb_settings_theme_auto,
        THEME_DAY to R.id.rb_settings_theme_day,
        THEME_NIGHT to R.id.rb_settings_theme_night
    )

    /** The texts sized by the font scale, with their sizes from the layout. */
    private val scaledTexts by lazy {
        // Sizes are read on first use, inside the first font-scale update and before any scaling.
        // Each later scale therefore multiplies the layout size and never compounds.
        binding.run { listOf(tvTheme, tvLanguage, tvLanguageValue, tvMap, tvMapValue, tvVolume, tvVolumeValue,
            tvSounds, tvFontSize, tvFontSizeValue, tvNavigator, tvNavigatorValue) }
            .associateWith { it.textSize }
    }

    override fun onCreate() {
        super.onCreate()
        binding.toolbar.setTitleRes(R.string.settings_title)
        binding.toolbar.setOnBackClickListener(ViewClickDispatcher(this, 6))

        binding.rgTheme.check(themeButtons.getValue(viewModel.themeMode()))
        // Attached after check(), so selecting the stored theme does not write it back.
        binding.rgTheme.setOnCheckedChangeListener { _, checkedId ->
            themeButtons.entries.firstOrNull { it.value == checkedId }?.let { viewModel.setThemeMode(it.key) }
        }

        val languageNames = resources.getStringArray(R.array.settings_language_names)
        showLanguage(languageNames)
        binding.llLanguage.setOnClickListener {
            // The text is redrawn from languageIndex() after setting, not from the tapped index.
            choose(R.string.settings_language, languageNames, viewModel.languageIndex()) {
                viewModel.setLanguage(it)
                showLanguage(languageNames)
            }
        }

        val maps = resources.getStringArray(R.array.settings_maps)
        // mapIndex() must lie within the maps array.
        binding.tvMapValue.text = maps[viewModel.mapIndex()]
        binding.llMap.setOnClickListener {
            choose(R.string.settings_map, maps, viewModel.mapIndex()) {
                viewModel.setMap(it)
                binding.tvMapValue.text = maps[it]
            }
        }

        showVolume(viewModel.volume())
        // Progress is set before the listener is attached, so the initial value is not written
        // back.
        binding.sbVolume.progress = viewModel.volume()
        binding.sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                viewModel.setVolume(progress)
                showVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.llSounds.setOnClickListener { viewModel.openSounds() }
        binding.llFontSize.setOnClickListener { viewModel.openFontSize() }
        binding.llNavigator.setOnClickListener { viewModel.openNavigators() }

        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.fontScale()) {
            // Example: a scale of 1.15 shows "115%" and turns a 14 px layout size into 16.1 px.
            binding.tvFontSizeValue.text = "${Math.round(this * 100)}%"
            scaledTexts.forEach { (view, size) -> view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * this) }
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.navigatorName()) {
            binding.tvNavigatorValue.text = this ?: resources.getString(R.string.settings_navigator_none)
        }
    }

    private fun showLanguage(names: Array<String>) {
        val index = viewModel.languageIndex()
        // An index of -1, the device's language, shows an empty value.
        binding.tvLanguageValue.text = if (index >= 0) names[index] else ""
    }

    private fun showVolume(percent: Int) {
        // Values below 5 show the off text: 3 shows off, 50 shows "50%".
        binding.tvVolumeValue.text = if (percent < 5) resources.getString(R.string.settings_volume_off) else "$percent%"
    }

    private fun choose(title: Int, items: Array<String>, checked: Int, picked: (Int) -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(items, checked) { dialog, which ->
                picked(which)
                // The dialog closes on the first tap. A checked value of -1 opens it with nothing
                // checked.
                dialog.dismiss()
            }
            .show()
    }
}
