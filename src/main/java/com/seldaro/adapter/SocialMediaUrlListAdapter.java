/*
 * Lists contact links as image rows in a recycler view and hides any row whose URL fails a
 * web-address pattern. Each bind reads the entry at the position, checks its URL, loads its image
 * and wires a tap. The tap passes the entry's sequence number to the activity callback given at
 * construction.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.DynimicContactActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetContactUrlList;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialMediaUrlListAdapter extends RecyclerView.Adapter<SocialMediaUrlListAdapter.SimpleViewHolder> {
    Context context;
    public ArrayList<GetContactUrlList> dictionaryArrayList;
    DynimicContactActivity.onClickInterface onClickInterface;

    public SocialMediaUrlListAdapter(Context context, ArrayList<GetContactUrlList> dictionaryArrayList, DynimicContactActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.dictionaryArrayList = dictionaryArrayList;
        this.onClickInterface = onClickInterface;
    }


    @Override
    public SocialMediaUrlListAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social_media_list, parent, false);
        SocialMediaUrlListAdapter.SimpleViewHolder viewHolder = new SocialMediaUrlListAdapter.SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SocialMediaUrlListAdapter.SimpleViewHolder viewHolder, final int position) {

        final GetContactUrlList getContactUrl = dictionaryArrayList.get(position);
        // A null URL becomes an empty string, which fails the pattern, so the row is hidden.
        String url = getContactUrl.getUrl() != null ? getContactUrl.getUrl() : "";

        // Hide entries whose URL does not look like a web address
        String regex = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        // Because the pattern is anchored with ^ and $, find here acts as a whole-string match.
        if (!m.find()) {
            viewHolder.contactUrlContainer.setVisibility(View.GONE);
            viewHolder.imgUrl.setVisibility(View.GONE);
        } else {
            viewHolder.contactUrlContainer.setVisibility(View.VISIBLE);
            viewHolder.imgUrl.setVisibility(View.VISIBLE);
        }
        // The image is bound whether or not the row is hidden; a null or empty path passes null to
        // Utility.bindImage.
        if (getContactUrl.getImageURL() != null && !getContactUrl.getImageURL().equalsIgnoreCase("")) {
            Utility.bindImage(context, getContactUrl.getImageURL(), viewHolder.imgUrl);
        } else {
            Utility.bindImage(context, null, viewHolder.imgUrl);
        }

        // The tap reports the entry's sequence number rather than its adapter position.
        viewHolder.contactUrlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.openView(getContactUrl.getSequenceNumber());
            }
        });


    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }


    /**
     * Holds the tappable container and the image view, which are hidden together when the URL
     * fails the pattern.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contactUrlContainer;

        ImageView imgUrl;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            contactUrlContainer = (RelativeLayout) itemView.findViewById(R.id.contactUrlContainer);
            imgUrl = (ImageView) itemView.findViewById(R.id.imgUrl);
        }
    }


}
