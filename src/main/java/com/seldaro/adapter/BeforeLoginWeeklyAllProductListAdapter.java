/*
 * Binds a list of weekly specials into ListView rows, reusing each row's child views through a
 * holder stored on the row's tag so that findViewById runs only when a row is first inflated.
 * getView reads the special at the given position and sets the image, title and details text. It
 * then sets which of the add and remove buttons is visible from the redeemed and in-cart flags,
 * and wires both buttons to the supplied callback with that position. The list given to the
 * constructor is held by reference, so the count and the rows follow whatever the caller later
 * puts in it.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.WeeklyAdBeforeLoginActivity;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class BeforeLoginWeeklyAllProductListAdapter extends BaseAdapter {

    /**
     * Used by the image calls in getView; the inflater is built from it once in the constructor.
     */
    Context context;
    WeeklyAdBeforeLoginActivity.addToCardInterface addToCardInterface;
    private LayoutInflater mInflater;
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;

    public BeforeLoginWeeklyAllProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, WeeklyAdBeforeLoginActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself as a boxed Integer rather than the special; getItemId echoes
        // the same index as a long.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // A null convertView means a new row, so it is inflated and its views are cached on the
        // tag; otherwise the cached holder is reused, so every view state below must be set on
        // each call or a recycled row keeps another item's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_all_product_list1, parent, false);
            holder = new viewHolder();
            holder.txtProductDetails = convertView.findViewById(R.id.txtProductDetails);
            holder.txtProductMainTitle = convertView.findViewById(R.id.txtProductMainTitle);
            holder.txtProductOff = convertView.findViewById(R.id.txtProductOff);
            holder.imgProduct = convertView.findViewById(R.id.imgProduct);
            holder.txt_btn_add_to_card = convertView.findViewById(R.id.txt_btn_add_to_card);
            holder.txt_btn_remove_to_card = convertView.findViewById(R.id.txt_btn_remove_to_card);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        final GetAllProductListResponse.Specials productCategories = getProductCategories.get(position);
        // The redeem flag is a string compared case-insensitively; a null value throws here. The
        // cart check below keeps both buttons hidden for a redeemed item.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // An image is bound only when a path is present; a recycled row with no path is cleared.
        if (productCategories.getImagePath()!=null && !productCategories.getImagePath().equalsIgnoreCase(""))
            Utility.bindImage(context, productCategories.getImagePath(), holder.imgProduct);
        else
            Utility.bindImage(context, null, holder.imgProduct);
        // The discount label is hidden on every bind in this adapter.
        holder.txtProductOff.setVisibility(View.GONE);

        holder.txtProductMainTitle.setText(productCategories.getTitle());
        // Category id "4" shows the trimmed product name; any other id shows whatever
        // Utility.getDetails returns for the details field. A null category id or product name
        // throws here.
        if (productCategories.getNewsCategoryId().equalsIgnoreCase("4")) {
            holder.txtProductDetails.setText(productCategories.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(productCategories.getDetails()));
        }

        // This second check sets the final button state: a not-redeemed special whose cart flag is
        // "false" shows add only, and any other cart value, such as "true", shows remove only.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true")) {
            // Redeemed: both buttons stay hidden.
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so a recycled row reports its current position; the
        // callback gets the index into the list, not the special itself.
        holder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCardInterface.addToCardProduct(position);
            }
        });
        holder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCardInterface.removeProduct(position);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so the lookups happen once per inflated row.
     */
    private class viewHolder {
        CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card;
        ImageView imgProduct;
    }

}
