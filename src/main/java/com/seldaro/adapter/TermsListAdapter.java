/*
 * Lists terms documents, each shown as an underlined, tappable title with an agreement checkbox.
 * The adapter keeps the set of checked positions itself and restores it on every bind. Each check
 * and uncheck is also passed to the caller's terms callback, so the screen can track which terms
 * were agreed to. Tapping a title asks the callback to open that entry by position.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.Utils.CustomCheckBox;
import com.seldaro.ViewTermsAndConditionActivity;
import com.seldaro.models.GetTermsList;

import java.util.ArrayList;
import java.util.HashSet;

public class TermsListAdapter extends RecyclerView.Adapter<TermsListAdapter.SimpleViewHolder> implements CompoundButton.OnCheckedChangeListener {
    Context context;
    public ArrayList<GetTermsList.Terms> dictionaryArrayList;
    ViewTermsAndConditionActivity.termsInterface termsInterface;
    /**
     * Positions whose box is checked. This set is the source of truth for checkbox state across
     * view recycling.
     */
    private final HashSet<Integer> checkedPositions = new HashSet<>();

    public TermsListAdapter(Context context, ArrayList<GetTermsList.Terms> dictionaryArrayList, ViewTermsAndConditionActivity.termsInterface termsInterface) {
        this.context = context;
        this.dictionaryArrayList = dictionaryArrayList;
        this.termsInterface = termsInterface;
    }

    @NonNull
    @Override
    public TermsListAdapter.SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_terms_list, parent, false);
        return new TermsListAdapter.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TermsListAdapter.SimpleViewHolder holder, int position) {
        // The tag must be set before the listener is reattached, because onCheckedChanged reads
        // the position from it.
        holder.checkAgreeTerms.setTag(position);
        // Detaching first means that restoring the saved state on a recycled view does not fire
        // onCheckedChanged. Otherwise the restore would add or remove the position both here and
        // in the callback's list.
        holder.checkAgreeTerms.setOnCheckedChangeListener(null);
        holder.checkAgreeTerms.setChecked(checkedPositions.contains(position));
        holder.checkAgreeTerms.setOnCheckedChangeListener(this);
        // Wrapping the title in u tags and parsing it with Html.fromHtml gives an underlined
        // title.
        String setUnderlineUrl = "<u>" + dictionaryArrayList.get(position).getTitle() + "</u>";
        holder.txtTermsUrl.setText(Html.fromHtml(setUnderlineUrl));
        holder.txtTermsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound.
                termsInterface.openUrl(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dictionaryArrayList.size();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Relies on the tag set in onBindViewHolder. The checked state is kept per position and
        // restored on bind.
        int position = (int) compoundButton.getTag();
        if (isCheck) {
            checkedPositions.add(position);
            termsInterface.addToCheckedList(position);
        } else {
            checkedPositions.remove(position);
            termsInterface.removeToCheckedList(position);
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        CustomCheckBox checkAgreeTerms;
        TextView txtTermsUrl;
        LinearLayout rowTermsContainer;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            checkAgreeTerms = itemView.findViewById(R.id.checkAgreeTerms);
            txtTermsUrl = itemView.findViewById(R.id.txtTermsUrl);
            rowTermsContainer = itemView.findViewById(R.id.rowTermsContainer);

            // Registered once per holder; onBindViewHolder removes it and adds it back around each
            // restore.
            checkAgreeTerms.setOnCheckedChangeListener(TermsListAdapter.this);

        }
    }

}
