package khond;

import android.content.Context;

import com.github.shadowsocks.database.Profile;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Rates how fast a server answers by timing a TCP connect to its host and port. The value is
 * higher for a faster server, since the callers keep the highest value as the best server and
 * treat 0 as unknown.
 */
public class LatencyTester {
    private static final int TIMEOUT_MS = 5000;

    /**
     * TIMEOUT_MS minus the connect time in ms, at least 1. Throws when the connect fails.
     */
    public static Long test(Context context, Profile profile) throws Exception {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), TIMEOUT_MS);
        }
        long elapsed = (System.nanoTime() - start) / 1_000_000L;
        return Math.max(1L, TIMEOUT_MS - elapsed);
    }

    /**
     * As test, with 0 when the connect fails.
     */
    public static long measure(Context context, Profile profile) {
        try {
            return test(context, profile);
        } catch (Exception e) {
            return 0L;
        }
    }
}
