package com.lorvitra.kpxc.utils;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One news card: type 0 is a single item, type 1 a lead item with its sub-cards.
 */
public class Card_Card extends Card_BaseCard {
    public int type;
    public String createTime;
    private List<Card_BaseCard> mSubCards = new ArrayList<Card_BaseCard>();

    public Card_Card() {
    }

    public Card_Card(Drawable Drawable, String Description, String DateTime, String Url, String ImageUrl) {
        super(Drawable, Description, DateTime, Url, ImageUrl);
    }

    public void AppendCard(Card_BaseCard card) {
        mSubCards.add(card);
    }

    public List<Card_BaseCard> getSubCards() {
        return mSubCards;
    }
}
