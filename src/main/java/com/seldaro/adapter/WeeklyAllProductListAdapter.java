/*
 * Binds weekly special items into ListView rows with an image, title, details and cart buttons,
 * recycling rows through a holder stored as the row's tag. refreshWeeklyAdItems swaps in a new
 * list and triggers a redraw. Cart button visibility depends on the item's redeemed and cart flags
 * and on a per-user setting read from PrefUtils on each bind. Taps pass the bound position to the
 * fragment's callback.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.fragment.AllWeeklyItemFragment;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class WeeklyAllProductListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;
    private LayoutInflater mInflater;
    AllWeeklyItemFragment.addToCardInterface addToCardInterface;

    public WeeklyAllProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, AllWeeklyItemFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
        // The inflater is created once from the constructor's context and reused for every new
        // row.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the view asks for counts and
     * rows again. Positions sent to callbacks after this refer to the new list.
     */
    public void refreshWeeklyAdItems(ArrayList<GetAllProductListResponse.Specials> getProductCategories) {
        this.getProductCategories = getProductCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final viewHolder viewHolder;

        if (convertView == null) {
            // Uses the plain product row layout, unlike the coupon lists.
            convertView = mInflater.inflate(R.layout.row_all_product_list1, parent, false);
            viewHolder = new viewHolder();
            viewHolder.txtProductDetails = convertView.findViewById(R.id.txtProductDetails);
            viewHolder.txtProductMainTitle = convertView.findViewById(R.id.txtProductMainTitle);
            viewHolder.txtProductOff = convertView.findViewById(R.id.txtProductOff);
            viewHolder.imgProduct = convertView.findViewById(R.id.imgProduct);
            viewHolder.txt_btn_add_to_card = convertView.findViewById(R.id.txt_btn_add_to_card);
            viewHolder.txt_btn_remove_to_card = convertView.findViewById(R.id.txt_btn_remove_to_card);

            // Stored so that later calls can reuse the looked-up views without calling
            // findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        // Each view state below is rewritten on every call, since a reused row still carries the
        // previous item's values.
        final GetAllProductListResponse.Specials item = getProductCategories.get(position);

        // A redeemed item keeps both buttons hidden; the cart-state check below leaves it so.
        if (item.getIsRedeem().equalsIgnoreCase("true")) {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // Reads the stored user's setting on each bind. "false", in any letter case, hides both
        // buttons; any other value shows both, and for items that are not redeemed the cart-state
        // step below narrows this to one.
        if (PrefUtils.getUser(context).getShowAddToCartForSpecials().equalsIgnoreCase("false")) {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // No path clears the image on a recycled row.
        if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context,item.getImagePath(), viewHolder.imgProduct);
        } else {
            Utility.bindImage(context, null, viewHolder.imgProduct);
        }

        // Hidden on every bind, so the savings line never shows in this list.
        viewHolder.txtProductOff.setVisibility(View.GONE);
        viewHolder.txtProductMainTitle.setText(item.getTitle());

        // Category "4" uses the trimmed product name; any other category uses Utility.getDetails
        // on the details text.
        if (item.getNewsCategoryId().equalsIgnoreCase("4")) {
            viewHolder.txtProductDetails.setText(item.getProductName().trim());
        } else {
            viewHolder.txtProductDetails.setText(Utility.getDetails(item.getDetails()));
        }

        // The final visibility comes from here and the user preference: add when the value is
        // "false", remove otherwise, and neither when the item is redeemed or the preference hides
        // the buttons.
        boolean showCartButtons = !PrefUtils.getUser(context).getShowAddToCartForSpecials().equalsIgnoreCase("false");
        // Example: with the setting "true", a redeem flag of "false" and a cart flag of "FALSE",
        // add is visible and remove is gone, because both checks ignore case.
        if (item.getIsRedeem().equalsIgnoreCase("true")) {
            // Redeemed: both buttons stay hidden.
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(showCartButtons ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.txt_btn_remove_to_card.setVisibility(showCartButtons ? View.VISIBLE : View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
        }

        // Listeners are set again on each call, so a reused row reports the position it is bound
        // to now.
        viewHolder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.addToCardProduct(position);
            }
        });
        viewHolder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.removeProduct(position);
            }
        });
        return convertView;
    }

    private class viewHolder {
        public CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff;
        public ImageView imgProduct;
        public CustomTextView txt_btn_add_to_card, txt_btn_remove_to_card;
    }

}
