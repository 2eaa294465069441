/*
 * A ListView adapter over search results. Each row gets the product name, the image and a checkbox
 * that reflects the product's IsInCart flag. The adapter never changes the products or their
 * flags. A tick or untick only reports the row position to the ShoppingListActivity callback,
 * which owns the list.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.R;
import com.seldaro.ShoppingListActivity;
import com.seldaro.Utils.Utility;
import com.seldaro.models.SearchProductInfoResponse;

import java.util.ArrayList;

/**
 * The shopping list's inline product search: each product with a box that is ticked while the
 * product is on the list; ticking adds it, unticking removes it.
 */
public class MultiAddSearchProductListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list. The positions passed to the callback index into it.
     */
    private ArrayList<SearchProductInfoResponse.ProductInfo> products;
    private ShoppingListActivity.AddToCardShoppingProductInterface addToCardInterface;

    public MultiAddSearchProductListAdapter(Context context, ArrayList<SearchProductInfoResponse.ProductInfo> products, ShoppingListActivity.AddToCardShoppingProductInterface addToCardInterface) {
        this.context = context;
        this.products = products;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, which is why every view below is set on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_search_product_list_multi_selected_item, parent, false);
        }
        SearchProductInfoResponse.ProductInfo product = products.get(position);
        ((TextView) convertView.findViewById(R.id.txtShoppingTitle)).setText(product.getProductName());
        // A null or empty image name is passed on as null, so Utility.bindImage decides what to
        // show in that case.
        if (product.getProductImage() != null && !product.getProductImage().equalsIgnoreCase("")) {
            Utility.bindImage(context, product.getProductImage(), (ImageView) convertView.findViewById(R.id.imgProduct));
        } else {
            Utility.bindImage(context, null, (ImageView) convertView.findViewById(R.id.imgProduct));
        }
        CheckBox checkProduct = convertView.findViewById(R.id.check_product);
        // Set on every bind, because a recycled row may carry another product's tick. Only "true"
        // in any case ticks the box; null unticks it.
        checkProduct.setChecked("true".equalsIgnoreCase(product.getIsInCart()));
        // A click listener, not a checked-change listener, so the setChecked above never triggers
        // a callback. It is replaced on each bind, so it always reports this row's position.
        checkProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box shows the list again once the server has answered.
                if (((CheckBox) v).isChecked()) {
                    addToCardInterface.addSearchProductInCart(position);
                } else {
                    addToCardInterface.removeSearchProductWhichIsAddInCart(position);
                }
            }
        });
        return convertView;
    }
}
