/*
 * Robolectric test of the FAQ screen. Its loading view must be a CircleLoadingView that goes GONE
 * once the questions arrive. The list must then hold eight entries with the first answer open, and
 * a tap on another row opens that answer and closes the first.
 */
package com.fendalor.vpn.common.more.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.R;
import com.fendalor.vpn.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void loadsTheQuestionsAndATapOpensOneAnswerAtATime() {
        FAQActivity faq = Robolectric.setupActivity(FAQActivity.class);
        View loading = faq.findViewById(R.id.wl_loading);
        assertTrue(loading instanceof CircleLoadingView);
        RecyclerView list = faq.findViewById(R.id.recyler_fqa_list);
        // Waits.until idles the main looper between checks, because the questions arrive after
        // setup. The extra idle lets the adapter lay out its rows before they are read.
        Waits.until("the questions", () -> loading.getVisibility() != View.VISIBLE);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, answer(list, 0).getVisibility());

        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, answer(list, 1).getVisibility());
        assertEquals(View.GONE, answer(list, 0).getVisibility());
    }

    private static View answer(RecyclerView list, int row) {
        // Each answer is looked up inside its row's child view, so only rows that have been laid
        // out (0 and 1 here) can be checked.
        return list.getChildAt(row).findViewById(R.id.tv_faq_answer);
    }
}
