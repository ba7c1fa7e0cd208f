/*
 * Tests ConnectionManager.filterRecent, which drops the servers remembered as recently used under
 * a group name unless that would leave none.
 */
package babu;

import static org.junit.Assert.assertEquals;

import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    private static Profile profile(String host) {
        // The profile has only a host and a remote port, which are the same values that
        // rememberServer is given.
        return new Gson().fromJson("{\"host\":\"" + host + "\",\"remotePort\":8388}", Profile.class);
    }

    private static List<Profile> filter(String name, Profile... profiles) {
        return ConnectionManager.filterRecent(new ArrayList<>(Arrays.asList(profiles)), name);
    }

    @Test
    public void serversUsedInTheLast15MinutesAreSkippedUnlessNoneIsLeft() {
        Profile a = profile("a.recent"), b = profile("b.recent"), c = profile("c.recent");
        ConnectionManager.rememberServer("a.recent", 8388, "US");
        // Only a is remembered under US, so it is dropped and b is left.
        assertEquals(Arrays.asList(b), filter("US", a, b));

        // With every server recent, the whole list comes back and the group's servers are forgotten.
        ConnectionManager.rememberServer("b.recent", 8388, "US");
        assertEquals(Arrays.asList(a, b), filter("US", a, b));
        // a was remembered only under US, so the DE list keeps both servers.
        assertEquals(Arrays.asList(a, c), filter("DE", a, c));
    }
}
