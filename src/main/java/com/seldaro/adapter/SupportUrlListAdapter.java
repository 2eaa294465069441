/*
 * Shows a list of support entries, each row with an icon picked from keywords in the entry's title
 * and the title text. Rows are built from the list passed in by the caller. Tapping a row reports
 * the row position and that entry's sequence number to the caller's callback.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.SupportActivity;
import com.seldaro.models.ResponseContactList;

import java.util.ArrayList;

public class SupportUrlListAdapter extends RecyclerView.Adapter<SupportUrlListAdapter.SimpleViewHolder> {
    Context context;
    /**
     * Public and held by reference, so the rename done in onBindViewHolder is written into the
     * entries this list holds.
     */
    public ArrayList<ResponseContactList.SocialMediaSettings> dictionaryArrayList;
    SupportActivity.onClickInterface onClickInterface;

    public SupportUrlListAdapter(Context context, ArrayList<ResponseContactList.SocialMediaSettings> dictionaryArrayList, SupportActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.dictionaryArrayList = dictionaryArrayList;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public SupportUrlListAdapter.SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_supporturl_list, parent, false);
        return new SupportUrlListAdapter.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupportUrlListAdapter.SimpleViewHolder holder, int position) {
        ResponseContactList.SocialMediaSettings supportDataList = dictionaryArrayList.get(position);

        // Keyword checks run in order on the lower-cased title, and the first match wins: a title
        // such as "Contact and Privacy" gets the call icon. Titles with none of the keywords get
        // the fallback icon.
        if(supportDataList.getTitle().toLowerCase().contains("contact")){
            holder.imgSupport.setImageResource(R.mipmap.ic_call);
        }else if(supportDataList.getTitle().toLowerCase().contains("privacy")){
            holder.imgSupport.setImageResource(R.mipmap.ic_privacy_policy);
            // This match is exact and case-sensitive, unlike the keyword checks. The model itself
            // is renamed, so this row and every later bind show "Privacy Policy".
            if(supportDataList.getTitle().equals("Privacy Terms")){
                supportDataList.setTitle("Privacy Policy");
            }
        }else if(supportDataList.getTitle().toLowerCase().contains("conditions")){
            holder.imgSupport.setImageResource(R.mipmap.ic_terms);
        }else if(supportDataList.getTitle().toLowerCase().contains("faq")){
            holder.imgSupport.setImageResource(R.mipmap.ic_faq);
        }else if(supportDataList.getTitle().toLowerCase().contains("licenses")){
            holder.imgSupport.setImageResource(R.mipmap.ic_lib_open_souce);
        }else{
            holder.imgSupport.setImageResource(R.mipmap.messages_unread);
        }

         // Set after the icon branch so that the renamed title is the one shown.
         holder.txtSupportLabel.setText(supportDataList.getTitle());
    }


    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }


    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView txtSupportLabel;
        ImageView imgSupport;

        RelativeLayout relSupportContainer;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            txtSupportLabel = itemView.findViewById(R.id.txtSupportLabel);
            imgSupport = itemView.findViewById(R.id.imgSupport);
            relSupportContainer = itemView.findViewById(R.id.relSupportContainer);

            relSupportContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects the row's current place
                    // in the adapter rather than its place at bind time.
                    onClickInterface.openView(getAdapterPosition(), dictionaryArrayList.get(getAdapterPosition()).getSequenceNumber());
                }
            });


        }
    }

}
