package ru.aldera.hivetaxidriverapp.domain.bus;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;

/**
 * Обёртка для шины событий OTTO. Эта обвертка гарантирует, что вызов post(Object event)
 * будет всегда происходить из основного потока.
 *
 */

public final class HiveBus extends Bus {
    private ArrayList<String> arrayList;
    private final WeakHandler mHandler;

    /**
     * Задаёт обработчик, который выполняется на основном потоке,
     * а также использует правило {@code ThreadEnforcer.ANY}, для разрешения
     * вызова {@code #post(Object)} и {@code #register(Object)},
     * из произвольного потока.
     */
    public HiveBus() {
        // ANY lets register, unregister and post be called from any thread. Delivery is still
        // moved to the main thread in post.
        super(ThreadEnforcer.ANY);
        // Runnables posted through this handler run on the main looper whichever thread posts
        // them.
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    @Override
    public void post(final Object event) {
        // Если сообщени не пришло с основного потока,
        // то передаём это сообщение в основной поток
        // для предотвращения ошибок при использовании шины.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // An off-thread event is queued behind work already waiting on the main thread. Its
            // order relative to main-thread posts is therefore not kept.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HiveBus.super.post(event);
                }
            });
        }
    }

    @Override
    public void register(Object object) {
        // Null is ignored. Any exception from registration, such as registering twice, is
        // swallowed, so the object may end up not subscribed.
        if (object != null) {
            try {
                super.register(object);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void unregister(Object object) {
        // Unregistering null or an object that is not registered is a no-op instead of a crash.
        try {
            super.unregister(object);
        } catch (NullPointerException | IllegalArgumentException ignore) {
        }
    }
}
