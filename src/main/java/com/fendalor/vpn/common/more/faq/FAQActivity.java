/*
 * Shows FAQ entries. loadData reads them on the IO executor, then switches back to the UI thread
 * to replace the loading view with the list and give the items to the adapter. Once the list is
 * laid out, the first row is expanded. initViews must run before loadData, because showFaqList
 * uses loadingView, recyclerView and adapter.
 */
package com.fendalor.vpn.common.more.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalor.vpn.common.ui.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import nonjuror.AppExecutors;

import toponym.FaqItem;
import toponym.FaqRepository;

import transitively.R;

public class FAQActivity extends CommonActivity {
    private View loadingView = null;
    private RecyclerView recyclerView = null;
    private FaqAdapter adapter = null;
    private List<FaqItem> faqItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq);

        initViews();

        loadData();
    }


    private void loadData() {
        AppExecutors.io().execute(this::loadFaqs);
    }

    private void loadFaqs() {
        // Runs on the IO thread; the field is assigned here and only read after the hand-off to
        // the UI thread.
        faqItems = FaqRepository.load(this);

        runOnUiThread(this::showFaqList);
    }

    private void showFaqList() {
        // Loading may finish after the activity is closing, so views are left alone in that case.
        if (isFinishing()) return;

        // hide loading view and show recyclerview
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // refresh list
        adapter.setItems(faqItems);
        adapter.notifyDataSetChanged();

        // expand first
        recyclerView.post((this::expandFirstItem));
    }

    private void expandFirstItem() {
        if (recyclerView.getChildCount() > 0) {
            // Uses the adapter's own controller and callback, so a first row opened here behaves
            // like one opened by a click.
            adapter.expandController.toggle((FaqAdapter.FaqViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0)),
                    adapter.expandCallback);
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.wl_loading);
        recyclerView = findViewById(R.id.recyler_fqa_list);
        adapter = new FaqAdapter(this);
        recyclerView.setAdapter(adapter);

        // clicks
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
