/*
 * Owns the single stub server that all tests in the JVM share, and the looper-driven wait the
 * tests use. server() starts the stub lazily: first Retrofit's platform choice, then the trust
 * store, then the server. It then stores the server's base URL in the hive.central.urls system
 * property for the app. idleUntil moves the main looper forward in small steps and polls a
 * condition between them.
 */
package ru.aldera.hivetaxidriverapp;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The stub servers (one per test JVM, on loopback) and the app's setting that points at them. */
public final class Harness {
    /**
     * Created once by server() and kept for the JVM's life; access goes through the class lock.
     */
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            // Must come before anything loads Retrofit, so that its class initialises while the VM
            // name is faked.
            playAndroidVm();
            StubServer.installTrustStore();
            server = new StubServer().start();
            System.setProperty("hive.central.urls", server.baseUrl());
        }
        return server;
    }

    /**
     * Retrofit picks its platform once, by the VM's name: on a device (Dalvik/ART) callbacks run on
     * the main thread. The test JVM is told it is that VM while Retrofit makes its choice.
     */
    private static void playAndroidVm() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // With initialize set to true, forName runs Retrofit's static setup right now, while
            // the VM name reads Dalvik.
            Class.forName("retrofit2.Platform", true, Harness.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so the rest of the JVM sees the real name even when the class
            // is missing.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds; false after the timeout. The device's clock
     * creeps on a millisecond a turn, so a pending frame runs without timers far ahead firing.
     */
    public static boolean idleUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // One millisecond per turn; the 20 ms sleep between turns gives the stub's and network
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // After the deadline, one full idle runs everything still pending, so a result that landed
        // at the last moment still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
