/*
 * Starts the in-memory BackendServer on a free loopback port, points the app's API and H5 base
 * URLs at it, and finds the backend user for the emulated device by the id DeviceUtils reports.
 * start must run first in a test, and stop belongs in a finally block. awaitUntil pumps the
 * Robolectric main looper so asynchronous callbacks can run. Result records either callback
 * outcome so a test can wait on it with await.
 */
package com.quavafen.stepaward.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.obraren.backend.BackendServer;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DeviceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import unnamed.DeviceIdUtils;
import unnamed.ServerSetter;

/** Starts the backend stand-in for a test and points the app at it; waits for answers. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        // ANDROID_ID is pinned to one fixed value, so every test runs as the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        DeviceIdUtils.clear();
        BackendServer server = new BackendServer();
        String url = server.start(0);
        ServerSetter.setServer(RuntimeEnvironment.getApplication(), url);
        ServerSetter.setH5Server(RuntimeEnvironment.getApplication(), url + "h5/");
        return server;
    }

    /** The backend's user for this device. */
    public static BackendServer.User me(BackendServer server) {
        // BackendServer.user makes a user on the first lookup of an id, so this never gives null.
        return server.user(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void awaitUntil(BooleanSupplier condition) {
        // The condition is tested before each pump, so one that already holds returns without
        // idling the looper. Otherwise the loop gives up with an AssertionError after about 10 000
        // ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs the tasks queued on the paused main looper, letting callbacks posted there
            // run. The 5 ms sleep leaves time for the server's threads to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps what it is given. */
    public static class Result<T> implements IResponse<T> {
        /**
         * done is set by either outcome. After a failure, data stays null; after a success, code
         * and msg stay null.
         */
        public T data;
        public String code;
        public String msg;
        public boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Returns this so calls chain, as in result.await().data.
         */
        public Result<T> await() {
            awaitUntil(() -> done);
            return this;
        }
    }
}
