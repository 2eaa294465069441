/*
 * Lets the user look up products by typed text or a scanned barcode and lists the matches. On
 * creation the list is filled from a result list read from preferences, if one is stored. A
 * keyboard "search" action or a scan result goes through CheckIsUPCOrText, which picks type "U"
 * for all-digit input and "N" otherwise. searchToProduct then enforces a three-character minimum
 * and starts SearchToProductAsync, which blocks the screen with a progress dialog, calls the
 * search API with the stored user token and, on success, replaces productInfoArrayList and the
 * adapter. Tapping a row opens the details screen, and the quantity and cart flag it returns are
 * written back into that row.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.SearchProductListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.SearchProductInfoResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class ProductSearchActivity extends BaseActivity implements View.OnClickListener {
EditText edt_search_product;
ImageView ic_scan;
ListView productSearchList;
SearchProductListAdapter searchProductListAdapter;

String searchText="";
String productType="";
Context context;
View dividerFull;

LinearLayout linProductSearch;
/**
 * Shared by the adapter, the row click handler and onActivityResult. A list position is used
 * directly as an index here, so this must always be the same list the adapter shows. It stays null
 * until preferences or a successful search supply one.
 */
ArrayList<SearchProductInfoResponse.ProductInfo>  productInfoArrayList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into frameLayout from BaseActivity, so the toolbar fields used
        // below must already exist when this runs.
        getLayoutInflater().inflate(R.layout.activity_product_search, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context=this;

        txtToolbarTitle.setText(R.string.title_product_search);
        searchContainer.setVisibility(View.GONE);

        ic_scan=(ImageView)findViewById(R.id.ic_scan);
        ic_scan.setOnClickListener(this);

        // A failed preference read is only logged, which leaves the list null so no adapter is
        // attached and the divider stays hidden.
        try{
            productInfoArrayList= PrefUtils.getPrefFilterResult(context);

        }catch (Exception e){
            e.printStackTrace();
        }

        searchText="";
        productType="";

        dividerFull=findViewById(R.id.dividerFull);
        dividerFull.setVisibility(View.GONE);

        edt_search_product=(EditText)findViewById(R.id.edt_search_product);
        try {
            // Prefills the field from the "searchText" extra and puts the cursor at its end; this
            // does not start a search on its own.
            if(getIntent().getStringExtra("searchText")!=null) {
                String searchText=getIntent().getStringExtra("searchText");
                edt_search_product.setText(searchText);
                edt_search_product.setSelection(searchText.length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        productSearchList=(ListView)findViewById(R.id.productSearchList);
        linProductSearch=(LinearLayout)findViewById(R.id.linProductSearch);



        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search and returns true to consume the
                // event. Other actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CheckIsUPCOrText(edt_search_product.getText().toString().trim());
                    return true;
                }
                return false;

            }
        });



        if(productInfoArrayList!=null){
            searchProductListAdapter=new SearchProductListAdapter(context,productInfoArrayList);
            productSearchList.setAdapter(searchProductListAdapter);
            dividerFull.setVisibility(View.VISIBLE);
        }

        productSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, ProductSearchDetailsActivity.class);
                // The row position is sent along with the item so the returned result can find the
                // same row. The details screen sends it back with resultCode
                // KEY_PRODUCT_SEARCH_DETAILS_CODE.
                intent.putExtra("productSearch",productInfoArrayList.get(position));
                intent.putExtra("position",position);
                intent.putExtra("requestCode",0);
                startActivityForResult(intent, Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE);
            }
        });
    }

    public void searchToProduct(String searchText, String productType)
    {
        // The length is measured on the text the callers pass, which is already trimmed. For
        // example "ab" puts an error on the field, while "abc" hides the keyboard, logs the event
        // and runs the search.
        if(searchText.length()>=3){
            hideKeyboard();
            Utility.trackEvent(getClass().getSimpleName(), "Search product is :"+searchText, "Search to product");
            new ProductSearchActivity.SearchToProductAsync(searchText,productType).execute();
        } else{
            edt_search_product.setError(getString(R.string.enter_minimum_3_character));
        }
    }
    /**
     * Runs one search request, with its own copies of the text and type taken at construction.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, SearchProductInfoResponse> {
        Dialog progressbarfull;
        String searchText="";
        String productType="";

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText=searchText;
            this.productType=productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and has a transparent background with no dimming. It
            // blocks input until onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError response) {
            response.printStackTrace();
            // Dismissal errors, including Errors, are only logged. Setting the field to null keeps
            // the other callback from dismissing the dialog a second time.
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
            // A null message from Utility.showError means no dialog is shown.
            String error = Utility.showError(response, context);
            if (error != null)
                AlertUtil.showInfoDialog(context, error);
        }

        @Override
        public void onSuccess(SearchProductInfoResponse response) {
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
            // Error code "0" means success for this endpoint. A new adapter is built on the new
            // list so that click positions index into the list being shown.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
               productInfoArrayList=response.getProductInfo();
                searchProductListAdapter=new SearchProductListAdapter(context,productInfoArrayList);
                productSearchList.setAdapter(searchProductListAdapter);
                dividerFull.setVisibility(View.VISIBLE);
            } else {
                try {
                    // Failure details are shown only when they are present and non-empty;
                    // otherwise the failure is silent.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SearchProductInfoResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest=new CommonPostRequest();
            // Sends an empty CommonPostRequest body. The token, the type ("U" or "N") and the text
            // carry the query.
            return PetesFreshApiService.getInstance().searchProductInfoResponse(PrefUtils.getPrefUserToken(context),productType,searchText,commonPostRequest);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_scan:
                Utility.trackEvent(getClass().getSimpleName(), "Scan is start ", "Start scanner");
                // Clears the shared static Utility.isCouponSearch flag before scanning.
                Utility.isCouponSearch=false;
                // Starts the ZXing scan with CustomScannerActivity and orientation unlocked; the
                // scanned code comes back through onActivityResult.
                new IntentIntegrator(this).setOrientationLocked(false).setCaptureActivity(CustomScannerActivity.class).initiateScan();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that did not come from the scanner. Null
        // contents mean the user cancelled the scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);

        }
        // For a non-empty scan, the code is put into the search field and searched like typed
        // text.
        IntentResult result1 = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result1 != null) {
            if (result1.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result1.getContents(), Toast.LENGTH_LONG).show();
                String searchString=result1.getContents();
                if(!TextUtils.isEmpty(searchString)){
                    edt_search_product.setText(searchString);
                    CheckIsUPCOrText(searchString);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // The details screen returns with a result code equal to its request code. The "position"
        // extra selects the row whose quantity and isInCart strings are overwritten before the
        // list is redrawn.
        if (requestCode == Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE&&resultCode == Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE) {
            Integer position = intent.getIntExtra("position", -1);
            String isInCert = intent.getStringExtra("isInCart");
            String Quantity=intent.getStringExtra("quantity");
            productInfoArrayList.get(position).setQuantity(Quantity);
            productInfoArrayList.get(position).setIsInCart(isInCert);
            searchProductListAdapter.notifyDataSetChanged();
        }
    }

    private void CheckIsUPCOrText(String searchString){
        // The whole string must be digits. For example "012345678905" is searched as type "U",
        // while "milk 2%" is searched as type "N" with only trimming applied.
        if (searchString.matches("[0-9]+")) {
            searchToProduct(searchString.trim().replace(" ", ""), "U");
        } else {
            searchToProduct(searchString.trim(), "N");
        }
    }

    /**
     * Tints every non-null compound drawable of the field with SRC_IN. It uses Context.getColor on
     * API 23 and above, and Resources.getColor on older versions.
     */
    private void setTextViewDrawableColor(EditText editText, int colorxml) {
        for (Drawable drawable : editText.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(colorxml), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorxml), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as not the home screen in BaseActivity's isHomeScreenOpen flag.
        isHomeScreenOpen = false;
    }
}
