/*
 * Checks ServerSelector.selectBestServer. Among supported profiles that have a stored score, the
 * highest weight wins. With no scores at all, the result is one of the highest-weight profiles.
 * Scores are keyed by each profile's formatted address and are cleared before each part of the
 * test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSelectorTest {

    /**
     * Builds a Profile from JSON with host and weight. The method field is added only when it is
     * non-null.
     */
    private static Profile profile(String host, int weight, String method) {
        return new Gson().fromJson("{\"host\":\"" + host + "\",\"weight\":" + weight
                + (method == null ? "" : ",\"method\":\"" + method + "\"") + "}", Profile.class);
    }

    @Test
    public void theHighestWeightWithAScoreWinsElseAnyOfTheHighestWeight() {
        Profile top = profile("top.example", 90, null), top2 = profile("top2.example", 90, null);
        Profile slow = profile("slow.example", 80, null), fast = profile("fast.example", 80, null);
        // This profile has the top weight, 99, and the top score, 4999, yet the test expects it
        // never to be chosen because of its rc4-md5 method.
        Profile unsupported = profile("old.example", 99, "rc4-md5");
        ServerSelector.clearScores();
        ServerSelector.putScore(slow.getFormattedAddress(), 100);
        ServerSelector.putScore(fast.getFormattedAddress(), 4000);
        ServerSelector.putScore(unsupported.getFormattedAddress(), 4999);
        List<Profile> all = Arrays.asList(top, top2, slow, fast, unsupported);
        // slow and fast share weight 80 and are the only supported scored profiles. fast, scored
        // 4000, is expected over slow, scored 100, and over the unscored weight-90 pair.
        assertSame(fast, ServerSelector.selectBestServer(new ArrayList<>(all)));

        ServerSelector.clearScores();
        Set<Profile> picked = new HashSet<>();
        // With no scores left, 50 calls must return only top and top2, the two weight-90 profiles.
        // Fifty calls make it likely that both of them appear.
        for (int i = 0; i < 50; i++) {
            picked.add(ServerSelector.selectBestServer(new ArrayList<>(all)));
        }
        assertEquals(new HashSet<>(Arrays.asList(top, top2)), picked);
    }
}
