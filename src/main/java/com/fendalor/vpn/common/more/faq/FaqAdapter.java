/*
 * Binds FaqItem question and answer text into rows, gives each of the first eight positions its
 * own icon, and makes rows expandable. Expand and collapse go through the shared ExpandController,
 * which gets the answer view from getExpandableView. It then calls applyExpandState, which turns
 * the divider and arrow to match. FAQActivity uses the public controller and callback to expand
 * the first row.
 */
package com.fendalor.vpn.common.more.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import quiveringly.BaseListAdapter;
import quiveringly.BaseViewHolder;

import synfuel.expand.ExpandCallback;
import synfuel.expand.ExpandController;
import synfuel.expand.ExpandableItem;

import toponym.FaqItem;

import transitively.R;

public class FaqAdapter extends BaseListAdapter<FaqItem> {

    /**
     * Acts as an ExpandableItem by returning the answer view as the part that expands and
     * collapses.
     */
    public class FaqViewHolder extends BaseViewHolder implements ExpandableItem {

        public ViewGroup parent;
        TextView questionView;
        TextView answerView;
        ImageView arrowView;
        View dividerView;
        ImageView iconView;

        public FaqViewHolder(View view, ViewGroup p) {
            super(view, p);
            parent = p;

            questionView = view.findViewById(R.id.tv_faq_question);
            answerView = view.findViewById(R.id.tv_faq_answer);
            arrowView = view.findViewById(R.id.iv_faq_forward);
            dividerView = view.findViewById(R.id.divider);
            iconView = view.findViewById(R.id.icon);
        }

        @Override
        public View getExpandableView() {
            return answerView;
        }
    }
    /**
     * Eight icons indexed by row position; bind falls back to resource 0 for later rows.
     */
    private List<Integer> iconResIds = new ArrayList<>();

    public ExpandController<FaqViewHolder> expandController = new ExpandController<>();

    public ExpandCallback expandCallback = FaqAdapter::applyExpandState;

    /**
     * Ignores holders of any other type. Expanded shows the divider and turns the arrow 180°;
     * collapsed hides the divider and sets the arrow back to 0°.
     */
    private static void applyExpandState(RecyclerView.ViewHolder holder, boolean isExpand) {
        if (!(holder instanceof FaqViewHolder)) {
            return;
        }
        FaqViewHolder faqVH = (FaqViewHolder) holder;
        if (isExpand) {
            faqVH.dividerView.setVisibility(View.VISIBLE);
            faqVH.arrowView.setRotation(180);
        } else {
            faqVH.dividerView.setVisibility(View.GONE);
            faqVH.arrowView.setRotation(0);
        }
    }

    public FaqAdapter(Activity activity) {
        super(activity);
        iconResIds.add(R.drawable.ic_q1);
        iconResIds.add(R.drawable.ic_q2);
        iconResIds.add(R.drawable.ic_q3);
        iconResIds.add(R.drawable.ic_q4);
        iconResIds.add(R.drawable.ic_q5);
        iconResIds.add(R.drawable.ic_q6);
        iconResIds.add(R.drawable.ic_q7);
        iconResIds.add(R.drawable.ic_q8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, but the parent
        // still supplies its layout params.
        final View recyclerComponent = inflater.inflate(R.layout.faq_list_item, parent, false);
        if (null == recyclerComponent) {
            return null;
        }

        recyclerComponent.setTag(parent);
        return new FaqAdapter.FaqViewHolder(recyclerComponent, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FaqAdapter.FaqViewHolder) {
            Object item = getItem(position);
            if (item instanceof FaqItem) {
                FaqViewHolder holder = (FaqViewHolder) viewHolder;
                holder.questionView.setText(items.get(position).getQuestion());
                holder.answerView.setText(items.get(position).getAnswer());

                // Called on every bind with the current position, so a recycled holder is tied to
                // the row it now shows.
                expandController.bind(holder, position);

                // Position 3 gets ic_q4, and position 8 or later gets resource 0, which clears any
                // icon left by recycling.
                if (position >= 0 && position < iconResIds.size()) {
                    holder.iconView.setImageResource(iconResIds.get(position));
                }else {
                    holder.iconView.setImageResource(0);
                }
                // The listener is replaced on each bind and captures this holder.
                viewHolder.itemView.setOnClickListener(view -> onItemClicked(holder, view));
            }
        }
    }

    private void onItemClicked(FaqViewHolder holder, View view) {
        try {
            // Any exception from toggling is caught and printed, so a click never crashes the
            // screen.
            expandController.toggle(holder, expandCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
