/*
 * Relays visibility events from mouthwatering.ViewTracker to two lazily created listener lists.
 * Boolean listeners get false when added and true each time a tracked view reports visible, and
 * integer listeners get each tick's time from trackView's callback. A shared instance comes from
 * getInstance, but the public constructor also allows separate instances, each with its own lists.
 */
package bridevel;

import android.view.View;

import java.util.ArrayList;

public class ViewVisibilityNotifier {
    private ArrayList<argonautic.ValueListener<Boolean>> boolListeners;
    private ArrayList<argonautic.ValueListener<Integer>> intListeners;

    /**
     * 移除 回调:控件显示状态
     */
    public void removeBoolListener(argonautic.ValueListener<Boolean> listener) {
        if (null == boolListeners) {
            return;
        }
        boolListeners.remove(listener);
    }

    /**
     * 移除回调 控件显示时长
     */
    public void removeIntListener(argonautic.ValueListener<Integer> listener) {
        if (null == intListeners) {
            return;
        }
        intListeners.remove(listener);
    }

    /**
     * 广播通知显示
     */
    public void notifyVisibleListeners() {
        if (null == boolListeners) {
            return;
        }
        for (argonautic.ValueListener<Boolean> listener : boolListeners) {
            // Only true is ever broadcast here; the false a listener sees comes from
            // addBoolListener.
            listener.onValue(true);
        }
    }

    /**
     * 广播时长
     */
    private void notifyIntListeners(int time) {
        if (null == intListeners) {
            return;
        }
        for (argonautic.ValueListener<Integer> listener : intListeners) {
            listener.onValue(time);
        }
    }

    /**
     * 添加回调 控件显示时长
     */
    public void addIntListener(argonautic.ValueListener<Integer> listener) {
        if (null == intListeners) {
            intListeners = new ArrayList<>();
        }
        intListeners.add(listener);
    }

    /**
     * 添加回调 控件显示状态
     */
    public void addBoolListener(argonautic.ValueListener<Boolean> listener) {
        if (null == boolListeners) {
            boolListeners = new ArrayList<>();
        }
        // The new listener hears false before it joins the list, so it starts in the hidden state
        // even if no view is being tracked.
        listener.onValue(false);
        boolListeners.add(listener);
    }


    public static ViewVisibilityNotifier getInstance() {
        return ViewVisibilityNotifier.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ViewVisibilityNotifier instance = new ViewVisibilityNotifier();
    }

    /**
     * An instance made here does not share listeners with getInstance's instance.
     */
    public ViewVisibilityNotifier() {
    }

    public void trackView(View targetView, long durationMillis) {
        // Passes the duration and 1000L to the tracker. Its onVisible and onTick callbacks fan out
        // to this instance's lists.
        mouthwatering.ViewTracker.getInstance().track(targetView, durationMillis, 1000L,
                new mouthwatering.ViewTracking.Listener() {
                    @Override
                    public void onVisible(View view) {
                        notifyVisibleListeners();
                    }

                    @Override
                    public void onTick(View view, long time) {
                        // The long tick time is cast to int, so values beyond the int range wrap.
                        notifyIntListeners((int) time);
                    }
                });
    }
}
