/*
 * Singleton that keeps two lazily created listener lists, one for play results and one for credit
 * results, and broadcasts ResultEntity messages to them after a delay. Play results are built
 * locally with random values once requestPlay's delay ends. Credit results come from grantCredit
 * after scheduleCreditGrant's delay, or from a backend answer given to onCreditAnswer, which is
 * held until the time last set by setDelay. A credit grant, or an answer with a positive interval,
 * stores the next allowed time in KeyValueStore, and getRemainingSeconds and isCreditExpired read
 * that time back. new Handler() binds to the calling thread's Looper, so requestPlay and
 * scheduleCreditGrant need a thread that has one, and the listeners run there.
 */
package bridevel;

import android.os.Handler;
import android.os.SystemClock;

import ashram.PlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import undid.ResultEntity;

/**
 * 管理控制试玩，试用
 */
public class TrialCreditManager {

    private TrialCreditManager() {

    }

    public static TrialCreditManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and the JVM's class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final TrialCreditManager instance = new TrialCreditManager();
    }

    /**
     * 广播 试玩
     */
    private List<argonautic.ResultCallback<PlayInfo>> playListeners = null;

    /**
     * 广播 试用
     */
    private List<argonautic.ResultCallback<ashram.CreditInfo>> creditListeners = null;


    /**
     * 在最小值和最大值之间随机取值, 结果乘以10
     *
     * @param minTime 最小值
     * @param maxTime 最大值
     */
    private long randomValue(long minTime, long maxTime) {
        Random rand = new Random();
        // nextInt's bound is exclusive, so the +1 makes maxTime reachable: for (5, 15),
        // nextInt(11) gives 0..10, plus 5 gives 5..15, and times 10 gives 50..150. If maxTime <
        // minTime the bound is 0 or less and nextInt throws IllegalArgumentException.
        return (rand.nextInt((int) (maxTime - minTime + 1)) + minTime) * 10;
    }


    /**
     * 广播 试玩
     *
     * @param message 消息
     */
    private void notifyPlayListeners(ResultEntity<PlayInfo> message) {
        // The list stays null until the first addPlayListener, so a message sent before then is
        // dropped.
        if (null == playListeners) {
            return;
        }
        // A listener must not add or remove listeners inside onResult, or the iterator throws
        // ConcurrentModificationException.
        for (argonautic.ResultCallback<PlayInfo> listener : playListeners) {
            listener.onResult(message);
        }
    }

    /**
     * 添加试玩监听
     */
    public void addPlayListener(argonautic.ResultCallback<PlayInfo> listener) {
        if (null == playListeners) {
            playListeners = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is called twice per broadcast;
        // ArrayList.remove takes out only one occurrence.
        playListeners.add(listener);
    }

    /**
     * 删除试玩监听
     */
    public void removePlayListener(argonautic.ResultCallback<PlayInfo> listener) {
        if (null == playListeners) {
            return;
        }
        playListeners.remove(listener);
    }

    /**
     * request play 请求试玩, 延迟后广播结果
     *
     * @param canPlay 是否可以试玩
     */
    public void requestPlay(boolean canPlay, long millisecond) {
        // A zero or negative delay becomes 3000 ms.
        if (millisecond <= 0) {
            millisecond = 3000;
        }
        // Tracking runs at once, before the delayed broadcast.
        new ashram.PlayRequestTracker().track(canPlay);
        new Handler().postDelayed(() -> notifyPlayState(canPlay), millisecond);
    }

    private void notifyPlayState(boolean isPlay) {
        ResultEntity<PlayInfo> message = new ResultEntity<>();
        // A playable result gets a value of 50..150, and an unplayable one gets 20..50.
        long testDate = isPlay ? randomValue(5, 15) : randomValue(2, 5);
        PlayInfo playInfo = new PlayInfo();
        playInfo.setValue(testDate);
        playInfo.setPlayable(isPlay);
        message.setData(playInfo);
        // The code is 0 whether or not play is allowed; PlayInfo.isPlayable carries the outcome.
        message.setCode(0);
        notifyPlayListeners(message);
    }

    /**
     * 广播 试用
     *
     * @param message 消息
     */
    private void notifyCreditListeners(ResultEntity<ashram.CreditInfo> message) {
        if (null == creditListeners) {
            return;
        }
        for (argonautic.ResultCallback<ashram.CreditInfo> listener : creditListeners) {
            listener.onResult(message);
        }
    }

    /**
     * 添加试用监听
     */
    public void addCreditListener(argonautic.ResultCallback<ashram.CreditInfo> listener) {
        if (null == creditListeners) {
            creditListeners = new ArrayList<>();
        }
        creditListeners.add(listener);
    }


    /**
     * 移除试用监听
     */
    public void removeCreditListener(argonautic.ResultCallback<ashram.CreditInfo> listener) {
        if (null == creditListeners) {
            return;
        }
        creditListeners.remove(listener);
    }

    /**
     * 距离下次试用还需要多少时间 秒
     */
    public long getRemainingSeconds() {
        // With no stored key the default is "now", so the result is 0 and isCreditExpired returns
        // true. Integer division truncates toward zero: 1500 ms left gives 1, and 1500 ms past
        // gives -1.
        long nextTime = fortuitism.KeyValueStore.getLong(CreditKeys.creditNextPlayKey, System.currentTimeMillis());
        return ((nextTime - System.currentTimeMillis()) / 1000);
    }

    /**
     * 延迟后发放试用
     */
    public void scheduleCreditGrant(long millisecond) {
        if (millisecond <= 0) {
            // A zero or negative delay becomes 2000 ms.
            millisecond = 2000;
        }
        new Handler().postDelayed(this::grantCredit, millisecond);
    }

    /**
     * When the next credit answer of the backend is handed on (uptime millis); the loading shows until then.
     */
    private long creditDueAt;

    /**
     * Holds the next credit answer back this long from now, while an interstitial loads.
     */
    public void setDelay(long millisecond) {
        // The time is on the uptime clock, the base Handler.postAtTime uses. If setDelay is never
        // called, creditDueAt stays 0, which is already past, so the answer is posted at once.
        creditDueAt = SystemClock.uptimeMillis() + millisecond;
    }

    /**
     * Hands the backend's credit answer on at the time setDelay gave. An answer with a wait starts the cooldown.
     */
    public void onCreditAnswer(ResultEntity<ashram.CreditInfo> message) {
        attackman.MainHandler.get().postAtTime(() -> {
            // Null data or an interval of 0 or less leaves the stored cooldown unchanged, but
            // listeners are still notified below.
            if (message.getData() != null && message.getData().getInterval() > 0) {
                saveNextPlayTime(message.getData().getInterval());
            }
            notifyCreditListeners(message);
        }, creditDueAt);
    }

    private void grantCredit() {
        ResultEntity<ashram.CreditInfo> message = new ResultEntity<>();
        // The value falls in 30..100.
        long date = randomValue(3, 10);
        // The cooldown is stored before the broadcast, so a listener that calls
        // getRemainingSeconds sees about 10.
        saveNextPlayTime(10);
        ashram.CreditInfo creditInfo = new ashram.CreditInfo();
        creditInfo.setValue(date);
        creditInfo.setInterval(10);
        creditInfo.setType(2);
        message.setData(creditInfo);
        message.setCode(0);
        notifyCreditListeners(message);
    }

    /**
     * 更新下一次等待试用时间 秒
     */
    private void saveNextPlayTime(long seconds) {
        // Seconds become milliseconds: 10 gives now + 10000.
        long nextTime = System.currentTimeMillis() + (seconds * 1000);
        fortuitism.KeyValueStore.put(CreditKeys.creditNextPlayKey, nextTime);
    }


    /**
     * 下一次试用的等待时间是否已结束
     */
    public boolean isCreditExpired() {
        // Exactly 0 seconds left counts as expired.
        if (getRemainingSeconds() <= 0) {
            return true;
        }
        return false;
    }
}
