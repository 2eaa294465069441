/*
 * Feeds a swipeable recycler list of cart entries, where each row shows an image, a title,
 * details, a check box and a delete button that a swipe reveals. Binding picks the text per entry:
 * product entries show name and quantity, and other entries show title and details. User actions
 * go back to the activity through the callback interface given at construction. Delete and row
 * taps pass the bound position, while the adapter itself receives every check box change and reads
 * the position from the box's tag. refreshData swaps in a new list and rebinds all rows.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.seldaro.R;
import com.seldaro.ShoppingListActivity;
import com.seldaro.Utils.CustomCheckBox;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetShoppingListResponse;

import java.util.ArrayList;

public class ShoppingListAdapter1 extends RecyclerSwipeAdapter<ShoppingListAdapter1.SimpleViewHolder> implements CompoundButton.OnCheckedChangeListener {
    Context context;
    /**
     * Public and replaced by refreshData; every bind and getItemCount read it, so it must not be
     * null.
     */
    public ArrayList<GetShoppingListResponse.MyCartInfo> dictionaryArrayList;

    ShoppingListActivity.AddToCardShoppingProductInterface carDeleteInterface;

    public ShoppingListAdapter1(Context context, ArrayList<GetShoppingListResponse.MyCartInfo> dictionaryArrayList, ShoppingListActivity.AddToCardShoppingProductInterface carDeleteInterface) {
        this.context = context;
        this.dictionaryArrayList = dictionaryArrayList;
        this.carDeleteInterface = carDeleteInterface;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all rows so positions
     * passed to the callbacks match the new list.
     */
    public void refreshData(ArrayList<GetShoppingListResponse.MyCartInfo> dictionaryArrayList) {
        this.dictionaryArrayList = dictionaryArrayList;
        notifyDataSetChanged();
    }

    @Override
    public ShoppingListAdapter1.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopping_list_item, parent, false);
        ShoppingListAdapter1.SimpleViewHolder viewHolder = new ShoppingListAdapter1.SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ShoppingListAdapter1.SimpleViewHolder viewHolder, final int position) {

        // Sets the swipe library's PullOut show mode for this row's hidden delete view.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The tag is set before setChecked below, so any check-change callback during binding
        // reads this row's position rather than the recycled holder's old one.
        viewHolder.check_label.setTag(position);
        final GetShoppingListResponse.MyCartInfo myCartList = dictionaryArrayList.get(position);


        // A product entry needs a non-null name, which is trimmed and followed by the quantity in
        // brackets, e.g. "Milk [2]". The amount and details views are hidden for these entries.
        if (myCartList.isProduct()) {
            if (myCartList.getProductImage() != null && !myCartList.getProductImage().equalsIgnoreCase("")) {
                Utility.bindImage(context, myCartList.getProductImage(), viewHolder.imgProduct);
            } else {
                Utility.bindImage(context, null, viewHolder.imgProduct);
            }
            viewHolder.txtShoppingTitle.setText(myCartList.getProductName().trim() + " [" + myCartList.getQuantity() + "]");
            viewHolder.txtAmt.setVisibility(View.GONE);
            viewHolder.txtDetails.setVisibility(View.GONE);

            viewHolder.txtAmt.setText("-");
            viewHolder.txtDetails.setText("-");

        } else {
            viewHolder.txtDetails.setVisibility(View.VISIBLE);
            viewHolder.txtAmt.setVisibility(View.GONE);
            viewHolder.txtShoppingTitle.setText(myCartList.getTitle().trim());
            // Category "4" uses the product name as its details, while other categories pass the
            // raw details through Utility.getDetails. The category id must be non-null.
            if (myCartList.getNewsCategoryId().equalsIgnoreCase("4")) {
                viewHolder.txtDetails.setText(myCartList.getProductName().trim());
            } else {
                viewHolder.txtDetails.setText(Utility.getDetails(myCartList.getDetails()));
            }

            if (myCartList.getImagePath() != null && !myCartList.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, myCartList.getImagePath(), viewHolder.imgProduct);
            } else {
                Utility.bindImage(context, null, viewHolder.imgProduct);
            }
        }

        // The checked flag must be non-null. In both branches, a quantity that is set and not "0"
        // rewrites the title as name plus bracketed quantity, even for non-product entries whose
        // title came from getTitle above.
        if (myCartList.getIsChecked().equalsIgnoreCase("true")) {
            viewHolder.check_label.setChecked(true, false);
            if (myCartList.getQuantity() != null && !myCartList.getQuantity().equalsIgnoreCase("") && !myCartList.getQuantity().equalsIgnoreCase("0")) {
                viewHolder.txtShoppingTitle.setText(myCartList.getProductName().trim() + " [" + myCartList.getQuantity() + "]");
            }
        } else {
            viewHolder.check_label.setChecked(false, false);
            if (myCartList.getQuantity() != null && !myCartList.getQuantity().equalsIgnoreCase("") && !myCartList.getQuantity().equalsIgnoreCase("0")) {
                viewHolder.txtShoppingTitle.setText(myCartList.getProductName().trim() + " [" + myCartList.getQuantity() + "]");
            }
        }
        // Closes the open swipe, then hands the callback the position captured at bind time. That
        // value stays current only until the list changes and rows are rebound.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.close();
                carDeleteInterface.deleteProduct(position);
            }
        });
        // Tapping the row body reports the same bind-time position to the details callback.
        viewHolder.shoppingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carDeleteInterface.productDetails(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }


    /**
     * The holder is an inner (non-static) class, so it can use the adapter's context and register
     * the adapter as the check box listener.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        CustomCheckBox check_label;
        RelativeLayout shoppingContainer;
        ImageView imgProduct;
        private SwipeLayout swipeLayout;
        TextView txtShoppingTitle, txtDetails, txtAmt;
        private ImageView tvDelete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            check_label = (CustomCheckBox) itemView.findViewById(R.id.check_label);
            // Tints each compound drawable on the check box with the app green using SRC_IN, which
            // keeps the drawable's shape and replaces its color. Sides with no drawable come back
            // as null and are skipped.
            Drawable[] drawables = check_label.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Context.getColor exists from API 23; older versions use the Resources call
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        drawable.setColorFilter(new PorterDuffColorFilter(context.getColor(R.color.app_green), PorterDuff.Mode.SRC_IN));
                    } else {
                        drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_IN));
                    }
                }
            }
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            txtShoppingTitle = (TextView) itemView.findViewById(R.id.txtShoppingTitle);
            txtAmt = (TextView) itemView.findViewById(R.id.txtAmt);
            txtDetails = (TextView) itemView.findViewById(R.id.txtDetails);
            shoppingContainer = (RelativeLayout) itemView.findViewById(R.id.shoppingContainer);
            this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            this.tvDelete = (ImageView) itemView.findViewById(R.id.tvDelete);
            // All rows share one listener, and onCheckedChanged tells rows apart only by the tag
            // set in onBindViewHolder.
            check_label.setOnCheckedChangeListener(ShoppingListAdapter1.this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be an Integer set before any change fires, or the unboxing cast throws.
        int position = (int) buttonView.getTag();

        // Checking calls addToCard and unchecking calls removeToCard, each with the row's bound
        // position.
        if (isChecked) {
            carDeleteInterface.addToCard(position);
        } else {
            carDeleteInterface.removeToCard(position);
        }
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the swipe adapter uses to find each row's
        // swipe layout.
        return R.id.swipe;
    }


}
