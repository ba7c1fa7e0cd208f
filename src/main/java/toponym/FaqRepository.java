/*
 * Builds the FAQ list by pairing the question and answer string arrays by index.
 */
package toponym;

import android.content.Context;
import android.content.res.Resources;

import com.fendalor.vpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ entries, from the string arrays faq_questions and faq_answers, paired by position.
 */
public class FaqRepository {

    public static List<FaqItem> load(Context context) {
        Resources res = context.getResources();
        String[] questions = res.getStringArray(R.array.faq_questions);
        String[] answers = res.getStringArray(R.array.faq_answers);
        List<FaqItem> items = new ArrayList<>();
        // Stops at the shorter array: with 5 questions and 4 answers, the fifth question is
        // dropped.
        for (int i = 0; i < questions.length && i < answers.length; i++) {
            items.add(new FaqItem(questions[i], answers[i]));
        }
        return items;
    }
}
