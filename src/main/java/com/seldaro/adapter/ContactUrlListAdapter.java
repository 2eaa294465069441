/*
 * Shows contact entries in a RecyclerView, each row having a title and an optional value line.
 * onBindViewHolder classifies the entry's url string with a web-address pattern. A match shows
 * only an underlined blue title, a value containing "@" shows an underlined blue value under the
 * title, and anything else shows the value as plain dark grey text. Tapping a row passes the
 * entry's sequence number to the activity's callback.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.DynimicContactActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetContactUrlList;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUrlListAdapter extends RecyclerView.Adapter<ContactUrlListAdapter.SimpleViewHolder> {

    /**
     * Public and held by reference; getItemCount and each bind read it directly.
     */
    public ArrayList<GetContactUrlList> dictionaryArrayList;
    Context context;
    DynimicContactActivity.onClickInterface onClickInterface;

    public ContactUrlListAdapter(Context context, ArrayList<GetContactUrlList> dictionaryArrayList, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.dictionaryArrayList = dictionaryArrayList;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_url_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final GetContactUrlList productCategories = dictionaryArrayList.get(position);
        // Web addresses are shown as an underlined title; anything else shows title and value
        Pattern p = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
        // A null url is matched against an empty string, which cannot match, so the entry falls to
        // the else branch.
        Matcher m = p.matcher(productCategories.getUrl() != null ? productCategories.getUrl() : "");
        // The arrow image is hidden for every row whichever branch runs.
        holder.imgNext.setVisibility(View.GONE);
        if (m.find()) {
            holder.txtUrlTitle.setPadding(0, Utility.dpToPx(context, 7), 0, Utility.dpToPx(context, 7));
            Utility.setMargin(holder.txtUrlTitle, 0, Utility.dpToPx(context, 5), 0, 0);
            holder.txtUrlLink.setVisibility(View.GONE);
            String url = "<u>" + productCategories.getSectionTitle() + "</u>";
            holder.txtUrlTitle.setText(Html.fromHtml(url));
            holder.txtUrlTitle.setTextColor(ContextCompat.getColor(context, R.color.blue));

        } else {
            String url = "<u>" + productCategories.getUrl() + "</u>";
            // The null check guards contains, so a null url takes the plain grey branch.
            if (productCategories.getUrl() != null && productCategories.getUrl().contains("@")) {
                holder.txtUrlLink.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder.txtUrlLink.setText(Html.fromHtml(url));
            } else {
                holder.imgNext.setVisibility(View.GONE);
                holder.txtUrlLink.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
                holder.txtUrlLink.setText(productCategories.getUrl());
            }
            holder.txtUrlLink.setVisibility(View.VISIBLE);
            holder.txtUrlTitle.setText(productCategories.getSectionTitle());
        }

        holder.contactUrlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry's sequence number, not the adapter position, identifies the entry to
                // the callback.
                onClickInterface.openView(productCategories.getSequenceNumber());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView txtUrlTitle, txtUrlLink;
        RelativeLayout contactUrlContainer;
        ImageView imgNext;

        public SimpleViewHolder(View view) {
            super(view);
            txtUrlTitle = view.findViewById(R.id.txtUrlTitle);
            txtUrlLink = view.findViewById(R.id.txtUrlLink);
            contactUrlContainer = view.findViewById(R.id.contactUrlContainer);
            imgNext = view.findViewById(R.id.imgNext);
        }
    }
}
