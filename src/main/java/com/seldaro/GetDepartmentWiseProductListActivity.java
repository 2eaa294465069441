/*
 * Lists special offers fetched from a REST service for the product id passed in the launching
 * intent, and lets the user add each offer to the card or remove it. initializeUIControls reads
 * the intent, registers the add and remove callbacks, then starts GetDepartmentWiseListAsync. On
 * success that task stores specialsArrayList, builds the adapter with those callbacks and wires
 * row taps to a details screen. AddToCardAsync and RemoveToCardAsync call the service and flip the
 * row's in-cart flag; onActivityResult applies the same flag when the details screen reports a
 * change. Guest users and launches flagged WithoutLogin get a login prompt instead of any card
 * request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.DeptWiseProductListAdapter;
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

/**
 * The fields below hold the screen state. specialsArrayList and allDepartmentListAdapter stay null
 * until the list request succeeds with at least one item. The three inner tasks read and update
 * them from their result callbacks.
 */
public class GetDepartmentWiseProductListActivity extends AppCompatActivity {
          RelativeLayout relDepartmentContainer;
          ListView allProductListView;
          /**
           * Built once per successful non-empty list load in GetDepartmentWiseListAsync.onSuccess.
           * The add, remove and result handlers call notifyDataSetChanged on it after changing an
           * item's in-cart flag.
           */
          DeptWiseProductListAdapter allDepartmentListAdapter;
          /**
           * Set to this activity in initializeUIControls. The inner tasks use it to build their
           * progress dialogs, read preferences and show alerts.
           */
          Context context;
          ImageView txtBack;
          /**
           * Product id from the launching intent. It selects which list is requested, unless
           * withoutLogin is set.
           */
          String productId;
          TextView txtToolbarTitle, txtNoData;
          /**
           * When true, the list comes from the before-login coupon call and both card actions show
           * a login message instead of sending a request.
           */
          boolean withoutLogin;
          /**
           * Callback pair handed to the adapter when it is built. The position each method
           * receives is used directly as an index into specialsArrayList.
           */
          addToCardInterface addToCardInterface;
          /**
           * Backing list shared by the adapter, the row click handler, both card tasks and
           * onActivityResult. A position in any of them indexes this same list.
           */
          ArrayList<GetAllProductListResponse.Specials> specialsArrayList;


          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // The layout must be set before initializeUIControls, because that method
                    // looks up every view by id in it.
                    setContentView(R.layout.activity_dept_wise_product);
                    initializeUIControls();
          }

          /**
           * Binds the views, reads the launch extras, registers the card callbacks and then starts
           * the list request, in that order.
           */
          private void initializeUIControls() {
                    context = this;
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    // Zero insets remove the toolbar's default start and end padding around the
                    // custom title and back icon.
                    toolbar.setContentInsetsAbsolute(0, 0);
                    allProductListView = (ListView) findViewById(R.id.allProductListView);
                    txtBack = (ImageView) findViewById(R.id.txtBack);
                    txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
                    txtNoData = (TextView) findViewById(R.id.txtNoData);
                    // Stays hidden until a request succeeds with a null or empty list.
                    txtNoData.setVisibility(View.GONE);
                    relDepartmentContainer = (RelativeLayout) findViewById(R.id.relDepartmentContainer);
                    txtBack.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        finish();
                              }
                    });


                    productId = getIntent().getStringExtra("productId");
                    String productName = getIntent().getStringExtra("productName");
                    txtToolbarTitle.setText(productName);
                    // A missing extra defaults to false, so the logged-in path is used unless the
                    // caller sets it.
                    withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);

                    // Registered before the list request starts, so the adapter created in
                    // onSuccess receives a non-null callback.
                    setAddToCardInterface(new addToCardInterface() {
                              @Override
                              public void addToCardProduct(int position) {
                                        // The guest check comes first, so a guest user sees the
                                        // guest login dialog even when withoutLogin is also true.
                                        if (PrefUtils.getPrefIsGuestUser(context)) {
                                                  Utility.GuestUserLoginDialog(GetDepartmentWiseProductListActivity.this);
                                        } else {
                                                  if (withoutLogin) {
                                                            AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                                                  } else {
                                                            Utility.trackEvent(this.getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                                                            // The request combines the tapped item's offer
                                                            // fields with the stored user's member number, first
                                                            // name and token. UPC is always sent as an empty
                                                            // string.
                                                            GetAllProductListResponse.Specials items = specialsArrayList.get(position);

                                                            RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                                                            requestAddToCardProduct.setOfferId(items.getSSNewsId());
                                                            requestAddToCardProduct.setCategoryId(items.getNewsCategoryId());
                                                            requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                                                            requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                                                            requestAddToCardProduct.setNCRPromotionCode(items.getNCRPromotionCode());
                                                            requestAddToCardProduct.setIsInNCRImpressions(items.getIsInNCRImpressions());
                                                            requestAddToCardProduct.setTitle(items.getTitle());
                                                            requestAddToCardProduct.setDetails(items.getDetails());
                                                            requestAddToCardProduct.setAmount(items.getAmount());
                                                            requestAddToCardProduct.setProductName(items.getProductName());
                                                            requestAddToCardProduct.setValidFrom(items.getValidFromDate());
                                                            requestAddToCardProduct.setExpiresOn(items.getExpiresOn());
                                                            requestAddToCardProduct.setUPC("");
                                                            requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                                                            // The position travels with the task so its
                                                            // onSuccess can mark the same row as in the card.
                                                            new AddToCardAsync(position, requestAddToCardProduct).execute();
                                                  }
                                        }
                              }

                              @Override
                              public void removeProduct(int position) {
                                        // Unlike the add path, the event is tracked before the
                                        // login checks, so it is recorded even when no removal
                                        // request follows.
                                        Utility.trackEvent(this.getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                                        if (PrefUtils.getPrefIsGuestUser(context)) {
                                                  Utility.GuestUserLoginDialog(GetDepartmentWiseProductListActivity.this);
                                        } else {
                                                  if (withoutLogin) {
                                                            AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                                                  } else {

                                                            GetAllProductListResponse.Specials items = specialsArrayList.get(position);

                                                            // This local id shadows the activity's productId
                                                            // field. The coupon id is preferred, then the SSNews
                                                            // id. For example, couponId "" and SSNewsId "42"
                                                            // give "42"; if both are null or empty, an empty id
                                                            // is sent.
                                                            String productId = "";
                                                            if (items.getCouponId() != null && !items.getCouponId().equalsIgnoreCase("")) {
                                                                      productId = items.getCouponId();
                                                            } else if (items.getSSNewsId() != null && !items.getSSNewsId().equalsIgnoreCase("")) {
                                                                      productId = items.getSSNewsId();
                                                            }
                                                            // The title is used only in the analytics label
                                                            // logged when the removal succeeds.
                                                            new RemoveToCardAsync(position, productId, items.getTitle()).execute();
                                                  }
                                        }

                              }
                    });
                    // Started last, after the views and callbacks are in place; its result fills
                    // the list.
                    new GetDepartmentWiseListAsync(productId).execute();
          }


          /**
           * Only adapters created after this call see the new callback. onSuccess passes the
           * field's current value when it constructs the adapter, and reassigning the field does
           * not change that reference.
           */
          public void setAddToCardInterface(addToCardInterface addToCardInterface) {
                    this.addToCardInterface = addToCardInterface;
          }

          /**
           * Contract between the list rows and this activity. Each method receives the position in
           * specialsArrayList of the row to act on.
           */
          public interface addToCardInterface {
                    void addToCardProduct(int position);

                    void removeProduct(int position);
          }


          @Override
          public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Both the request code and the result code must equal
                    // KEY_DEPT_COUPON_DETAILS_CODE, the code used to start the details screen. Any
                    // other result is ignored here.
                    if (requestCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE && resultCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE) {
                              // The details screen returns the new in-cart flag as a string. It is
                              // stored on the item as is, just as the card tasks store "true" or
                              // "false".
                              String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                              int detailsPosition = data.getIntExtra("position", -1);
                              // Position -1 means the extra was absent, and a null list means
                              // nothing was loaded. Either case skips the update.
                              if (detailsPosition != -1 && specialsArrayList != null) {
                                        specialsArrayList.get(detailsPosition)
                                                  .setIsInCart(isAddRemoveToCard);
                                        allDepartmentListAdapter.notifyDataSetChanged();
                              }
                    }
          }


          /**
           * Loads the offer list. It shows a blocking progress dialog, fetches the offers in
           * doInBackground, and then either fills the list or shows a message in onSuccess or
           * onFailure.
           */
          public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {

                    Dialog progressbarfull;
                    /**
                     * Shadows the activity field of the same name and is set from the constructor
                     * argument.
                     */
                    String productId;

                    public GetDepartmentWiseListAsync(String productId) {
                              this.productId = productId;

                    }

                    @Override
                    protected void onPreExecute() {
                              super.onPreExecute();
                              progressbarfull = new Dialog(context);
                              progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                              // requestWindowFeature has to come before setContentView, because
                              // the platform rejects feature requests once content is added. The
                              // transparent background and cleared dim flag leave only the
                              // layout's progress view over the screen.
                              progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                              progressbarfull.setContentView(R.layout.full_process_dialog);
                              progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                              // Not cancelable, so back or an outside tap cannot close it. Only
                              // the result callbacks below dismiss it.
                              progressbarfull.setCancelable(false);
                              progressbarfull.show();


                    }

                    @Override
                    public void onFailure(RetrofitError exception) {
                              exception.printStackTrace();
                              // The dismiss is guarded and the reference cleared, so a later check
                              // skips it. Both Exception and Error are caught, so a failure while
                              // dismissing does not stop the message below.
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
                              // showError turns the failure into display text. A null result means
                              // no dialog is shown.
                              String output = Utility.showError(exception, context);
                              if (output != null) {
                                        AlertUtil.showInfoDialog(context, output);
                              }
                    }

                    @Override
                    public void onSuccess(GetAllProductListResponse responsePojo) {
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

                              // An offline message takes priority over everything else. It counts
                              // only when non-null, non-empty and not the literal text "null" in
                              // any letter case.
                              if (responsePojo.getErrorMessage().getOfflineMessage() != null && !responsePojo.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !responsePojo.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                                        AlertUtil.showInfoDialog(context, responsePojo.getErrorMessage().getOfflineMessage());
                              } else if (responsePojo.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                                        // Only a non-empty list replaces specialsArrayList and the
                                        // adapter. A null or empty list just reveals the no-data
                                        // text and leaves any earlier list in place.
                                        if (responsePojo.getSpecials() != null && responsePojo.getSpecials().size() > 0) {
                                                  specialsArrayList = responsePojo.getSpecials();
                                                  allDepartmentListAdapter = new DeptWiseProductListAdapter(context, specialsArrayList, addToCardInterface);
                                                  allProductListView.setAdapter(allDepartmentListAdapter);
                                                  txtNoData.setVisibility(View.GONE);

                                                  // A row tap opens the details screen with the item,
                                                  // its position and the request code.
                                                  // onActivityResult can then write the returned flag
                                                  // back to the same row.
                                                  allProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                      Utility.trackEvent(this.getClass().getSimpleName(), "Coupon details screen", "Open coupon details screen");
                                                                      Intent detailsIntent = new Intent(context, CouponDetailsActivity.class);
                                                                      // The item is read from specialsArrayList at tap
                                                                      // time, so it reflects any in-cart flag changed
                                                                      // since the list loaded.
                                                                      detailsIntent.putExtra("Details", specialsArrayList.get(position));
                                                                      detailsIntent.putExtra("position", position);
                                                                      detailsIntent.putExtra("requestCode", Utility.KEY_DEPT_COUPON_DETAILS_CODE);
                                                                      detailsIntent.putExtra("WithoutLogin", withoutLogin);
                                                                      startActivityForResult(detailsIntent, Utility.KEY_DEPT_COUPON_DETAILS_CODE);

                                                            }
                                                  });

                                        } else {
                                                  txtNoData.setVisibility(View.VISIBLE);
                                        }
                              } else {
                                        // Error details are shown only if present and non-empty.
                                        // Any exception while reading them is logged and
                                        // swallowed, so the screen stays open.
                                        try {
                                                  if (responsePojo.getErrorMessage().getErrorDetails() != null && !responsePojo.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                                            AlertUtil.showInfoDialog(context, responsePojo.getErrorMessage().getErrorDetails());
                                                  }
                                        } catch (Exception e) {
                                                  e.printStackTrace();
                                        }
                              }

                    }

                    @Override
                    protected Result<GetAllProductListResponse> doInBackground(Void... params) {
                              // withoutLogin picks the endpoint. The before-login call uses a
                              // token from Utility and ignores productId. The logged-in call sends
                              // productId, the stored user token, "0" and an empty
                              // CommonPostRequest body.
                              CommonPostRequest commonPostRequest = new CommonPostRequest();
                              if (withoutLogin) {
                                        return PetesFreshApiService.getInstance()
                                                  .getAllCouponsBeforeLogin(Utility.GetAllCouponsBeforeLoginUserToken());
                              } else
                                        return PetesFreshApiService.getInstance()
                                                  .getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
                    }
          }

          /**
           * Sends one add-to-card request for the row at position and, on success, marks that row
           * as in the card.
           */
          public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
                    Dialog progressbarfull;
                    RequestAddToCardProduct requestAddToCardProduct;
                    /**
                     * Row index into specialsArrayList, captured when the task is created.
                     */
                    int position;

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
                     * Uses the same dialog cleanup and error display as the list task. On failure
                     * the row's flag is left unchanged.
                     */
                    @Override
                    public void onFailure(RetrofitError exception) {
                              exception.printStackTrace();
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
                              String output = Utility.showError(exception, context);
                              if (output != null) {
                                        AlertUtil.showInfoDialog(context, output);
                              }
                    }

                    @Override
                    public void onSuccess(SaveAddToProductResponse responsePojo) {
                              // The dialog is dismissed before the response is inspected, so it
                              // closes whichever branch follows.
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

                              // On code "1" the row's flag becomes "true", the list is redrawn and
                              // Utility.setIsItemChanged records the change. The request's title
                              // goes into the tracking label.
                              if (responsePojo.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                                        Utility.trackEvent("GetDepartmentWiseProductList", "Coupon is " + requestAddToCardProduct.getTitle() + " added", "Coupon is added");
                                        specialsArrayList.get(position).setIsInCart("true");
                                        allDepartmentListAdapter.notifyDataSetChanged();
                                        Utility.setIsItemChanged();
                              } else {
                                        try {
                                                  if (responsePojo.getErrorMessage().getErrorDetails() != null && !responsePojo.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                                            AlertUtil.showInfoDialog(context, responsePojo.getErrorMessage().getErrorDetails());
                                                  }
                                        } catch (Exception e) {
                                                  e.printStackTrace();
                                        }
                              }

                    }

                    @Override
                    protected Result<SaveAddToProductResponse> doInBackground(Void... params) {

                              // The whole request object built by the add callback is posted
                              // unchanged.
                              return PetesFreshApiService.getInstance()
                                        .addToCardProduct(requestAddToCardProduct);
                    }

          }

          /**
           * Removal counterpart of AddToCardAsync. The offer is identified by the coupon or SSNews
           * id chosen in removeProduct.
           */
          public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
                    Dialog progressbarfull;
                    String productId;
                    String productTitle;
                    int position;

                    public RemoveToCardAsync(int position, String productId, String title) {
                              this.position = position;
                              this.productId = productId;
                              this.productTitle = title;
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
                     * A failed removal only closes the dialog and shows the error text; the row
                     * keeps its current flag.
                     */
                    @Override
                    public void onFailure(RetrofitError exception) {
                              exception.printStackTrace();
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
                              String output = Utility.showError(exception, context);
                              if (output != null) {
                                        AlertUtil.showInfoDialog(context, output);
                              }
                    }

                    @Override
                    public void onSuccess(CommonResponse responsePojo) {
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

                              // On code "1" the row's flag becomes "false", mirroring the add
                              // task, and the change is recorded through Utility.setIsItemChanged.
                              if (responsePojo.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                                        Utility.trackEvent("GetDepartmentWiseProductList", "Coupon is " + productTitle + " removed", "Coupon is removed");
                                        specialsArrayList.get(position).setIsInCart("false");
                                        allDepartmentListAdapter.notifyDataSetChanged();
                                        Utility.setIsItemChanged();
                              } else {
                                        try {
                                                  if (responsePojo.getErrorMessage().getErrorDetails() != null && !responsePojo.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                                            AlertUtil.showInfoDialog(context, responsePojo.getErrorMessage().getErrorDetails());
                                                  }
                                        } catch (Exception e) {
                                                  e.printStackTrace();
                                        }
                              }

                    }

                    @Override
                    protected Result<CommonResponse> doInBackground(Void... params) {
                              CommonPostRequest commonPostRequest = new CommonPostRequest();
                              // Sends the chosen id and the stored user token with an empty
                              // CommonPostRequest body.
                              return PetesFreshApiService.getInstance()
                                        .removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
                    }

          }

          @Override
          protected void attachBaseContext(Context newBase) {
                    // The base context is wrapped by LocaleHelper.onAttach before the activity
                    // attaches it. Resources such as the login message strings are then read
                    // through the returned context.
                    super.attachBaseContext(LocaleHelper.onAttach(newBase));
          }
}
