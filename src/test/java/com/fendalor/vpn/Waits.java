package com.fendalor.vpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper a quarter second at a time, and lets other threads run, until a condition holds. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity starts one of the given type, and returns that intent (others it started are dropped). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        until(type.getSimpleName(), () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits until the server list is the backend's: its first server's host is no longer localhost. */
    public static void backendServerList() {
        until("the backend's server list", () -> !"localhost".equals(
                muddy.ServerConfigManager.getServerResponse().serverGroups.get(0).servers.get(0).getHost()));
    }

    /** Runs the drawer's slide a frame at a time, as the screen's redraws would. */
    public static void drawerSettled(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
