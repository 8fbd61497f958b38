/*
 * Plays a push or news sound on an IntentService worker thread. playPushSound builds an intent
 * that carries the sound choice, and onHandleIntent routes it by action to playSound, which drives
 * the shared SoundPlayer from AppServices. Queued intents are handled one at a time in arrival
 * order.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ru.aldera.hivetaxidriverapp.AppServices;
import sound2.SoundPlayer;

public final class SoundIntentService extends IntentService { private static final String ACTION_PLAY_PUSH = "ru.aldera.hivetaxidriverapp.action.PLAY_PUSH";
    private static final String ACTION_BAZ = "ru.aldera.hivetaxidriverapp.action.BAZ"; private static final String EXTRA_PARAM1 = "ru.aldera.hivetaxidriverapp.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "ru.aldera.hivetaxidriverapp.extra.PARAM2"; private static final String EXTRA_IS_TYPE_PUSH = "isTypePush"; public SoundIntentService() { super("SoundIntentService"); }
    /**
     * Callers pass true for the push sound and false for the news sound; the intent is queued, so
     * the sound plays asynchronously.
     */
    public static void playPushSound(Context context, boolean isTypePush) {
        Intent intent = new Intent(context, SoundIntentService.class);
        intent.setAction(ACTION_PLAY_PUSH);
        intent.putExtra(EXTRA_IS_TYPE_PUSH, isTypePush);
        context.startService(intent);
    }
    /**
     * A missing isTypePush extra defaults to true and gives the push sound; a null intent or an
     * unknown action does nothing.
     */
    @Override protected void onHandleIntent(Intent intent) { if (intent != null) { final String action = intent.getAction(); if (ACTION_PLAY_PUSH.equals(action)) { playSound(intent.getBooleanExtra(EXTRA_IS_TYPE_PUSH,true)); } else if (ACTION_BAZ.equals(action)) { final String param1 = intent.getStringExtra(EXTRA_PARAM1); final String param2 = intent.getStringExtra(EXTRA_PARAM2); handleCustomAction(param1, param2); } } } private void playSound(boolean isTypePush) {
        // Nothing plays until AppServices has a context.
        if (AppServices.context() == null) return;
        // Current playback is stopped first so two sounds never overlap. true selects the push sound and
        // false the news sound.
        SoundPlayer sp = AppServices.soundPlayer(); sp.stop(); sp.play(isTypePush ? "push_sound" : "news_sound", false, true);
    } private void handleCustomAction(String param1, String param2) { throw new UnsupportedOperationException("Not yet implemented"); } }
