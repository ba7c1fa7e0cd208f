/*
 * Banner frame for the home screen that sizes, loads and shows one lazily created AdView. After
 * the first global layout it works out a size from the parent's height and calls
 * checkVpnStateToLoadBanner. That method either shows an ad that is already loaded, or registers a
 * one-shot listener and starts a load. The AdView's tag holds a Boolean loaded flag: false on
 * creation and on failure, true on load. The show, load and destroy methods all read it. The
 * hosting context must be an Activity, since the layout callback casts it.
 */
package com.fendalor.vpn.common.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.jetbrains.annotations.NotNull;

import resources.R;
import tormenia.AdViewLoader;

public class HomeBannerAdView extends FrameLayout {

    private AdListener mNormalAdListener;
    private AdListener mSpecialAdListener;
    private AdSize mAdSize;
    private ViewGroup mNormalAdBannerContainer;
    private ViewGroup mSpecialAdBannerContainer;
    /**
     * Created once by initSpecialView. Its tag is the Boolean loaded flag and must be set before
     * any getTag cast.
     */
    private AdView mSpecialAdView;
    private AdView mNormalAdView;

    public HomeBannerAdView(Context context) {
        this(context, null);
    }

    public HomeBannerAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Delegates to the three-argument constructor, so defStyleRes never reaches the superclass.
     */
    public HomeBannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_ad_banner_container, this);

        mNormalAdBannerContainer = findViewById(R.id.fl_ad_banner_normal_container);
        mSpecialAdBannerContainer = findViewById(R.id.fl_ad_banner_special_container);

        try {
            // Sizing waits for the first layout pass because the parent's height is 0 until it has
            // been measured.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the sizing and load run only on the first layout.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    try {
                        mAdSize = getInlineAdSizeWithLimitHeight((Activity) getContext());
                        checkVpnStateToLoadBanner((Activity) getContext());
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Converts the parent's pixel height to dp with the display density and returns SMART_BANNER
     * for any height of at least 1 dp, otherwise null. For example, 150 px at density 3.0 gives 50
     * dp and a banner. 2 px gives 0 after int truncation, as does having no parent, so the result
     * is null.
     */
    private AdSize getInlineAdSizeWithLimitHeight(@NonNull Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // 获取banner广告位所在容器的高度
        final View parent = (View) getParent();
        int adHeight = 0;
        if (parent != null) {
            adHeight = parent.getHeight();
            parent.getWidth();
        }
        int heightInDp = (int) (adHeight / density);

        if (heightInDp > 0) {
            return AdSize.SMART_BANNER;
        }

        return null;
    }

    /**
     * Shows the special banner once it is loaded, and loads it when it is not. Nothing happens before a size
     * can be worked out.
     */
    public void checkVpnStateToLoadBanner(Activity activity) {
        initSpecialView(activity);
        // initSpecialView leaves the view null while no size can be worked out, so nothing happens
        // until a later call.
        if (mSpecialAdView == null) {
            return;
        }
        if ((Boolean) mSpecialAdView.getTag()) {
            showAdWithConnect();
        } else {
            // The one-shot listener is set before the load so it is in place when onAdLoaded
            // fires.
            registerSpecialAdListener();
            loadBanner(mSpecialAdView, "home_special");
        }
    }

    /**
     * Puts the loaded special banner in its container and shows it.
     */
    public void showAdWithConnect() {
        if (mSpecialAdView == null || !(Boolean) mSpecialAdView.getTag()) {
            return;
        }
        // The view is only added when it has no parent, since adding a view that already has one
        // throws IllegalStateException.
        if (mSpecialAdView.getParent() == null) {
            mSpecialAdBannerContainer.addView(mSpecialAdView);
        }
        mSpecialAdBannerContainer.setVisibility(VISIBLE);
        // This view is made visible as well because pauseAdView hides it.
        setVisibility(VISIBLE);
    }

    private void loadBanner(AdView adView, String tag) {
        if (adView == null) {
            return;
        }

        // Returns while a request is in flight or after a load succeeded, so repeated checks start
        // no duplicate requests.
        if (adView.isLoading()) {
            return;
        }

        boolean loaded = (Boolean) adView.getTag();
        if (!loaded) {
            AdViewLoader.INSTANCE.loadAd(adView);
        }
    }

    private void initNormalView(Activity activity) {
    }

    private void initSpecialView(Activity activity) {
        // The size is recomputed on every call, but the AdView is built only the first time; its
        // unit id and size stay as chosen then.
        mAdSize = getInlineAdSizeWithLimitHeight(activity);
        if (mAdSize == null) {
            return;
        }
        if (mSpecialAdView == null) {
            mAdSize = getInlineAdSizeWithLimitHeight(activity);
            mSpecialAdView = new AdView(activity);
            mSpecialAdView.setTag(false);
            mSpecialAdView.setAdUnitId(activity.getResources().getString(AdUnits.getHomeBannerUnitId()));
            mSpecialAdView.setAdSize(mAdSize);

            mSpecialAdView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                    // The unit resource id is chosen again through AdUnits when the event fires,
                    // not read back from the AdView.
                    AdReporter.reportPaidEvent(getContext().getApplicationContext(), AdUnits.getHomeBannerUnitId(),
                            adValue, mSpecialAdView.getResponseInfo());
                }
            });

            mSpecialAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdReporter.reportAdClicked(getContext().getApplicationContext(), AdUnits.getHomeBannerUnitId());

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    // Resetting the flag lets the next checkVpnStateToLoadBanner start a new load.
                    mSpecialAdView.setTag(false);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The flag is set before the one-shot listener runs, because showAdWithConnect
                    // returns early while it is false.
                    mSpecialAdView.setTag(true);

                    if (mSpecialAdListener != null) {
                        mSpecialAdListener.onAdLoaded();

                        // Cleared so each registration fires at most once.
                        mSpecialAdListener = null;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }

    private void registerNormalAdListener() {
        mNormalAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdWithConnect();

                mNormalAdListener = null;
            }
        };
    }

    private void registerSpecialAdListener() {
        mSpecialAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdWithConnect();

                mSpecialAdListener = null;
            }
        };
    }

    /**
     * Only views not yet loaded are destroyed and dropped; a loaded view is kept for reuse. Both
     * inner containers are hidden, but this view keeps its own visibility.
     */
    public void destroyAdView() {
        if (mSpecialAdView != null) {
            if (!(Boolean) mSpecialAdView.getTag()) {
                mSpecialAdView.destroy();
                mSpecialAdView = null;
            }
        }

        if (mNormalAdView != null) {
            if (!(Boolean) mNormalAdView.getTag()) {
                mNormalAdView.destroy();
                mNormalAdView = null;
            }
        }

        mNormalAdBannerContainer.setVisibility(GONE);
        mSpecialAdBannerContainer.setVisibility(GONE);
    }

    /**
     * Pauses the ads and hides the whole view; showAdWithConnect is what makes it visible again.
     */
    public void pauseAdView() {
        if (mSpecialAdView != null) {
            mSpecialAdView.pause();
        }

        if (mNormalAdView != null) {
            mNormalAdView.pause();
        }

        setVisibility(GONE);
    }

}
