/*
 * Compound row of five star images that all lead to the same place: initUI inflates the layout
 * into this LinearLayout, looks up the stars, and makes this view the click listener for each star
 * and for itself. onClick does not tell the stars apart; any tap opens the store page of the
 * installed app through MarketLauncher.
 */
package com.fendalor.vpn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import market.MarketLauncher;

public class ReviewView extends LinearLayout implements View.OnClickListener{
    private ImageView mOneStarLikeButton;
    private ImageView mTwoStarLikeButton;
    private ImageView mThreeStarLikeButton;
    private ImageView mFourStarLikeButton;
    private ImageView mFiveStarLikeButton;

    /**
     * Each constructor ends in initUI, so a view built in code and one inflated from XML get the
     * same children and listeners.
     */
    public ReviewView(@NonNull Context context) {
        super(context);
        initUI(context);
    }

    public ReviewView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ReviewView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context){
        // Inflating with this as root attaches the layout's children here. It must happen before
        // the findViewById lookups below, which would otherwise return null.
        LayoutInflater.from(context).inflate(R.layout.view_review,this);

        setBackgroundResource(R.color.transparent);

        mOneStarLikeButton = findViewById(R.id.one_call_result_imageView);
        mTwoStarLikeButton = findViewById(R.id.two_call_result_imageView);
        mThreeStarLikeButton = findViewById(R.id.three_call_result_imageView);
        mFourStarLikeButton = findViewById(R.id.four_call_result_imageView);
        mFiveStarLikeButton = findViewById(R.id.five_call_result_imageView);
        mOneStarLikeButton.setOnClickListener(this);
        mTwoStarLikeButton.setOnClickListener(this);
        mThreeStarLikeButton.setOnClickListener(this);
        mFourStarLikeButton.setOnClickListener(this);
        mFiveStarLikeButton.setOnClickListener(this);

        // Taps on the row outside the stars also reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();

        // Every star opens the app's store page
        MarketLauncher.openAppPage(getContext(), getContext().getPackageName());
    }
}
