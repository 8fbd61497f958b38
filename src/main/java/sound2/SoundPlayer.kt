/*
 * Plays app notification sounds by key. Each key maps either to a uri the user saved in shared
 * preferences or to a bundled raw resource; that file is loaded into a SoundPool and cached by
 * key. initPool must run first, because play and the ride sounds launch on a scope that only
 * initPool creates, and release tears the scope and pool down again. A looping sound that is cut
 * off by a one-shot sound is kept as the previous sound and restarted once the one-shot's duration
 * has passed. Separate MediaPlayer paths play single files, and the same preferences hold the
 * volume, a preorder toggle and a one-time migration flag.
 */
package sound2

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.SoundPool
import android.net.Uri
import androidx.collection.SimpleArrayMap
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SoundMetadata
import timber.log.Timber
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class SoundPlayer(private val context: Context) {

    /**
     * A loaded sample: soundId is the SoundPool sample id, streamId is the playing stream id (or
     * -1 once a looping sound is suspended), and isReplay makes playback loop forever.
     */
    private data class Sound(
        val soundKey: String,
        val uri: Uri,
        val soundId: Int,
        var streamId: Int,
        val isReplay: Boolean
    )

    private val prefs = context.getSharedPreferences("soundsettings", Context.MODE_PRIVATE)

    private val soundCache = SimpleArrayMap<String, Sound>()
    /**
     * The sound now playing on the pool; previousSound holds a looping sound that was interrupted
     * and waits to be resumed.
     */
    private val currentSound = AtomicReference<Sound?>()
    private val previousSound = AtomicReference<Sound?>()

    private var playbackJob: Job? = null
    private var soundPool: SoundPool? = null
    private var mediaPlayer: MediaPlayer? = null

    private var scope: CoroutineScope? = null

    init {
        // Runs once per install until the flag is written; the check happens synchronously, but
        // the work runs later on the IO dispatcher.
        if (!prefs.getBoolean("full_migrated", false)) {
            val keys = listOf(
                "got_new_order",
                "order_offer1",
                "order_offer2",
                "pre_order",
                "push_sound",
                "news_sound",
                "close_tariff_sound"
            )
            // Migration errors are swallowed; the flag stays unset and migration runs again next time
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
                // Drop saved sounds whose uri no longer resolves
                for (key in keys) {
                    val saved = prefs.getString(key, null) ?: continue
                    // getSoundData yields null when the query has no cursor, no rows or a null
                    // title, so every one of those cases removes the key.
                    if (getSoundData(Uri.parse(saved)) == null) {
                        removeSound(key)
                    }
                }
                prefs.edit().putBoolean("full_migrated", true).apply()
            }
        }
    }

    // Emits the keys of changed sound settings
    val soundFlow: Flow<String?>
        get() = callbackFlow {
            // The listener may receive a null key, which is passed through unchanged, hence the
            // nullable element type.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                trySend(key)
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }

    /**
     * When a sound is current and skipIfPlaying is false, the call does nothing; with the default
     * true, the new sound replaces the current one.
     */
    fun play(soundKey: String, isReplay: Boolean = false, skipIfPlaying: Boolean = true) {
        // Если скипаем, проверяем звучит ли ещё текущий
        if (currentSound.get() != null && !skipIfPlaying) {
            return
        }

        // Before initPool or after release the scope is null, so nothing is played.
        scope?.launch {
            soundCache[soundKey]?.let {
                // Stores a copy with the new isReplay flag; its streamId is overwritten in
                // startPlayback.
                val sound = it.copy(isReplay = isReplay)
                soundCache.put(soundKey, sound)
                startPlayback(sound)
                return@launch
            }

            getSoundUri(soundKey)?.let { soundUri ->
                var loadId = 0
                // The listener is replaced on every uncached play, and comparing against loadId
                // lets only the most recent load start playback. loadId is filled in after load
                // returns, through the captured var.
                soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
                    if (status == 0 && sampleId == loadId) {
                        val sound = Sound(soundKey, soundUri, sampleId, -1, isReplay)
                        soundCache.put(soundKey, sound)
                        startPlayback(sound)
                    }
                }

                try {
                    context.contentResolver.openAssetFileDescriptor(soundUri, "r")?.let {
                        val id = soundPool?.load(it, 1)
                        loadId = id ?: 0
                        // A zero sample id rebuilds both the pool and the scope; this sound is not
                        // retried.
                        if (id == 0) {
                            release()
                            initPool()
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    // Removing the saved uri makes the next getSoundUri fall back to the bundled
                    // resource for this key.
                    removeSound(soundKey)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    removeSound(soundKey)
                }
            }
        }
    }

    private fun startPlayback(sound: Sound) {
        currentSound.get()?.let {
            if (it.isReplay) {
                it.streamId = -1
                previousSound.set(it)
            }

            soundPool?.apply {
                autoPause()
                stop(it.soundId)
            }
        }

        // Loop -1 repeats forever and 0 plays once. With no pool the result is 0, which is stored
        // as the stream id.
        val streamId = soundPool?.play(
            sound.soundId,
            getVolume(),
            getVolume(),
            1,
            if (sound.isReplay) -1 else 0,
            1.0f
        ) ?: 0

        // A stream id of -1 rebuilds the pool instead of marking the sound current.
        if (streamId == -1) {
            release()
            initPool()
        } else {
            sound.streamId = streamId
            currentSound.set(sound)

            if (!sound.isReplay) {
                try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(context, sound.uri)

                    // Duration is in milliseconds; a missing value gives 0, so the end timer fires
                    // at once.
                    val duration = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                    // Only one end timer exists at a time, so only the latest one-shot sound can
                    // resume a suspended loop.
                    playbackJob?.cancel()
                    playbackJob = scope?.launch {
                        // When a one-shot sound ends, resume the interrupted replay sound
                        delay(duration)
                        // Resumes only if this sound is still current. Example: loop A plays, then
                        // one-shot B of 2000 ms starts. A moves to previousSound, and 2000 ms
                        // later B is still current, so current is cleared and A starts again with
                        // a fresh stream.
                        if (currentSound.compareAndSet(sound, null)) {
                            previousSound.getAndSet(null)?.let { startPlayback(it) }
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    Timber.e(e)
                } catch (e: SecurityException) {
                    Timber.e(e)
                } catch (e: NullPointerException) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Any earlier player is stopped and released first. MediaPlayer.create returns null on
     * failure, which leaves mediaPlayer null. Keys not listed, such as order_offer2, play the push
     * resource.
     */
    fun playFile(soundKey: String, uri: Uri?) {
        mediaPlayer?.let {
            it.stop()
            it.release()
        }

        mediaPlayer = if (uri != null) {
            MediaPlayer.create(context, uri)
        } else {
            MediaPlayer.create(
                context,
                when (soundKey) {
                    "got_new_order" -> R.raw.new_order
                    "order_offer1" -> R.raw.offer1
                    "pre_order" -> R.raw.new_pre_order
                    "order_changed" -> R.raw.order_changed
                    "close_tariff_sound" -> R.raw.driver_plan_closed
                    else -> R.raw.push
                }
            )
        }?.apply {
            setVolume(getVolume(), getVolume())
            start()
        }
    }

    fun playStartRideSound() {
        scope?.launch {
            // Waits 3000 ms before starting, on the scope's Main dispatcher.
            delay(3000L)

            mediaPlayer = MediaPlayer.create(context, R.raw.start_ride).apply {
                setVolume(getVolume(), getVolume())
                start()
            }
        }
    }

    fun playEndRideSound() {
        scope?.launch {
            // Stops the pool sound so the end-ride file is not heard over it.
            currentSound.get()?.let { stopSound(it.soundKey) }

            mediaPlayer = MediaPlayer.create(context, R.raw.end_ride).apply {
                setVolume(getVolume(), getVolume())
                start()
            }
        }
    }

    /**
     * Matches the key against the current sound first and then the suspended one. Clearing
     * currentSound makes a pending end timer's compareAndSet fail, so that timer will not resume a
     * loop.
     */
    fun stopSound(soundKey: String) {
        val current = currentSound.get()
        val previous = previousSound.get()
        val streamId: Int
        if (current != null && soundKey == current.soundKey) {
            streamId = current.streamId
            currentSound.set(null)
        } else if (previous != null && soundKey == previous.soundKey) {
            streamId = previous.streamId
            previousSound.set(null)
        } else {
            return
        }
        soundPool?.apply {
            autoPause()
            stop(streamId)
        }
    }

    /** Stops whatever is playing. */
    fun stop() = stopAll()

    /**
     * Unlike release, this keeps the pool, scope and cache, so play works again immediately.
     */
    fun stopAll() {
        val sound = currentSound.get()
        currentSound.set(null)
        previousSound.set(null)
        playbackJob?.cancel()
        playbackJob = null
        soundPool?.let {
            sound?.apply {
                it.autoPause()
                it.stop(soundId)
            }
        }
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    fun release() {
        // Cached sample ids belong to the pool released below, so they must be dropped with it.
        soundCache.clear()
        currentSound.set(null)
        previousSound.set(null)
        scope?.cancel()
        scope = null
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        soundPool?.let {
            currentSound.get()?.let { sound ->
                it.autoPause()
                it.stop(sound.soundId)
            }
            it.release()
        }
        soundPool = null
    }

    fun playDefaultRingtone() {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).let {
            // Uses the system notification sound and ignores the stored volume.
            RingtoneManager.getRingtone(context, it)?.play()
        }
    }

    fun initPool() {
        // Idempotent. The SupervisorJob keeps one failing launch from cancelling the others.
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        }

        if (soundPool == null) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            soundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).build()
        }
    }

    // region GETTERS & SETTERS
    fun getSoundUri(soundConstant: String): Uri? = prefs
        .getString(soundConstant, null)
        ?.let { Uri.parse(it) }
        ?: when (soundConstant) {
            "order_offer1" -> R.raw.offer1
            "order_offer2" -> R.raw.offer2
            "got_new_order" -> R.raw.new_order
            "pre_order" -> R.raw.new_pre_order
            "push_sound", "news_sound" -> R.raw.push
            "close_tariff_sound" -> R.raw.driver_plan_closed
            "order_canceled" -> R.raw.order_canceled
            "order_changed" -> R.raw.order_changed
            "order_assigned" -> R.raw.order_assigned
            "change_pre_order_time" -> R.raw.change_pre_order_time
            "confirm_preorder" -> R.raw.confirm_preorder
            else -> null
        }?.let {
            Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.packageName)
                .path(it.toString())
                .build()
        }

    suspend fun getSoundData(uri: Uri): SoundMetadata? = withContext(Dispatchers.IO) {
        // Asks only for the title column, and the cursor is closed by use; the -1 and false passed
        // to SoundMetadata are fixed.
        context.contentResolver.query(uri, arrayOf("title"), null, null, null)
            ?.use { cursor ->
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    cursor.getString(0)?.let {
                        SoundMetadata(
                            -1,
                            it,
                            uri,
                            false
                        )
                    }
                } else null
            }
    }

    fun saveSoundUri(soundKey: String?, uri: Uri) {
        prefs.edit().putString(soundKey, uri.toString()).apply()
    }

    fun removeSound(soundKey: String) {
        prefs.edit().remove(soundKey).apply()
    }

    /**
     * Defaults to full volume and is applied to both left and right channels.
     */
    fun getVolume(): Float = prefs.getFloat("volume", 1.0f)

    fun setVolume(volume: Float) {
        prefs.edit().putFloat("volume", volume).apply()
    }

    /**
     * Defaults to enabled when nothing has been stored.
     */
    fun isPreorderSoundEnabled(): Boolean = prefs.getBoolean("is_preorder_sound_enable", true)

    fun setPreorderSoundEnabled(isEnabled: Boolean) {
        prefs.edit().putBoolean("is_preorder_sound_enable", isEnabled).apply()
    }
    // endregion

    fun clearCache() {
        // Only forgets the key-to-sample mapping. Samples stay loaded in the pool, and the next
        // play of each key loads the file again.
        soundCache.clear()
    }
}
