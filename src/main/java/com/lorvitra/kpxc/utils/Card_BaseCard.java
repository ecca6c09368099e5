/*
 * Mutable holder for one card's display data: a drawable, a description, a date-time string, a
 * link URL and an image URL. Each field is read and written through its own getter and setter, and
 * nothing is checked or derived, so any field may be null.
 */
package com.lorvitra.kpxc.utils;

import android.graphics.drawable.Drawable;

public class Card_BaseCard {
    private Drawable mDrawable;

    private String mDescription;
    private String mDateTime;
    private String mUrl;

    private String mImageUrl;

    /**
     * Leaves every field null until the setters are called.
     */
    public Card_BaseCard() {

    }

    /**
     * Stores each argument as given, in the order drawable, description, date-time, link URL,
     * image URL.
     */
    public Card_BaseCard(Drawable Drawable, String Description, String DateTime,String Url,String ImageUrl) {
        mDrawable = Drawable;
        mDescription = Description;
        mDateTime = DateTime;
        mUrl = Url;
        mImageUrl = ImageUrl;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}
