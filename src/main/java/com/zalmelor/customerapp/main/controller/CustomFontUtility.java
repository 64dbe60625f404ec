/*
 * Keeps one app-wide Typeface loaded from icomoon.ttf and applies it to text views. getInstance is
 * synchronized and creates the instance lazily, so the asset is read only once. Later calls return
 * the same instance whatever context they pass.
 */
package com.zalmelor.customerapp.main.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Holds the icon font (assets/icomoon.ttf), loaded once, and sets it on text views.
 */
public class CustomFontUtility {

    private static CustomFontUtility mInstance;
    private final Typeface mTypeface;

    private CustomFontUtility(Context context) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
    }

    public static synchronized CustomFontUtility getInstance(Context context) {
        if (mInstance == null) {
            // The application context is used so the singleton holds no reference to the activity
            // that happened to ask first.
            mInstance = new CustomFontUtility(context.getApplicationContext());
        }
        return mInstance;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(TextView... textViews) {
        for (TextView textView : textViews) {
            // Every view passed gets the same shared Typeface object; an empty argument list does
            // nothing.
            textView.setTypeface(mTypeface);
        }
    }
}
