/*
 * Chooses a server profile by combining a static score cache with per-profile weights.
 * testConnections runs measureScore for every profile through TaskRunner, waits on a latch until
 * each one reports, then copies the scores into the cache keyed by formatted address.
 * selectBestServer reads those cached scores back, drops profiles whose mode or method is not
 * among the SsMode or SsEncMethod values, and prefers the highest-weight group that has a positive
 * score. The cache is static, so every caller shares it until clearScores empties it.
 */
package server;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.SsEncMethod;
import com.github.shadowsocks.database.SsMode;
import com.github.shadowsocks.preference.MMKVStore;
import com.lzh.easythread.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ServerSelector {
    private static final String TAG = ServerSelector.class.getSimpleName();

    /**
     * Keyed by Profile.getFormattedAddress(); the concurrent map allows reads and writes from
     * different threads.
     */
    private static Map<String, Long> scoreCache = new ConcurrentHashMap<>();

    public static void putScore(String url, long value) {
        scoreCache.put(url, value);
    }

    /**
     * A missing entry yields 0, which pickHighestScore treats the same as a failed or unmeasured
     * server.
     */
    public static long getScore(String url) {
        Long value = scoreCache.get(url);
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Mutates the caller's list: it is re-sorted and unsupported profiles are removed. Scores come
     * only from the cache, so without a prior testConnections or putScore every score is 0 and the
     * result is a random profile from the highest weight group.
     */
    public static Profile selectBestServer(List<Profile> servers) {
        if (servers == null || servers.size() <= 0) {
            return null;
        }

        for (Profile profile : servers) {
            profile.setScore(getScore(profile.getFormattedAddress()));
        }

        Collections.sort(servers);

        removeUnsupported(servers);

        int[] weightcountarray = new int[100];
        for (Profile server : servers) {
            try {
                // Only weights 0 to 99 are counted; any other weight throws here and is caught,
                // and the loop below never matches it, so such a server can never be chosen.
                weightcountarray[server.getWeight()] += 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        Profile best = null;
        List<Profile> highestweightservers = null;

        // Walk weights from highest to lowest and stop at the first group with a positive score.
        for (int i = weightcountarray.length - 1; i >= 0; i--) {
            int count = weightcountarray[i];
            if (count > 0) {

                List<Profile> tmpprofiles = new ArrayList<>(count);
                for (Profile tmpprofile : servers) {
                    if (tmpprofile.getWeight() == i) {
                        tmpprofiles.add(tmpprofile);
                    }
                }
                // Remembers the first non-empty group met, which is the highest weight, as the
                // fallback if no group has a positive score.
                if (highestweightservers == null) {
                    highestweightservers = tmpprofiles;
                }
                best = pickHighestScore(tmpprofiles);
                if (best != null) {
                    break;
                }
            }
        }

        if (best == null) {
            if (highestweightservers == null) {
                return null;
            }
            // Example: weights 5 and 3 with scores {0, 0} and {120}; the weight-5 group yields
            // null, weight 3 returns the 120 server. With all scores 0, a random member of the
            // weight-5 group is returned instead.
            best = highestweightservers.get(highestweightservers.size() > 1 ? new Random().nextInt(highestweightservers.size()) : 0);
        }

        new StringBuilder()
                .append("final best server, url = ").append(best.getFormattedAddress())
                .append(", country = ").append(best.getIsoCode())
                .append(", score = ").append(best.getScore())
                .append(", weight = ").append(best.getWeight())
                .append(", gip = ").append(best.getGip());
        // The chosen profile is stored through MMKVStore.amiens before it is returned.
        MMKVStore.amiens.setProfile(best);
        return best;
    }

    public static void testConnections(final Context context, List<Profile> servers) {
        if (context == null || servers == null || servers.size() <= 0) {
            return;
        }

        long startTime = System.currentTimeMillis();
        int profilesize = servers.size();

        // One count per profile; success and failure both count down, so await returns only after
        // every profile has reported.
        final CountDownLatch latch = new CountDownLatch(profilesize);

        new StringBuilder()
                .append("connection test size ")
                .append(profilesize);

        for (int i = 0; i < profilesize; i++) {
            final Profile profile = servers.get(i);
            nonjuror.TaskRunner.getInstance().run(() -> measureScore(context, profile), new AsyncCallback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    profile.setScore(result);
                    latch.countDown();
                }

                @Override
                public void onFailed(Throwable t) {
                    t.printStackTrace();
                    latch.countDown();
                }
            });
        }

        try {
            // Blocks the calling thread; on interruption waiting stops and whatever scores are set
            // by then are cached.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (Profile server : servers) {
            // Failed measurements leave the profile's previous score in place, and that value is
            // cached as well.
            putScore(server.getFormattedAddress(), server.getScore());
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        new StringBuilder()
                .append("connection test cost time is ").append(costTime);
    }

    /**
     * Compares each profile's mode and method by equals against the values taken from the enums;
     * the iterator removal avoids a ConcurrentModificationException while deleting during
     * iteration.
     */
    private static void removeUnsupported(@NonNull List<Profile> servers) {
        List<SsMode> modelist = Arrays.asList(SsMode.values());
        List<Object> modeintlist = new ArrayList<>();
        for (SsMode smode : modelist) {
            modeintlist.add(smode.getMode());
        }
        List<SsEncMethod> methodlist = Arrays.asList(SsEncMethod.values());
        List<Object> methodnamelist = new ArrayList<>();
        for (SsEncMethod method : methodlist) {
            methodnamelist.add(method.getMethod());
        }
        for (Iterator<Profile> it = servers.iterator(); it.hasNext(); ) {
            Profile target = it.next();
            if (!modeintlist.contains(target.getMode()) || !methodnamelist.contains(target.getMethod())) {
                it.remove();
            }
        }
    }


    public static void clearScores() {
        scoreCache.clear();
    }

    private static int compareByScore(Profile o1, Profile o2) {
        // Arguments are swapped so the sort is descending: the highest score comes first.
        return Long.valueOf(o2.getScore()).compareTo(Long.valueOf(o1.getScore()));
    }

    /**
     * Sorts the given list in place; the top entry is returned only when its score is above 0,
     * otherwise null tells the caller to try the next weight.
     */
    private static Profile pickHighestScore(List<Profile> list) {
        Collections.sort(list, (p1, p2) -> compareByScore(p1, p2));
        Profile bestProfile = list.get(0);
        if (bestProfile != null && bestProfile.getScore() > 0) {
            return bestProfile;
        } else {
            return null;
        }
    }

    private static Long measureScore(Context context, Profile profile) throws Exception {
        return khond.LatencyTester.test(context, profile);
    }
}
