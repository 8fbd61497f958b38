/*
 * Contract between the sound settings view and its presenter: per-sound choices, the list to pick
 * from, the pre-order switch, and closing the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.net.Uri
import app.ui.SettingsStore
import sound.SoundArgs

/** The sound settings screen's view model (app.component.SettingsPresenter). */
interface SoundSettingsViewModel : SettingsStore {
    /** Each sound the driver may set, with the uri chosen for it (null: the bundled default). */
    fun sounds(): List<SoundArgs>

    /** The sounds one may pick: their names and uris. */
    fun soundChoices(): List<Pair<String, Uri>>

    /** Stores [uri] for the sound's key and plays it once. */
    fun chooseSound(sound: SoundArgs, uri: Uri)

    fun isPreorderSoundEnabled(): Boolean
    /**
     * SoundSettingsView calls it on each toggle of the pre-order switch.
     */
    fun setPreorderSoundEnabled(enabled: Boolean)
    fun closeSounds()
}
