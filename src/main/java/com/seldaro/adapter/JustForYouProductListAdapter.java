/*
 * Builds one product card per special, showing title, image, a rounded dollar amount, a
 * green-tinted savings badge and add or remove cart buttons. Taps pass the row position to the
 * fragment's cart callback. Rows are recycled through a holder in the view tag, so each bind
 * resets visibility, text and listeners. refreshData swaps in a new list reference and redraws,
 * and later positions then refer to that new list.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.fragment.JustForYouFragment;
import com.seldaro.models.GetAllProductListResponse;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

public class JustForYouProductListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    JustForYouFragment.addToCardInterface addToCardInterface;
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;

    public JustForYouProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, JustForYouFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the backing list without copying it, then asks the list view to rebind all visible
     * rows.
     */
    public void refreshData(ArrayList<GetAllProductListResponse.Specials> getProductCategories) {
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
        final viewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_just_for_you_product, parent, false);
            holder = new viewHolder();
            holder.txtProductTitle = (TextView) convertView.findViewById(R.id.txtProductTitle);
            holder.txtProductMainTitle = (TextView) convertView.findViewById(R.id.txtProductMainTitle);
            holder.txtProductOff = (TextView) convertView.findViewById(R.id.txtProductOff);
            // Applied only at inflation, when Spanish support is on and the saved locale equals
            // the Spanish locale: the savings text drops to 5pt and its width is fixed at 90dp.
            // The setting then stays with the view through all later reuse.
            if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
                holder.txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5);
                holder.txtProductOff.setWidth(Utility.dpToPx(context, 90));
            }
            holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
            holder.txt_btn_add_to_card = (TextView) convertView.findViewById(R.id.txt_btn_add_to_card);
            holder.txt_btn_remove_to_card = (TextView) convertView.findViewById(R.id.txt_btn_remove_to_card);
            holder.txtProductAmt = (TextView) convertView.findViewById(R.id.txtProductAmt);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        GetAllProductListResponse.Specials specials = getProductCategories.get(position);

        // The in-cart block below applies only to items that are not redeemed.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        } else {
            Utility.bindImage(context, null, holder.imgProduct);
        }

        // The amount is parsed as text into a double and shown with no decimals, rounded half up,
        // with grouping from the default locale. For example "1234.5" becomes "$1,235" under a
        // US-style locale. A null amount leaves the previous text in place.
        if (specials.getAmount() != null) {
            Double inputNumber = Double.parseDouble(specials.getAmount());

            NumberFormat numberFormatter;
            String outputNumber;
            numberFormatter = NumberFormat.getInstance();
            numberFormatter.setMaximumFractionDigits(0);
            numberFormatter.setMinimumFractionDigits(0);
            numberFormatter.setRoundingMode(RoundingMode.HALF_UP);
            outputNumber = numberFormatter.format(inputNumber);
            holder.txtProductAmt.setText("$" + outputNumber);
        }
        // Re-tints the savings badge background green on each bind.
        setTextViewDrawableColor(context, holder.txtProductOff, R.color.app_green);
        holder.txtProductMainTitle.setText(specials.getTitle());
        holder.txtProductTitle.setText(specials.getTitle());
        // The SAVE string and the PLU code are split onto two lines within the badge.
        holder.txtProductOff.setText(context.getString(R.string.SAVE) + "\n" + specials.getPLUCode());
        // As in the first visibility block, redeemed items skip the cart check. Otherwise "false",
        // in any letter case, shows only add, and any other value shows only remove.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            // Redeemed items keep both buttons hidden.
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }
        // New listeners on each bind keep a recycled card reporting its current position.
        holder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != -1) {
                    addToCardInterface.addToCardProduct(position);
                }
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
     * Tints the view's background with SRC_IN, which keeps the shape's transparency but replaces
     * its color with the given color resource. A view with no background is left untouched.
     */
    private void setTextViewDrawableColor(Context context, TextView textView, int color) {
        Drawable drawables = textView.getBackground();
        if (drawables != null) {
            // Context.getColor needs API 23; the Resources form covers older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawables.setColorFilter(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawables.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }

        }

    }

    /**
     * Per-row cache of the card's widgets, stored in the row's tag.
     */
    private class viewHolder {
        ImageView imgProduct;
        TextView txtProductTitle, txtProductMainTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card, txtProductAmt;
    }
}
