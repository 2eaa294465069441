/*
 * Builds one row per flyer in the list it holds, showing a first-page thumbnail, a "Gift Guide" or
 * "Weekly Ad" label and a valid-from to valid-to date range. Rows are recycled through a holder
 * stored in the view tag. Tapping either the view button or anywhere on the row container sends
 * the flyer's id to the host's openFlipView callback, which decides what to open.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.WeeklyAdFlyerActivity;
import com.seldaro.models.ResponseGetFlyerStoreList;
import com.seldaro.view.CustomTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FlyerListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    WeeklyAdFlyerActivity.openFlipViewInterface openFlipViewInterface;
    /**
     * Held as the caller's list reference; getCount and getView read it directly.
     */
    ArrayList<ResponseGetFlyerStoreList> currentDateFlyerList;

    public FlyerListAdapter(Context context, ArrayList<ResponseGetFlyerStoreList> currentDateFlyerList, WeeklyAdFlyerActivity.openFlipViewInterface openFlipViewInterface) {
        this.context = context;
        this.currentDateFlyerList = currentDateFlyerList;
        this.openFlipViewInterface = openFlipViewInterface;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return currentDateFlyerList.size();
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
            convertView = mInflater.inflate(R.layout.row_flyer_list, parent, false);
            holder = new viewHolder();
            holder.txt_btn_view = (CustomTextView) convertView.findViewById(R.id.txt_btn_view);
            holder.txtFlipDate = (CustomTextView) convertView.findViewById(R.id.txtFlipDate);
            holder.lblFlyerList = (CustomTextView) convertView.findViewById(R.id.lblFlyerList);
            holder.imgFlip = (ImageView) convertView.findViewById(R.id.imgFlip);
            holder.rowFlipContainer = (RelativeLayout) convertView.findViewById(R.id.rowFlipContainer);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below can capture it and report this flyer's id.
        final ResponseGetFlyerStoreList specials = currentDateFlyerList.get(position);

        // A missing thumbnail clears whatever image the recycled view last showed.
        if (specials.getFirst_page_thumbnail_400h_url() != null && !specials.getFirst_page_thumbnail_400h_url().equalsIgnoreCase("")) {
            Utility.bindImage(context, specials.getFirst_page_thumbnail_400h_url(), holder.imgFlip);
        } else {
            Utility.bindImage(context, null, holder.imgFlip);
        }

        // The match ignores letter case and looks anywhere in the display name, so a name
        // containing "GIFT GUIDE" still gets the gift label; an empty or null name falls to
        // "Weekly Ad".
        if (!TextUtils.isEmpty(specials.getExternal_display_name()) && specials.getExternal_display_name().toLowerCase().contains("gift guide")) {
            holder.lblFlyerList.setText("Gift Guide");
        } else {
            holder.lblFlyerList.setText("Weekly Ad");
        }

        // Parses timestamps with a literal T and a numeric zone offset (pattern Z), then reformats
        // both ends as abbreviated month and two-digit day joined by " - ".
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date validFrom = null;
        Date validTo = null;
        try {
            DateFormat newFormat = new SimpleDateFormat("MMM dd", Locale.US);
            validFrom = formatter.parse(specials.getValid_from());
            validTo = formatter.parse(specials.getValid_to());

            String validFromStr = newFormat.format(validFrom);
            String validToStr = newFormat.format(validTo);

            holder.txtFlipDate.setText(validFromStr + " - " + validToStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txt_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFlipViewInterface.openFlipView(specials.getId());
            }
        });

        // The whole row container is clickable as well as the button, and both send the same flyer
        // id.
        holder.rowFlipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFlipViewInterface.openFlipView(specials.getId());
            }
        });


        return convertView;
    }


    /**
     * Widget references cached once per inflated row and read back from its tag.
     */
    private class viewHolder {
        CustomTextView txtFlipDate, txt_btn_view, lblFlyerList;
        ImageView imgFlip;
        RelativeLayout rowFlipContainer;
    }
}
