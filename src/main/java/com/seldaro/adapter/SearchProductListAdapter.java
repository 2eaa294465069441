/*
 * Binds search results to list rows, each showing a product image, its name and a coupon icon, and
 * reuses recycled rows through a holder kept in the row's tag. getView inflates a row only when
 * none is recycled, then fills it from the product at that position.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.SearchProductInfoResponse;

import java.util.ArrayList;

public class SearchProductListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<SearchProductInfoResponse.ProductInfo> getProductCategories;
    private LayoutInflater mInflater;

    public SearchProductListAdapter(Context context, ArrayList<SearchProductInfoResponse.ProductInfo> getProductCategories) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the product record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A row is inflated and its views looked up only when the list has none to recycle;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_search_product_list_item, parent, false);
            holder = new viewHolder();
            holder.imgProductSearch = (ImageView) convertView.findViewById(R.id.imgProductSearch);
            holder.txtShoppingTitle = (TextView) convertView.findViewById(R.id.txtShoppingTitle);
            holder.imgShoppingCoupon = (ImageView) convertView.findViewById(R.id.imgShoppingCoupon);
            holder.shoppingContainer = (RelativeLayout) convertView.findViewById(R.id.shoppingContainer);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final SearchProductInfoResponse.ProductInfo productInfo = getProductCategories.get(position);
        // A null or empty image clears the row's image; a null or empty name skips binding, so a
        // recycled row keeps the previous row's title.
        if (productInfo.getProductImage() != null && !productInfo.getProductImage().equalsIgnoreCase("")) {
            Utility.bindImage(context, productInfo.getProductImage(), holder.imgProductSearch);
        } else {
            Utility.bindImage(context, null, holder.imgProductSearch);
        }
        if (productInfo.getProductName() != null && !productInfo.getProductName().equalsIgnoreCase("")) {
            holder.txtShoppingTitle.setText(productInfo.getProductName().trim());
        }
        // The icon is tinted with the app green on every bind, whether or not it ends up shown.
        holder.imgShoppingCoupon.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
        // The icon shows only when the flag string equals "true", ignoring case. Null, empty or
        // any other text hides it, so a recycled row never keeps a stale icon.
        if (productInfo.getIsCouponsAvailable() != null && !productInfo.getIsCouponsAvailable().equalsIgnoreCase("")
                && productInfo.getIsCouponsAvailable().equalsIgnoreCase("true")) {
            holder.imgShoppingCoupon.setVisibility(View.VISIBLE);
        } else {
            holder.imgShoppingCoupon.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    private class viewHolder {
        TextView txtShoppingTitle;
        ImageView imgProductSearch, imgShoppingCoupon;
        RelativeLayout shoppingContainer;

    }
}
