/*
 * Shows the specials for one department in a list, loading them when the activity is created from
 * the "productId" and "productName" extras of the launching intent. The loaded list in
 * specialsArrayList is shared by the adapter, the row-click handler, onActivityResult and the add
 * and remove tasks, which index it by row position and set the item's in-cart flag to "true" or
 * "false" once the server answers with error code "1". Rows reach the add and remove actions
 * through the anonymous addToCardInterface built in initializeUIControls, and guest users get a
 * login dialog instead of a request. Each of the three background tasks shows a non-cancelable
 * progress dialog before it runs and dismisses it in both its success and failure callbacks.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.WeeklyDeptWiseProductListAdapter1;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class GetWeeklyDepartmentWiseProductListActivity extends AppCompatActivity {
    ListView allProductListView;
    ImageView txtBack;
    TextView txtNoData, txtToolbarTitle;
    /**
     * Stays null until a load returns a non-empty list; the add and remove callbacks index it
     * without a check because the rows that fire them exist only after it is set.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    WeeklyDeptWiseProductListAdapter1 allDepartmentListAdapter;
    /**
     * Assigned before the load task starts, because the load's onSuccess hands this reference to
     * the adapter and a null here would leave the rows with no callback.
     */
    addToCardInterface addToCardInterface;
    Context context;
    /**
     * Department id from the launching intent, passed unchanged to the load request;
     * RemoveToCardAsync has its own productId field that holds a coupon id instead.
     */
    String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_wise_product);
        initializeUIControls();
    }

    /**
     * Binds the views, wires the back button and the add and remove callbacks, then starts the
     * list load as the last step so the callbacks are ready first.
     */
    private void initializeUIControls() {
        context = GetWeeklyDepartmentWiseProductListActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero insets let the custom back icon and title sit at the toolbar edges instead of after
        // the default start inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        allProductListView = (ListView) findViewById(R.id.allProductListView);
        txtBack = findViewById(R.id.txtBack);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtNoData = findViewById(R.id.txtNoData);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        productId = getIntent().getStringExtra("productId");
        txtToolbarTitle.setText(getIntent().getStringExtra("productName"));
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int pos) {
                // Guests are stopped here with a login dialog, so neither the add nor the remove
                // path ever builds a request for them.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(GetWeeklyDepartmentWiseProductListActivity.this);
                } else {

                    Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // pos is the adapter row index, which maps directly onto specialsArrayList
                    // because the adapter was built from that same list.
                    GetAllProductListResponse.Specials data = specialsArrayList.get(pos);
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    // The offer id comes from the item's news id, while the remove path prefers
                    // the coupon id and uses the news id only as a fallback.
                    requestAddToCardProduct.setOfferId(data.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(data.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(data.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(data.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(data.getTitle());
                    requestAddToCardProduct.setDetails(data.getDetails());
                    requestAddToCardProduct.setAmount(data.getAmount());
                    requestAddToCardProduct.setProductName(data.getProductName());
                    requestAddToCardProduct.setValidFrom(data.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(data.getExpiresOn());
                    // UPC is always sent as an empty string from this screen.
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // The row position travels with the task so onSuccess can mark that same item
                    // as in the cart.
                    new AddToCardAsync(pos, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int pos) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(GetWeeklyDepartmentWiseProductListActivity.this);
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    GetAllProductListResponse.Specials data = specialsArrayList.get(pos);
                    // Prefer the coupon id, fall back to the news id
                    String couponId = "";
                    if (data.getCouponId() != null && !data.getCouponId().equalsIgnoreCase("")) {
                        couponId = data.getCouponId();
                    } else if (data.getSSNewsId() != null && !data.getSSNewsId().equalsIgnoreCase("")) {
                        couponId = data.getSSNewsId();
                    }
                    // The title is used only in the tracking event sent after a successful
                    // removal.
                    new RemoveToCardAsync(pos, couponId, data.getTitle()).execute();

                }
            }
        });
        // Started after the listener is set; the result is shown or an error dialog is raised in
        // the task's callbacks.
        new GetDepartmentWiseListAsync(productId).execute();

    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Callbacks the list adapter invokes with a row position when a row's add or remove control is
     * used.
     */
    public interface addToCardInterface {
        public void addToCardProduct(int pos);

        public void removeProduct(int pos);
    }

    /**
     * Loads the department's specials, then either fills the list, shows the no-data text, or
     * shows a server or network message.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String productId;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog has a transparent background, no title and no dimming, and cannot be
            // cancelled, so the screen stays blocked until a callback dismisses it;
            // requestWindowFeature has to come before setContentView or Android throws.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Dismissal is wrapped so that a failure to close the dialog is only printed rather
            // than ending the callback; nulling the field stops a second dismiss.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ee) {
                    ee.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            // Utility.showError may return null, in which case no dialog is shown.
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            // An offline message that is non-null, non-empty and not the literal text "null" is
            // shown and ends the handler, so the error code is never checked; a value of "null"
            // falls through to the normal path.
            if (getAllProductListResponse.getErrorMessage().getOfflineMessage() != null && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getOfflineMessage());
                return;
            }
            // Error code "1" means success; any other value goes to the error-details branch
            // below.
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // A successful response with a null or empty list shows the no-data text and hides
                // the list instead.
                if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    allProductListView.setVisibility(View.VISIBLE);
                    // The response's list is kept and the same reference is given to the adapter,
                    // so later flag changes on its items followed by notifyDataSetChanged update
                    // the rows.
                    specialsArrayList = getAllProductListResponse.getSpecials();
                    allDepartmentListAdapter = new WeeklyDeptWiseProductListAdapter1(context, specialsArrayList, addToCardInterface);
                    allProductListView.setAdapter(allDepartmentListAdapter);

                    allProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Utility.trackEvent("GetWeeklyDepartmentWiseProductList", "Open coupon details screen", "Open details screen");
                            Intent intent = new Intent(context, CouponDetailsActivity.class);
                            // The clicked item is passed whole to the details screen, along with
                            // its position so the returned result can be mapped back to this row.
                            intent.putExtra("Details", specialsArrayList.get(position));
                            intent.putExtra("position", position);
                            intent.putExtra("requestCode", Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE);
                            // The same request code is also sent as an extra, and onActivityResult
                            // only applies a change when the details screen returns it as the
                            // result code too.
                            startActivityForResult(intent, Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE);
                        }
                    });
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                    allProductListView.setVisibility(View.GONE);
                }
            } else {
                // Error details are shown only when present and non-empty; any exception while
                // reading them is printed and the screen is left as it was.
                try {
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the department id, the stored user token, the fixed value "1" and a newly
            // constructed request body.
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "1", commonPostRequest);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE && resultCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
            String isAdded = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            // Both checks fail if the list never loaded, in which case the result is ignored.
            if (specialsArrayList != null && allDepartmentListAdapter != null) {
                specialsArrayList.get(position).setIsInCart(isAdded);
                allDepartmentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes one coupon from the user's cart and clears the item's in-cart flag when the server
     * reports success.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        /**
         * Holds the coupon id chosen in removeProduct, not the department id the activity field of
         * the same name holds.
         */
        String productId;
        String productTitle;

        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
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

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ee) {
                    ee.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            // Network failures leave the item's flag unchanged, so the row keeps showing it as in
            // the cart.
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(CommonResponse getAllProductListResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            // Only error code "1" updates the row; any other code leaves the flag as it was and
            // shows the server's details if it sent any.
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("GetWeeklyDepartmentWiseProductList", "Coupon is " + productTitle + " removed", "Coupon is removed");

                // The flag is stored as the text "false", matching the "true" written by the add
                // task.
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();
                // Marks the change through Utility after the row is updated, on the success path
                // only.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The removal is keyed by the coupon id and the stored user token, with a newly
            // constructed request body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);

        }

    }

    /**
     * Sends a prebuilt add-to-cart request and marks the item at the stored row as in the cart
     * when the server reports success.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct requestAddToCardProduct;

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

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ee) {
                    ee.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            // As in the other tasks, a network failure only reports the error and leaves the row's
            // flag unchanged.
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse getAllProductListResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The row is updated only after the server confirms with error code "1", so a
                // rejected add never shows the item as in the cart.
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();
                // The tracking label uses the title copied into the request when the task was
                // created.
                Utility.trackEvent("GetWeeklyDepartmentWiseProductList", "Coupon is " + requestAddToCardProduct.getTitle() + " added", "Coupon is added");
                Utility.setIsItemChanged();
            } else {
                try {
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            // The user token already sits inside the request built in addToCardProduct, so no
            // separate token argument is passed here.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);

        }

    }
}
