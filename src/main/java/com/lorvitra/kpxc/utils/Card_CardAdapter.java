/*
 * Feeds a list of Card_Card items to an Android list view, one row per card. getView picks a
 * layout by the card's type field: 1 binds a headline card plus three of its sub-cards, and 0
 * binds a single card. Each bound picture or text gets its card's URL as its view tag. A shared
 * click pattern reads that tag back and opens WebViewForAbout with it under the "Url" extra. Every
 * image goes through the one ImageLoader the adapter builds from its context.
 */
package com.lorvitra.kpxc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.activity.WebViewForAbout;

import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams"})
public class Card_CardAdapter extends BaseAdapter {

    // Used to inflate row layouts, to build the WebViewForAbout intents and to start them.
    private Context mContext;
    /**
     * 整个视图的数据集
     */
    private List<Card_Card> mCards;
    // Created once in the constructor and shared by every row the adapter binds.
    public ImageLoader imageLoader;

    // Keeps the caller's list reference itself, so changes made to that list later are what
    // getCount and getView see. Cards must not be null, because getCount calls size on it.
    public Card_CardAdapter(Context Context, List<Card_Card> Cards) {
        mContext = Context;
        mCards = Cards;
        imageLoader = new ImageLoader(mContext);
    }


    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never asked for one.
        return mCards.size();
    }


    @Override
    public Object getItem(int Index) {
        // Returns the Card_Card at that position; an out-of-range position throws from List.get.
        return mCards.get(Index);
    }


    @Override
    public long getItemId(int Index) {
        // The position doubles as the id, so ids are not stable when the list changes: after
        // removing item 0, the former item 1 reports id 0.
        return Index;
    }


    // The recycled view passed in is never reused. It is replaced by a newly inflated layout on
    // every call, so each row is built and bound from scratch.
    @SuppressLint("InflateParams")
    @Override
    public View getView(int Index, View mView, ViewGroup Parent) {
        // Type 1 needs at least three sub-cards. Fewer throws IndexOutOfBoundsException.
        if (mCards.get(Index).type == 1) {// 多个基本Card
            // Inflated with a null parent, which is what the InflateParams suppression covers;
            // root layout attributes from the XML are not applied against a parent.
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.news_card_item, null);
            ImageView News_Pic1 = (ImageView)mView.findViewById(R.id.News_Pic);
            TextView News_Title1 = (TextView) mView.findViewById(R.id.News_Title);
            TextView News_DateTime = (TextView) mView.findViewById(R.id.news_datetime);
            // Passes the image URL, the target view and that view's id to ImageLoader; how it
            // fetches or caches is up to ImageLoader.
            imageLoader.DisplayImage(mCards.get(Index).getImageUrl(), News_Pic1,R.id.News_Pic);
            News_Title1.setText(mCards.get(Index).getDescription());
            // createTime is turned into display text by TimeUtil.timeStampToDateTime.
            News_DateTime.setText(TimeUtil.timeStampToDateTime(mCards.get(Index).createTime));
            // In this layout only the headline picture gets the URL tag and a listener, so tapping
            // the headline title does nothing.
            News_Pic1.setTag(mCards.get(Index).getmUrl());
            News_Pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The URL comes from the tapped view's own tag, not from the card, so one
                    // listener body works for any view tagged this way; a null URL makes
                    // getTag().toString() throw on click.
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });


            // Sub-card i fills the views whose ids end in i+1, for example sub-card 0 goes to
            // News_Pic1 and News_Title1. Both its picture and its title carry its URL and open it.
            ImageView News_Pic2 = (ImageView)mView.findViewById(R.id.News_Pic1);
            TextView News_Title2 = (TextView) mView.findViewById(R.id.News_Title1);
            imageLoader.DisplayImage(mCards.get(Index).getSubCards().get(0).getImageUrl(), News_Pic2,R.id.News_Pic1);
            News_Title2.setText(mCards.get(Index).getSubCards().get(0).getDescription());
            News_Pic2.setTag(mCards.get(Index).getSubCards().get(0).getmUrl());
            News_Title2.setTag(mCards.get(Index).getSubCards().get(0).getmUrl());
            // Reads the tag of the picture that was tapped, which holds sub-card 0's URL.
            News_Pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            // Reads the tag of the title that was tapped, which also holds sub-card 0's URL.
            News_Title2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });




            // Sub-card 1 goes to News_Pic2 and News_Title2, bound the same way as sub-card 0.
            ImageView News_Pic3 = (ImageView)mView.findViewById(R.id.News_Pic2);
            TextView News_Title3 = (TextView) mView.findViewById(R.id.News_Title2);
            imageLoader.DisplayImage(mCards.get(Index).getSubCards().get(1).getImageUrl(), News_Pic3,R.id.News_Pic2);
            News_Title3.setText(mCards.get(Index).getSubCards().get(1).getDescription());
            News_Pic3.setTag(mCards.get(Index).getSubCards().get(1).getmUrl());
            News_Title3.setTag(mCards.get(Index).getSubCards().get(1).getmUrl());
            News_Pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            // Reads the URL tag of the title that was tapped.
            News_Title3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });

            // Sub-card 2 goes to News_Pic3 and News_Title3. Sub-cards past index 2 are never
            // shown.
            ImageView News_Pic4 = (ImageView)mView.findViewById(R.id.News_Pic3);
            TextView News_Title4 = (TextView) mView.findViewById(R.id.News_Title3);
            imageLoader.DisplayImage(mCards.get(Index).getSubCards().get(2).getImageUrl(), News_Pic4,R.id.News_Pic3);
            News_Title4.setText(mCards.get(Index).getSubCards().get(2).getDescription());
            News_Pic4.setTag(mCards.get(Index).getSubCards().get(2).getmUrl());
            News_Title4.setTag(mCards.get(Index).getSubCards().get(2).getmUrl());
            News_Pic4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            // Reads the URL tag of the title that was tapped.
            News_Title4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });

        }else if (mCards.get(Index).type == 0) {
            // Single-card layout, with its own view ids distinct from the type-1 layout.
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.news_card_item_one, null);
            ImageView News_Pic = (ImageView)mView.findViewById(R.id.news_one_pic);
            TextView News_Title = (TextView) mView.findViewById(R.id.news_one_title);
            TextView News_Content = (TextView) mView.findViewById(R.id.news_one_content);
            TextView news_one_datetime = (TextView) mView.findViewById(R.id.news_one_datetime);
            // The textView1 view is tagged and made clickable below, like the picture, title and
            // content.
            TextView chakanTextView = (TextView) mView.findViewById(R.id.textView1);
            
            
            imageLoader.DisplayImage(mCards.get(Index).getImageUrl(), News_Pic,R.id.News_Pic);
            News_Title.setText(mCards.get(Index).getDescription());
            News_Content.setText(mCards.get(Index).getDescription());
            // The same timestamp conversion as the type-1 headline.
            news_one_datetime.setText(TimeUtil.timeStampToDateTime(mCards.get(Index).createTime));
            // All four views carry the same URL, so tapping the picture, title, content or
            // textView1 opens the same page.
            News_Pic.setTag(mCards.get(Index).getmUrl());
            News_Title.setTag(mCards.get(Index).getmUrl());
            News_Content.setTag(mCards.get(Index).getmUrl());
            chakanTextView.setTag(mCards.get(Index).getmUrl());

            // This listener and the three after it share one body; each reads the tag of whichever
            // view was tapped.
            News_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            News_Title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            News_Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });
            chakanTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(mContext,WebViewForAbout.class);
                    Bundle b=new Bundle();
                    b.putString("Url",arg0.getTag().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            });

        }

        // For type 0 and 1 this is the newly inflated and bound row.
        return mView;
    }

}
