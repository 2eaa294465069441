/*
 * Shows a two-column grid of personalised deals and lets the user filter them, open a deal's
 * details, and add deals to or remove them from their cart. GetDepartmentWiseListAsync fetches the
 * list and keeps two copies: AllspecialsArrayList holds the full list and specialsArrayList holds
 * what is on screen. The filter code rebuilds specialsArrayList from the full copy. The cart tasks
 * and the detail screen's result change entries in place by their position. Static flags on this
 * class and on Utility decide when the list is fetched again: on first visibility, on resume after
 * a cart change, or on view creation.
 */
package com.seldaro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.CouponDetailsActivity;
import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.MyDealsListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetAllProductListResponse.Specials;
import com.seldaro.models.GetWeeklyAddSettingsResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.RequestUpdateClientUserSetting;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * The fragment is its own click listener, but only the filter container and the red-cross reset
 * button are routed to onClick.
 */
public class JustForYouFragment extends Fragment implements OnClickListener {

    /**
     * The recycler view is given its adapter only once the first successful fetch returns data, so
     * it stays empty until then.
     */
    RecyclerView allProductListView;
    /**
     * Holds the callback handed to MyDealsListAdapter. It is set in initializeUIControls before
     * any fetch can build the adapter, so the adapter never receives a null callback from this
     * class.
     */
    addToCardInterface addToCardInterface;
    /**
     * Stays null until the first non-empty response. The list task's constructor tests it for null
     * to choose between a foreground load and a silent refresh.
     */
    MyDealsListAdapter justForYouProductListAdapter;
    TextView txtNoData;
    Context context;
    TextView txtFilter;
    LinearLayout filterOptionContainer;
    ImageView imgFilter;
    ImageView imgRedCrossFilter;
    RelativeLayout relJustForYou;

    /**
     * Backs the adapter and holds the rows currently shown, either the full list or a filtered
     * subset. Cart and detail updates look rows up in it by position.
     */
    ArrayList<Specials> specialsArrayList;
    /**
     * Full copy of the last non-empty response. Filters always start from this list, so applying
     * one filter after another never narrows an already narrowed list.
     */
    ArrayList<Specials> AllspecialsArrayList;

    /**
     * Static, so its value is shared by every instance of this fragment and survives re-creation.
     * The fetch callbacks set it back to true, and setUserVisibleHint and initializeUIControls
     * clear it when they start a fetch.
     */
    public static boolean isViewShownJustForYou = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_just_for_you, container, false);
        initializeUIControls(view);
        return view;
    }

    /**
     * Must run before any fetch, because the fetch callbacks write into txtNoData, txtFilter and
     * the recycler view found here.
     */
    private void initializeUIControls(View view) {
        context = getActivity();
        specialsArrayList = new ArrayList<Specials>();
        txtFilter=(TextView) view.findViewById(R.id.txtFilter);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);

        filterOptionContainer=(LinearLayout)view.findViewById(R.id.filterOptionContainer);
        filterOptionContainer.setOnClickListener(this);

        imgRedCrossFilter=(ImageView)view.findViewById(R.id.imgRedCrossFilter);
        imgRedCrossFilter.setOnClickListener(this);
        // The reset button stays hidden until a filter is applied, and the filter icon shows in
        // its place.
        imgRedCrossFilter.setVisibility(View.GONE);

        allProductListView = (RecyclerView) view.findViewById(R.id.allProductListView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        // two-column grid with default vertical orientation
        allProductListView.setLayoutManager(mLayoutManager);
        imgFilter=(ImageView)view.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);


        relJustForYou=(RelativeLayout)view.findViewById(R.id.relJustForYou);
        // Installs the callback the adapter uses for row actions. Each method receives a position
        // into specialsArrayList, so it must be an index into what is currently on screen, not
        // into the full list.
        setAddToCardInterface(new addToCardInterface() {


            @Override
            public void addToCardProduct(int position) {


                // Guest users get the login dialog and no request is sent. The same guard protects
                // removeProduct.
                if (PrefUtils.getPrefIsGuestUser(context))
                    Utility.GuestUserLoginDialogFragment(getActivity());
                else {
                    Utility.trackEvent(this.getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // Copies the deal's fields into the request. The UPC is sent as an empty
                    // string and the user token comes from preferences.
                    Specials specials = JustForYouFragment.this.specialsArrayList.get(position);
                    RequestAddToCardProduct obj = new RequestAddToCardProduct();
                    obj.setOfferId(specials.getSSNewsId());
                    obj.setCategoryId(specials.getNewsCategoryId());
                    obj.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    obj.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    obj.setNCRPromotionCode(specials.getNCRPromotionCode());
                    obj.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                    obj.setTitle(specials.getTitle());
                    obj.setDetails(specials.getDetails());
                    obj.setAmount(specials.getAmount());
                    obj.setProductName(specials.getProductName());
                    obj.setValidFrom(specials.getValidFromDate());
                    obj.setExpiresOn(specials.getExpiresOn());
                    obj.setUPC("");
                    obj.setUserToken(PrefUtils.getPrefUserToken(context));
                    // The row position travels with the task, so onSuccess can mark the same row
                    // as in cart after the server confirms.
                    new AddToCardAsync(position, obj).execute();

                }
            }



            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context))
                    Utility.GuestUserLoginDialogFragment(getActivity());
                else {
                    Utility.trackEvent(this.getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    Specials specials = JustForYouFragment.this.specialsArrayList.get(position);
                    // Chooses the id to send for removal. A non-empty coupon id wins; otherwise
                    // the SS news id is used; if both are null or empty, an empty string is sent.
                    // Example: couponId "" and SSNewsId "77" sends "77".
                    String couponId = "";
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        couponId = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        couponId = specials.getSSNewsId();
                    }


                    new RemoveToCardAsync(position,couponId,specials.getTitle()).execute();

                }
            }
            @Override
            public void onItemClickDetailList(int position) {
                Utility.trackEvent(this.getClass().getSimpleName(),"Press on coupon and go to details screen ",
                        "Open details screen from just for you tab");
                // Opens the detail screen for a result, passing the deal, its row position and the
                // request code. onActivityResult uses that position to update the same row.
                Intent couponDetailsIntent = new Intent(context, CouponDetailsActivity.class);
                couponDetailsIntent.putExtra("Details", specialsArrayList.get(position));
                couponDetailsIntent.putExtra("position", position);
                couponDetailsIntent.putExtra("requestCode",Utility.KEY_JUST_FOR_YOU_DETAILS);
                startActivityForResult(couponDetailsIntent,Utility.KEY_JUST_FOR_YOU_DETAILS);
            }
        });


        // Fetches while the view is being created only if the static flag is already false. In
        // that case a fetch is expected from here rather than from setUserVisibleHint.
        if (!isViewShownJustForYou) {
            isViewShownJustForYou = false;
            Utility.isJustForYouFragmentResume = false;
            new GetDepartmentWiseListAsync().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterOptionContainer:
                // The filter dialog opens only while the label still reads the default filter
                // text. Once a filter is active, tapping the container does nothing until the red
                // cross resets it.
                if(txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.filter))) {
                    final ArrayList<String> list = new ArrayList<>();
                    list.add(context.getResources().getString(R.string.expiring_soon));
                    list.add(context.getResources().getString(R.string.high_value));
                    list.add(context.getResources().getString(R.string.free_rewards));
                    // Passes code 0, the only code that actually applies the chosen filter; other
                    // codes would only change the label.
                    displayFilterOptionList(list, 0);
                }
                break;

            case  R.id.imgRedCrossFilter:
                Utility.trackEvent(this.getClass().getSimpleName(),"Remove filter","Filter is removed");
                txtFilter.setText(R.string.filter);
                imgRedCrossFilter.setVisibility(View.GONE);
                imgFilter.setVisibility(View.VISIBLE);
                // Resets the view by refilling the shown list from the full copy in place. The
                // adapter keeps the same list object, so notifyDataSetChanged is enough to redraw.
                specialsArrayList.clear();
                specialsArrayList.addAll(AllspecialsArrayList);
                justForYouProductListAdapter.notifyDataSetChanged();
                allProductListView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Builds a dimmed, transparent-background list dialog of filter names. Picking an item
     * dismisses the dialog, and with code 0 it filters the list and sets the label to the chosen
     * name.
     */
    public void displayFilterOptionList(ArrayList<String> storeName, int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0.2 darkens the screen behind the dialog only slightly; FLAG_DIM_BEHIND
        // below makes the dim take effect.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView txtDialogHeading = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogHeading.setText(R.string.select_filter);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, storeName);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                String filterName= storeName.get(i);
                Utility.trackEvent(this.getClass().getSimpleName(),"Choose filter-"+filterName,"Select Filter");
                // With no loaded deals there is nothing to filter, so the user sees the no-deals
                // message and the label stays unchanged.
                if(AllspecialsArrayList!=null && AllspecialsArrayList.size()>0) {
                    if(code==0){
                        changeListAccordingToFilter(filterName);
                        txtFilter.setText(filterName);
                    }else {
                        txtFilter.setText(filterName);
                    }
                }else {
                    AlertUtil.showInfoDialog(context,context.getResources().getString(R.string.no_deals_found));
                }
            }

        });
        // The context is cast to Activity to check isFinishing, because showing a dialog over a
        // finishing activity can fail. This requires context to be an Activity.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Rebuilds specialsArrayList from AllspecialsArrayList by the filter whose localized name
     * matches filterName, ignoring case. It also swaps the filter icon for the red cross. A name
     * that matches none of the three options changes only the icons.
     */
    private void changeListAccordingToFilter(String filterName) {
        imgRedCrossFilter.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);
        ArrayList<Specials> list= new ArrayList<>();
        // Expiring soon keeps deals with at most 3 days left. Example: "2" is kept and "4" is
        // dropped. A non-numeric value makes Integer.parseInt throw NumberFormatException.
        if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.expiring_soon))){
            for(int i=0;i<AllspecialsArrayList.size();i++){
                int noOfDayLeft=Integer.parseInt(AllspecialsArrayList.get(i).getNoOfDaysLeftString());
                if(noOfDayLeft<=3){
                    list.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(list);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.high_value))){
            for(int j=0;j<AllspecialsArrayList.size();j++){

              // High value keeps deals whose discount parses above 2, exclusive. Example: "2.50"
              // is kept and "2" is dropped. Double.parseDouble throws on null or non-numeric text.
              Double discount=Double.parseDouble(AllspecialsArrayList.get(j).getDiscountAmount());
                if(discount>2){
                    list.add(AllspecialsArrayList.get(j));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(list);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.free_rewards))){
            for(int k=0;k<AllspecialsArrayList.size();k++){
                // Free rewards keeps deals whose PLU code contains "100" anywhere, so both "1005"
                // and "21007" match, and whose percentage flag equals "true" exactly,
                // case-sensitive.
                if(AllspecialsArrayList.get(k).getPLUCode().contains("100") && AllspecialsArrayList.get(k).getIsDiscountPercentage().equals("true")){
                    list.add(AllspecialsArrayList.get(k));
                }
            }

            specialsArrayList.clear();
            specialsArrayList.addAll(list);
            justForYouProductListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Called from initializeUIControls; the adapter gets this callback only when it is created on
     * the first successful fetch.
     */
    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Row actions the adapter calls back with a position in specialsArrayList. This fragment
     * handles add, remove and open details.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);
        void removeProduct(int position);
        void onItemClickDetailList(int position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when both the request code and the result code equal KEY_JUST_FOR_YOU_DETAILS.
        // It also clears the two Utility flags, so onResume, which follows the result, does not
        // refetch the whole list.
        if(requestCode ==Utility.KEY_JUST_FOR_YOU_DETAILS && resultCode ==Utility.KEY_JUST_FOR_YOU_DETAILS) {
            Utility.isJustForYouFragmentResume=false;
            Utility.isItemChanged=false;
            if(data!=null) {
                try {
                    // A missing extra or a position of -1 means nothing changed. Otherwise the
                    // row's in-cart value is set to the returned string, and an out-of-range
                    // position is caught and only logged.
                    if (data.getStringExtra("isAddRemoveToCard") != null && data.getIntExtra("position", -1) != -1) {
                        String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                        int position = data.getIntExtra("position", -1);
                        if (!TextUtils.isEmpty(isAddRemoveToCard) && position != -1) {
                            specialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
                            justForYouProductListAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }
    }

    /**
     * Fragment pagers call this when the page becomes visible. It starts a fetch only if the view
     * already exists and the static flag is true, and clears the flag either way.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
    /* fragment is visible now */
            if (getView() != null && isViewShownJustForYou) {
                isViewShownJustForYou = false;
                Utility.isJustForYouFragmentResume=false;
                new GetDepartmentWiseListAsync().execute();
            } else {
                // Clearing the flag here, when the view is not yet built, makes the check in
                // initializeUIControls start the fetch once the view is created.
                isViewShownJustForYou = false;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView(getActivity(),"Just For You Fragment");
        // Refetches on resume only when both Utility flags are set. onActivityResult and the list
        // fetch clear them, and cart changes call Utility.setIsItemChanged.
        if(Utility.isJustForYouFragmentResume && Utility.isItemChanged) {
            Utility.isJustForYouFragmentResume=false;
            Utility.isItemChanged=false;
            new GetDepartmentWiseListAsync().execute();
        }
    }

    /**
     * Loads the deal list. Its callbacks reset the static flag, show offline or terms dialogs, ask
     * for a zip code, sync weekly ad settings, and fill or refresh the grid while keeping any
     * active filter.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {

        Dialog progressbarfull;
        /**
         * True when the adapter already exists, meaning a refresh. A refresh shows no full-screen
         * progress and skips the connection-error dialogs.
         */
        boolean isInBackgroundAPI;

        public GetDepartmentWiseListAsync() {
            if(justForYouProductListAdapter!=null){
                isInBackgroundAPI=true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first load shows the non-cancelable full-screen progress dialog, and only
            // then is progressbarfull non-null.
            if(!isInBackgroundAPI) {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // Setting the flag back to true lets the next setUserVisibleHint(true) retry the fetch
            // after a failure.
            isViewShownJustForYou = true;
            if(!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }


                // The message comes from Utility.showError. It is shown only for a foreground
                // load, because this whole block already requires that.
                String message = Utility.showError(retrofitError, context);
                if (message != null && !isInBackgroundAPI)
                    AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse data) {
            // Resets the flag on success too, so the next time the page becomes visible the list
            // is fetched again.
            isViewShownJustForYou = true;
            if(!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
                // An offline message takes priority over everything else, and in that case the
                // list is left untouched. The literal text "null" counts as no message, as does an
                // empty string.
                if(data.getErrorMessage().getOfflineMessage()!=null && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")){
                    AlertUtil.showInfoDialog(context,data.getErrorMessage().getOfflineMessage());

                }else {
                    // An error code of "1" is handled as success. Within it, the terms, zip-code
                    // and settings-date branches exclude each other, but the list update below
                    // runs whichever of them fired.
                    if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                        // When the server asks the user to accept terms, the terms dialog is shown
                        // and the resume flag is cleared so onResume does not refetch behind it.
                        if (data.getRequiredAcceptTerms() != null && !data.getRequiredAcceptTerms().equalsIgnoreCase("") && data.getRequiredAcceptTerms().equalsIgnoreCase("true")) {
                            Utility.trackEvent(getClass().getSimpleName(),"Ask For Accept Terms","Accept Terms And Conditions");
                            Utility.isJustForYouFragmentResume=false;
                            AlertUtil.viewTermsAndConditionDialog(context, context.getResources().getString(R.string.accept_terms));

                        } else if (data.getSpecials()!=null && data.getSpecials().size()>0 && !(TextUtils.isEmpty(data.getSpecials().get(0).getSendNotification()))
                                && data.getSpecials().get(0).getSendNotification().equalsIgnoreCase("false")) {
                            Utility.trackEvent(this.getClass().getSimpleName(),"zip code popup","Please enter zip code");
                            Utility.isJustForYouFragmentResume=false;
                            // A first special whose notification value is "false" prompts for a
                            // zip code. The customer name is used as the dialog message and the
                            // customer id as the setting id sent back.
                            enterZipCodeDialog(context, data.getSpecials().get(0).getCustomerName(), data.getSpecials().get(0).getCustomerID());
                        } else if (data.getSettingsLastChangeDate() != null && !data.getSettingsLastChangeDate().equalsIgnoreCase("")) {
                            Utility.trackEvent(this.getClass().getSimpleName(),"Settings last change date is different","last change settings date is different");
                            // An empty stored date means settings were never synced: today's date
                            // is stored and the weekly ad settings are fetched. Otherwise the
                            // server's date is compared with the stored one.
                            if (!PrefUtils.getPrefWeeklySettingsUpdateDate(context).equalsIgnoreCase("")) {
                                // Both dates are parsed with the same MM/dd/yyyy pattern, so only
                                // the day counts. If the two calendars differ, the server date is
                                // stored and settings are fetched again; a parse failure only logs
                                // and skips the sync.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                try {
                                    Date serverDate = simpleDateFormat.parse(data.getSettingsLastChangeDate());
                                    Calendar serverCalendar = Calendar.getInstance();
                                    serverCalendar.setTime(serverDate);
                                    Date currentDate = simpleDateFormat.parse(PrefUtils.getPrefWeeklySettingsUpdateDate(context));
                                    Calendar phoneDateCalender = Calendar.getInstance();
                                    phoneDateCalender.setTime(currentDate);
                                    if (!serverCalendar.equals(phoneDateCalender)) {
                                        String date = simpleDateFormat.format(serverDate);
                                        PrefUtils.setPrefWeeklySettingsUpdateDate(context, date);
                                        new GetWeeklyAdSettings().execute();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                                String currentDate = format.format(Calendar.getInstance().getTime());
                                PrefUtils.setPrefWeeklySettingsUpdateDate(context, currentDate);
                                new GetWeeklyAdSettings().execute();
                            }
                        }

                        // Any exception while filling the list is logged, and the previous
                        // contents stay on screen.
                        try {
                            if (data.getSpecials()!=null && data.getSpecials().size() > 0) {

                                txtNoData.setVisibility(View.GONE);
                            allProductListView.setVisibility(View.VISIBLE);

                            // A fresh copy of the response becomes the full list, so later
                            // filtering and the red-cross reset work from the newest data.
                            AllspecialsArrayList = new ArrayList<>();
                            AllspecialsArrayList.addAll(data.getSpecials());



                                // If a filter label is active, the new full list is filtered again
                                // by the same name instead of being shown whole.
                                if (!txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.filter))) {
                                    changeListAccordingToFilter(txtFilter.getText().toString());
                                } else {
                                    // On a refresh, the adapter's list is refilled in place and
                                    // handed to refreshData. The recycler view gets the adapter
                                    // back if it holds a different one.
                                    if (justForYouProductListAdapter != null) {
                                        specialsArrayList.clear();
                                        specialsArrayList.addAll(data.getSpecials());
                                        justForYouProductListAdapter.refreshData(specialsArrayList);
                                        if (allProductListView.getAdapter() != justForYouProductListAdapter) {
                                            allProductListView.setAdapter(justForYouProductListAdapter);
                                        }
                                    } else {
                                        // On the first load, the response list itself becomes the
                                        // backing list, and the adapter is built with the row
                                        // callback set in initializeUIControls.
                                        specialsArrayList = data.getSpecials();
                                        justForYouProductListAdapter = new MyDealsListAdapter(context, specialsArrayList, addToCardInterface);
                                        allProductListView.setAdapter(justForYouProductListAdapter);
                                    }
                                }
                            } else {
                                // An empty or missing specials list hides the grid and shows the
                                // no-data text.
                                txtNoData.setVisibility(View.VISIBLE);
                                allProductListView.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Server error details are shown only for a foreground load; a silent
                        // refresh keeps quiet about them.
                        if (!isInBackgroundAPI) {
                            try {
                                if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                    AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the fixed string arguments, the user token and an empty CommonPostRequest. The
            // call runs on the task's background thread.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList("10001", PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }
    }

    /**
     * Shows a non-cancelable dialog that asks for a zip code. The keyboard Done action and the OK
     * button run the same check, and a valid entry dismisses the dialog and posts the code as the
     * value for settingId.
     */
    public void enterZipCodeDialog(Context context, String message, final String settingId) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_enter_zipcode);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        final EditText edtZipCodeNo = (EditText) dialog.findViewById(R.id.edtZipCodeNo);
        TextView txtDialogHeading = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogHeading.setText(message);

        Utility.trackEvent("Display dialog",message,"Display dialog");

        // Handles only IME_ACTION_DONE and returns true for it even when input is rejected, so the
        // keyboard stays on the dialog. Other actions return false and get default handling.
        edtZipCodeNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String zipCode = edtZipCodeNo.getText().toString();

                        if (TextUtils.isEmpty(zipCode)) {
                            edtZipCodeNo.setError(context.getResources().getString(R.string.enter_5_digit_zip_code));
                        } else {
                            // Accepts exactly five characters; length is the only test made here.
                            // Example: "1234" or "123456" sets the field error and keeps the
                            // dialog open.
                            if (zipCode.length() != 5) {
                                edtZipCodeNo.setError(context.getResources().getString(R.string.enter_5_digit_zip_code));
                            } else {
                                dialog.dismiss();
                                callRequestZipCodeService(settingId,edtZipCodeNo.getText().toString());
                            }
                        }
                 return  true;
                }
                return false;

            }
        });

        // Repeats the Done handler's check so both paths reject the same input. Each path reads
        // the text and sends the request itself.
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.trackEvent("enterZipCodeDialog","Pass zip code on server","Press Ok on dialog and enter zip code api call");
                String zipCode = edtZipCodeNo.getText().toString();
                if (TextUtils.isEmpty(zipCode)) {
                    edtZipCodeNo.setError(context.getResources().getString(R.string.enter_5_digit_zip_code));
                } else {
                    if (zipCode.length() != 5) {
                        edtZipCodeNo.setError(context.getResources().getString(R.string.enter_5_digit_zip_code));
                    } else {
                        dialog.dismiss();
                        callRequestZipCodeService(settingId,edtZipCodeNo.getText().toString());

                    }
                }
            }
        });

        // The context is cast to Activity to skip showing over a finishing activity. A
        // non-Activity context would fail this cast.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())

            dialog.show();
    }

    /**
     * Builds the settings-update request from app resources, the device id, the user's detail id
     * and token, the setting id from the response, and the zip code as its value, then sends it.
     */
    private void callRequestZipCodeService(final String settingId, String zipCode) {
        RequestUpdateClientUserSetting  requestUpdateClientUserSetting= new RequestUpdateClientUserSetting ();
        requestUpdateClientUserSetting.setBundleID("com.haysmarket");
        requestUpdateClientUserSetting.setClientAppName(context.getResources().getString(R.string.app_name));
        requestUpdateClientUserSetting.setClientId(context.getResources().getString(R.string.client_id));
        requestUpdateClientUserSetting.setDeviceTypeID(Utility.device_id);
        requestUpdateClientUserSetting.setSettingID(settingId);
        requestUpdateClientUserSetting.setSettingValue(zipCode);
        requestUpdateClientUserSetting.setUserDetailID(PrefUtils.getUser(context).getUserDetailId());
        requestUpdateClientUserSetting.setUserToken(PrefUtils.getPrefUserToken(context));
        new UpdateClientUserSetting(requestUpdateClientUserSetting).execute();
    }

    /**
     * Posts the zip-code setting behind a full-screen progress dialog. It reports any failure or
     * server error, but it does not reload the deal list afterwards.
     */
    public class UpdateClientUserSetting extends BaseRestAsyncTask<Void, CommonResponse> {

        RequestUpdateClientUserSetting clientUserSetting;
        Dialog progressbarfull;

        public UpdateClientUserSetting(RequestUpdateClientUserSetting clientUserSetting) {
            this.clientUserSetting = clientUserSetting;
        }

        /**
         * The progress dialog is always shown here, so every callback has a dialog to dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();

        }

        /**
         * Dismisses the progress dialog and shows the error message from Utility.showError when it
         * returns one.
         */
        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();

                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }


                String message = Utility.showError(retrofitError, context);
                if (message != null)
                    AlertUtil.showInfoDialog(context, message);

        }

        /**
         * Dismisses the progress dialog and logs an event that includes the device token. Any code
         * other than "1" shows the server's error details when they are present.
         */
        @Override
        public void onSuccess(CommonResponse data) {

                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                Utility.trackEvent(getClass().getSimpleName(),"Update Device Info "+PrefUtils.getPrefDeviceToken(context),"Device info updated");

                if (!data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    try {
                        if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateClientUserSetting(clientUserSetting);
        }
    }

    /**
     * Fetches the weekly ad settings after the settings date changes, showing a full-screen
     * progress dialog while it runs.
     */
    public class GetWeeklyAdSettings extends BaseRestAsyncTask<Void, GetWeeklyAddSettingsResponse> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * Dismisses the progress dialog. The string from Utility.showError is not shown here, so a
         * failed settings sync raises no dialog from this method.
         */
        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            Utility.showError(retrofitError, context);
        }

        /**
         * Stores the returned weekly ad settings in preferences only on error code "1"; otherwise
         * the previously stored settings remain.
         */
        @Override
        public void onSuccess(GetWeeklyAddSettingsResponse data) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                PrefUtils.setPrefFlipDetails(context, data.getWeeklyAdSettings());
            }
        }

        @Override
        protected Result<GetWeeklyAddSettingsResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the user token with an empty CommonPostRequest.
            return PetesFreshApiService.getInstance().GetWeeklyAddSettingsResponse(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }


    /**
     * Posts an add-to-cart request behind a blocking progress dialog. On success it marks the
     * tapped row as in cart.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

        RequestAddToCardProduct requestAddToCardProduct;
        Dialog progressbarfull;
        int position;

        /**
         * The position is the row index at tap time; onSuccess uses it to find the row to update
         * in specialsArrayList.
         */
        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * Dismisses the progress dialog and shows the error message from Utility.showError when it
         * returns one. The row stays unchanged.
         */
        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String message = Utility.showError(retrofitError, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }


        @Override
        public void onSuccess(SaveAddToProductResponse data) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Updates the row only after the server confirms with code "1". The in-cart value is
            // the string "true", matching what onActivityResult and the adapter expect.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {


                Utility.trackEvent("Just For You Fragment","Item "+requestAddToCardProduct.getTitle()+" is added.","Item is added in cart from Just For You");
                specialsArrayList.get(position).setIsInCart("true");
                justForYouProductListAdapter.notifyDataSetChanged();
                // Marks the cart as changed, which makes the later onResume check decide whether
                // to refetch the list.
                Utility.setIsItemChanged();

            }
            else {
                // On a server error, the error details are shown when present, and the row keeps
                // its current in-cart value.
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

    }

    /**
     * Removes a deal from the cart by the id chosen in removeProduct. On success it sets the row
     * at the stored position back to not in cart.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId;
        String productTitle;

        /**
         * The title is kept only for the analytics event on success.
         */
        public RemoveToCardAsync(int position, String productId,String productTitle) {
            this.position = position;
            this.productId=productId;
            this.productTitle=productTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * Dismisses the progress dialog and shows any returned error message. The row keeps its
         * in-cart value.
         */
        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String message = Utility.showError(retrofitError, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }

        }

        /**
         * Dismisses the progress dialog first, then checks the response code.
         */
        @Override
        public void onSuccess(CommonResponse data) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Like the add task, it changes the row only when the response code is "1". It then
            // sets the row's in-cart value to "false" and calls Utility.setIsItemChanged.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Just For You Fragment",productTitle+" is removed.","Item is removed from cart");
                specialsArrayList.get(position).setIsInCart("false");
                justForYouProductListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest couponPostFile = new CommonPostRequest();
            // Sends the id, which may be empty when the deal has neither id, together with the
            // user token and an empty CommonPostRequest.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId,PrefUtils.getPrefUserToken(context), couponPostFile);
        }

    }
}
