/*
 * Feeds a ViewPager one image page per gallery item, loading each page's picture from the item's
 * URL. Each page's layout view is also the key object the pager tracks, which lets
 * isViewFromObject compare by identity and destroyItem remove it directly. refreshData replaces
 * the list and type. Existing pages are then rebuilt because getItemPosition never reports a page
 * as unchanged.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.ResponseWeeklyAdGallery;

import java.util.ArrayList;

public class GalleryWeeklyAdPagerAdapter extends PagerAdapter {

    private Context mContext;
    ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems;
    String galleryType;

    public GalleryWeeklyAdPagerAdapter(Context context, String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        mContext = context;
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;
    }

    /**
     * Swaps the list reference and asks the pager to redraw; pages already built are rebuilt
     * from the new list.
     */
    public void refreshData(String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.row_gallery_weekly_ad, collection, false);
        ImageView imgProduct = (ImageView) layout.findViewById(R.id.imgProduct);
        imgProduct.setVisibility(View.VISIBLE);

        Utility.bindWeeklyAdImage(mContext, galleryItems.get(position).getURL(), imgProduct);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is destroyed and recreated from the current list.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the page view itself as its key.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Pages carry no titles; every position returns an empty string.
        return "";
    }


}
