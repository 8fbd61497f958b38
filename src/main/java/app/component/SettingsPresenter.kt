/*
 * Implements both the settings and the sound settings view models in one presenter. Theme,
 * language and map read and write the stored driver settings, while volume and sounds go through
 * the app's sound player. Font scale and navigator name are flows that are re-read whenever the
 * driver's preferences file changes. Sub-screens are pushed onto Navigation, each guarded so that
 * an already open router is not pushed again; the font and navigator routers are wired to their
 * screens before being pushed.
 */
package app.component

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import app.ui.BaseScreen
import data.DataComponent
import data.SettingsDriver
import db.DbHelper
import di.DaggerAppComponent
import fontdialog.FontDialogComponent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import location.LocationMonitor
import navigators.NavigatorApp
import navigators.NavigatorsComponent
import preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsRouter
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_AUTO
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_DAY
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsViewModel.Companion.THEME_NIGHT
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRouter
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsViewModel
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import sound.SoundArgs

/**
 * The settings screen and its sound settings: theme, language, map, sound volume and sounds
 * (through the sound player), and the entries that open the font size dialog and the navigator
 * choice.
 */
class SettingsPresenter(
    private val settingsDriver: SettingsDriver,
    private val settingsStore: data.SettingsStore,
    driverData: DataComponent,
    config: AppPreferences,
    dbHelper: DbHelper,
    locationMonitor: LocationMonitor,
    webSocket: WSConnector
) : BaseScreen(), SettingsViewModel, SoundSettingsViewModel {

    /**
     * Taken from the app component rather than the constructor; the context and sound player below
     * both come from it.
     */
    private val app = App.instance!!.getComponent() as DaggerAppComponent
    private val context: Context = app.context
    private val soundPlayer = app.soundPlayer()

    // ---------------------------------------------------------------- settings

    override fun themeMode(): Int = when {
        // A stored night mode setting of 0 means auto, whatever day/night mode is stored;
        // otherwise MODE_NIGHT_YES means night and anything else means day.
        settingsStore.getNightModeSetting() == 0 -> THEME_AUTO
        settingsStore.getDayNightMode() == AppCompatDelegate.MODE_NIGHT_YES -> THEME_NIGHT
        else -> THEME_DAY
    }

    /** Auto lets the main screen follow the sun; day or night is stored and applied now. */
    override fun setThemeMode(mode: Int) {
        // Picking the mode already in effect stores nothing.
        if (mode == themeMode()) return
        settingsDriver.setNightModeSetting(if (mode == THEME_AUTO) 0 else 1)
        // Auto writes only the setting, leaving the last stored day/night mode as it was.
        if (mode != THEME_AUTO) {
            settingsDriver.setDayNightMode(
                if (mode == THEME_NIGHT) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }

    private val languages: Array<String> get() = context.resources.getStringArray(R.array.settings_languages)

    /**
     * Gives -1 when the stored acronym is not in the settings_languages array.
     */
    override fun languageIndex(): Int = languages.indexOf(settingsDriver.currentLanguageAcronym)

    /** Stored for the next start of the main screen, which sets its locale from it. */
    override fun setLanguage(index: Int) {
        settingsDriver.currentLanguageAcronym = languages[index]
    }

    private val maps: Array<String> get() = context.resources.getStringArray(R.array.settings_maps)

    /**
     * An unknown or missing map name falls back to 0, the first entry.
     */
    override fun mapIndex(): Int = maps.indexOf(settingsDriver.getSelectedMapName()).coerceAtLeast(0)

    override fun setMap(index: Int) = settingsDriver.setSelectedMapName(maps[index])

    /**
     * Shows the player's volume fraction as a rounded percent, so 0.424 gives 42.
     */
    override fun volume(): Int = Math.round(soundPlayer.getVolume() * 100)

    override fun setVolume(percent: Int) = soundPlayer.setVolume(percent / 100f)

    /**
     * Opened under the name session.SettingsDriver.PREFS; driverSetting watches this file.
     */
    private val driverPrefs = context.getSharedPreferences(session.SettingsDriver.PREFS, Context.MODE_PRIVATE)

    /** A value of the driver's settings file, again on each change of that file. */
    private fun <T> driverSetting(read: () -> T): Flow<T> = callbackFlow {
        // A change to any key in the file re-reads the value, and distinctUntilChanged below drops
        // re-reads that found the same value, such as after a change to an unrelated key.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
        trySend(read())
        driverPrefs.registerOnSharedPreferenceChangeListener(listener)
        // Unregisters once the collector stops, so the listener lives only as long as the flow is
        // collected.
        awaitClose { driverPrefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    /**
     * A missing DefTextSize key reads as 1.0.
     */
    override fun fontScale(): Flow<Float> = driverSetting { driverPrefs.getFloat("DefTextSize", 1.0f) }

    override fun navigatorName(): Flow<String?> = driverSetting { NavigatorApp.selected(context)?.name }

    override fun openSounds() {
        // Guards against a second tap pushing the sound settings twice.
        if (Navigation.hasRouter("SoundSettingsRouter")) return
        Navigation.push(SoundSettingsRouter(router.component as DriverComponent))
    }

    override fun openFontSize() {
        if (Navigation.hasRouter("FontDialogRouter")) return
        val router = FontDialogRouter(FontDialogComponent.Builder().build())
        // The back-reference is set before onCreateView, so the screen already has its router
        // while creating its view.
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router, true)
    }

    override fun openNavigators() {
        if (Navigation.hasRouter("NavigatorsRouter")) return
        // Same wiring as the font dialog, but pushed without the extra true argument.
        val router = NavigatorsRouter(NavigatorsComponent.Builder().build())
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    override fun back() = Navigation.pop(router)

    // ---------------------------------------------------------------- sounds

    private val soundKeys: Array<String> get() = context.resources.getStringArray(R.array.sound_settings_keys)

    /**
     * One SoundArgs per key of sound_settings_keys, carrying the URI string stored under that key
     * in the soundsettings file, or null when none is stored.
     */
    override fun sounds(): List<SoundArgs> = soundKeys.map { key ->
        SoundArgs(key, context.getSharedPreferences("soundsettings", Context.MODE_PRIVATE).getString(key, null))
    }

    override fun soundChoices(): List<Pair<String, Uri>> = SOUNDS.map { id ->
        context.resources.getResourceEntryName(id) to Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .path(id.toString())
            .build()
    }

    override fun chooseSound(sound: SoundArgs, uri: Uri) {
        // Playing right after saving lets the driver hear the pick at once.
        soundPlayer.saveSoundUri(sound.soundKey, uri)
        soundPlayer.clearCache()
        soundPlayer.playFile(sound.soundKey, uri)
    }

    override fun isPreorderSoundEnabled(): Boolean = soundPlayer.isPreorderSoundEnabled()

    override fun setPreorderSoundEnabled(enabled: Boolean) = soundPlayer.setPreorderSoundEnabled(enabled)

    override fun closeSounds() = Navigation.removeRouter("SoundSettingsRouter")

    companion object {
        /** The bundled sounds one may pick for any event. */
        private val SOUNDS = intArrayOf(
            R.raw.offer1, R.raw.offer2, R.raw.new_order, R.raw.new_pre_order, R.raw.push,
            R.raw.driver_plan_closed, R.raw.order_assigned, R.raw.order_changed
        )
    }
}
