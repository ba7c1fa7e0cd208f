package obriro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import galvanex.AdmobInterstitialAd;
import galvanex.DefaultAdmobLoader;
import hepatoflavin.CachedAd;
import sweetmeat.AdLoadListener;

/** Puts the app's ad state back to a fresh start, and opens the full-screen ad an activity asked for. */
public final class AdTesting {
    private AdTesting() {
    }

    /** Also sets the ad SDK up as the app's start does. */
    public static void reset() {
        // Notifications allowed before, so home asks for no permission and its first started intent is the ad's.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        try {
            for (Class<?> type : new Class<?>[] {stippling.AdNetworkA.class, stippling.AdNetworkB.class,
                    adsource.PrimaryRewardedSource.class, adsource.SecondaryRewardedSource.class,
                    belremex.AdPool.class}) {
                field(type, "instance").set(null, null);
            }
            field(AdCache.class, "fastClickCount").set(null, 0);
            ((Map<?, ?>) field(attackman.AdUnitFilter.class, "lastLoads").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        galvanex.LoaderRegistry.loaders = null;
        InterstitialAd.lastShowTime = InterstitialAd.lastLoadTime = InterstitialAd.lastAltLoadTime = 0L;
        rewarded.RewardedAdManager.lastClickTime = rewarded.RewardedAdManager.lastPrimaryLoadTime =
                rewarded.RewardedAdManager.lastSecondaryLoadTime = 0L;
        MobileAds.setTestLoadError(null);
        stetson.AdState.setShowAdAvailable(true);
        tormenia.AdInitializer.init(RuntimeEnvironment.getApplication());
    }

    /** The error of a load that gets no fill, for MobileAds.setTestLoadError. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Loads the unit's ad with the app's AdMob loader, tagged as the app tags slot index; null when none loaded. */
    public static AdmobInterstitialAd loadAdmobAd(Context context, String placement, String unit, int index) {
        final AdmobInterstitialAd[] loaded = new AdmobInterstitialAd[1];
        new DefaultAdmobLoader().forUnit(placement, unit, index).load(context, new AdLoadListener() {
            @Override
            public void onAdLoaded(Context context, CachedAd ad, String placement, int index) {
                loaded[0] = (AdmobInterstitialAd) ad;
            }

            @Override
            public void onAdLoadFailed(Context context, String placement, String adKey, int code, String message,
                                       String domain) {
            }
        }, "adb_i_" + index);
        ShadowLooper.idleMainLooper();
        return loaded[0];
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Opens the AdActivity that the activity started. */
    public static AdActivity openAd(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    public static String text(AdActivity ad) {
        return ((TextView) ad.findViewById(android.R.id.text1)).getText().toString();
    }
}
