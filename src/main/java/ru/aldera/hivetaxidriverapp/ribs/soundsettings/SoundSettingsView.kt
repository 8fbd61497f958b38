/*
 * Lists one row per sound from sounds(), labelled by position from the names array and showing the
 * chosen sound's name. A tap opens a single-choice dialog of soundChoices(). After a pick the
 * whole list is rebuilt, so it reflects what the view model now returns.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import databinding.SoundSettingsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import sound.SoundArgs

/** The sound of each event (picked from the bundled sounds) and the pre-order sound switch. */
@SuppressLint("ViewConstructor")
class SoundSettingsView(
    binding: SoundSettingsBinding,
    viewModel: SoundSettingsViewModel,
    context: Context
) : BaseFrameLayout<SoundSettingsBinding, SoundSettingsViewModel>(binding, viewModel, context) {

    companion object {
        @JvmStatic
        fun onToolbarNavigationClick(view: SoundSettingsView) {
            view.viewModel.closeSounds()
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding.toolbar.setTitleRes(R.string.sound_settings_title)
        binding.toolbar.setOnBackClickListener(ViewClickDispatcher(this, 7))
        // Checked before the listener is attached, so the initial state is not written back.
        binding.swPreorder.isChecked = viewModel.isPreorderSoundEnabled()
        binding.swPreorder.setOnCheckedChangeListener { _, checked -> viewModel.setPreorderSoundEnabled(checked) }
        showSounds()
    }

    private fun showSounds() {
        val names = resources.getStringArray(R.array.sound_settings_names)
        val choices = viewModel.soundChoices()
        // Cleared first, so a rebuild after a pick does not append duplicate rows.
        binding.llSounds.removeAllViews()
        viewModel.sounds().forEachIndexed { i, sound ->
            val row = LayoutInflater.from(context).inflate(R.layout.sound_settings_item, binding.llSounds, false)
            // The names array must have at least as many entries as sounds() returns.
            row.findViewById<TextView>(R.id.tv_sound_settings_item_name).text = names[i]
            row.findViewById<TextView>(R.id.tv_sound_settings_item_value).text = title(sound, choices)
            row.setOnClickListener { pick(sound, choices) }
            binding.llSounds.addView(row)
        }
    }

    /**
     * No uri gives the default text; a uri matching a choice gives that choice's name; an
     * unmatched uri is shown as it is.
     */
    private fun title(sound: SoundArgs, choices: List<Pair<String, android.net.Uri>>): String =
        sound.selectedSoundUri?.let { uri -> choices.firstOrNull { it.second.toString() == uri }?.first ?: uri }
            ?: resources.getString(R.string.sound_settings_default)

    private fun pick(sound: SoundArgs, choices: List<Pair<String, android.net.Uri>>) {
        // This is -1 when the stored uri matches no choice, so the dialog opens with nothing
        // checked.
        val checked = choices.indexOfFirst { it.second.toString() == sound.selectedSoundUri }
        AlertDialog.Builder(context)
            .setSingleChoiceItems(choices.map { it.first }.toTypedArray(), checked) { dialog, which ->
                viewModel.chooseSound(sound, choices[which].second)
                dialog.dismiss()
                // Runs after chooseSound, so the rebuilt rows read the stored choice.
                showSounds()
            }
            .show()
    }
}
