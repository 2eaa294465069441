/*
 * Holds two lists. stores is the caller's list, which the adapter shows and rewrites in place.
 * allStores is a private snapshot taken at construction, and filter() always searches it. Each
 * filter() call clears stores, refills it from the snapshot and redraws, so the caller keeps the
 * same list object with fewer rows. getView binds five text fields and uses mode and the saved
 * user's store id to decide which icons appear.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.ResponseGetClientStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The store list: name, address, phone and hours. Mode 0 (LocationActivity) marks the user's own
 * store and shows the arrow of a row that opens; mode 1 (before login) only lists. filter() keeps
 * the stores matching a text in the list it was given, so the caller's positions match the rows.
 */
public class LocationListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ResponseGetClientStore.GetClientStores> stores;
    /**
     * A copy of the list as it was when the adapter was made, so later additions to the caller's
     * list are not seen by filter().
     */
    private ArrayList<ResponseGetClientStore.GetClientStores> allStores;
    /**
     * Only 0 is tested. Any other value behaves like 1: no my-store mark and no arrow.
     */
    private int mode;

    public LocationListAdapter(Context context, ArrayList<ResponseGetClientStore.GetClientStores> stores, int mode) {
        this.context = context;
        this.stores = stores;
        this.allStores = new ArrayList<>(stores);
        this.mode = mode;
    }

    public void filter(String text) {
        // Both sides are lower-cased with the default locale, so the match ignores case. An empty
        // text matches every store and restores the full list.
        text = text.toLowerCase(Locale.getDefault());
        stores.clear();
        for (ResponseGetClientStore.GetClientStores store : allStores) {
            // Matches against the name, first address line, city and zip joined by spaces. For
            // example, "main" finds a store whose AddressLine1 is "12 Main St".
            String where = store.getClientStoreName() + " " + store.getAddressLine1() + " " + store.getCity() + " " + store.getZipCode();
            if (where.toLowerCase(Locale.getDefault()).contains(text)) {
                stores.add(store);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may come in, so every view below is set on each call, including both
        // icons' visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_location_list, parent, false);
        }
        ResponseGetClientStore.GetClientStores store = stores.get(position);
        ((TextView) convertView.findViewById(R.id.txtStoreName)).setText(store.getClientStoreName());
        ((TextView) convertView.findViewById(R.id.txtAddressLine)).setText(store.getAddressLine1());
        ((TextView) convertView.findViewById(R.id.txtStoreCity)).setText(store.getCity() + " " + store.getZipCode());
        ((TextView) convertView.findViewById(R.id.txtStorePhoneNO)).setText(store.getStorePhoneNumber());
        ((TextView) convertView.findViewById(R.id.txtStoreHours)).setText(store.getStoreTimings());
        // True only in mode 0 with a saved user whose ClientStoreId equals this store's. In that
        // case equals is called on the row's id, so the id must be non-null.
        boolean myStore = mode == 0 && PrefUtils.getUser(context) != null && store.getClientStoreId().equals(PrefUtils.getUser(context).getClientStoreId());
        convertView.findViewById(R.id.imgMyStoreLocation).setVisibility(myStore ? View.VISIBLE : View.GONE);
        // In mode 0 the arrow shows on every row; in any other mode it shows on none.
        convertView.findViewById(R.id.imgNext).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
