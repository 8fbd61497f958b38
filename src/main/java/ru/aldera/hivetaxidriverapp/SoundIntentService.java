package ru.aldera.hivetaxidriverapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ru.aldera.hivetaxidriverapp.sound.SoundManager;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SoundIntentService extends IntentService {
    public SoundIntentService() {
        super("SoundIntentService");
    }
    /**
     * Starts this service to play the push sound. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startPlayPush(Context context, boolean typePuch) {
        Intent intent = new Intent(context, SoundIntentService.class);
        // This action string must match the one checked in onHandleIntent, or the intent is
        // ignored.
        intent.setAction("ru.aldera.hivetaxidriverapp.action.PLAY_PUSH");
        intent.putExtra("isTypePush", typePuch);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("ru.aldera.hivetaxidriverapp.action.PLAY_PUSH".equals(action)) {
                // A missing extra defaults to true. true plays sound 8, false plays sound 9.
                playSound(intent.getBooleanExtra("isTypePush", true));
            } else if ("ru.aldera.hivetaxidriverapp.action.BAZ".equals(action)) {
                final String param1 = intent.getStringExtra("ru.aldera.hivetaxidriverapp.extra.PARAM1");
                final String param2 = intent.getStringExtra("ru.aldera.hivetaxidriverapp.extra.PARAM2");
                handleCustomAction(param1, param2);
            }
        }
    }

    private void playSound(boolean typePush) {
        // No sound is played without a session. The player is initialised lazily on first use.
        if(ServiceLocator.getSession() != null) {
            SoundManager manager = ServiceLocator.getSoundManager();
            if (manager.player == null) manager.init();
            manager.play(typePush ? 8: 9, false);
        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided parameters.
     */
    private void handleCustomAction(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
