/*
 * Shows the coupon departments in a grid, loaded from the server by a network task defined inside
 * this fragment. The view is inflated and its widgets are bound first. A load then starts either
 * there or when the fragment becomes visible to the user, and the static flag isViewShownDept
 * decides which path fires; each finished request sets the flag back to true. The first load shows
 * a blocking progress dialog, while later loads refresh the existing list and adapter. Tapping a
 * department that has coupons opens the product list screen for that department.
 */
package com.seldaro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldaro.GetDepartmentWiseProductListActivity;
import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.AllDepartmentListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class DepartmentsFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it. True lets the next visibility hint
     * start a request, and false blocks it while a request is pending or before the view exists.
     */
    public static boolean isViewShownDept = true;
    Context context;
    GridView departmentList;
    AllDepartmentListAdapter allDepartmentListAdapter;
    /**
     * Backing list handed to the adapter. Later loads clear and refill this same instance, so the
     * adapter's reference to it stays valid.
     */
    ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList;
    TextView txtNoData;
    ArrayList<String> colorList;
    RelativeLayout relDepartments;
    int currentPosition = 0;
    GetCategoriesForCoupons.GetProductCategories myDeles;

    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_departments, container, false);
        // Must run after inflation because it looks up widgets in v, and it may start the first
        // load.
        getInitializeUIControls(v);
        return v;
    }

    private void getInitializeUIControls(View v) {
        // The task uses this context for dialogs, preferences and the adapter, so the task relies
        // on this method having run first.
        context = getActivity();
        departmentList = (GridView) v.findViewById(R.id.departmentList);
        txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        relDepartments = (RelativeLayout) v.findViewById(R.id.relDepartments);
        colorList = new ArrayList<>();
        colorList.add("#56ad47");
        colorList.add("#eac4db");
        colorList.add("#b04f4f");
        colorList.add("#7a9ad0");
        colorList.add("#f7b46a");
        colorList.add("#81716c");
        colorList.add("#7ad1ec");
        colorList.add("#5e86c5");
        colorList.add("#6a6a6a");
        colorList.add("#cf4227");

        // Loads here only while the flag is false. That happens when setUserVisibleHint arrived
        // before the view existed and set the flag to false, so the request deferred there starts
        // once the widgets are bound.
        if (!isViewShownDept) {
            isViewShownDept = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // When a visible hint arrives and a view exists with the flag true, a request starts and
        // the flag drops to false, so repeated hints during that request do not start a second
        // one. With no view yet, the flag is only set to false.
        if (isVisibleToUser) {
            if (getView() != null && isViewShownDept) {
                isViewShownDept = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                isViewShownDept = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name for analytics on every resume.
        MyApplication.getInstance().trackScreenView(getActivity(), "Coupon Departments Fragment");
    }

    /**
     * Fetches the coupon categories in doInBackground, then handles the outcome in the onSuccess
     * and onFailure overrides from BaseRestAsyncTask.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {

        /**
         * Set true in onPreExecute when an adapter already exists, which marks this run as a
         * refresh. A refresh shows no progress dialog and skips the failure and error-details
         * dialogs.
         */
        boolean isInBackgroundAPI = false;
        Dialog progressbarfull;

        @Override
        protected Result<GetCategoriesForCoupons> doInBackground(Void... params) {

            // The body is a fresh CommonPostRequest, sent together with the user token read from
            // preferences.
            CommonPostRequest header = new CommonPostRequest();

            Result<GetCategoriesForCoupons> response = PetesFreshApiService.getInstance().getCategoriesForCoupons(PrefUtils.getPrefUserToken(context), header);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                // Builds a non-cancelable progress dialog with a transparent background and no
                // dimming. requestWindowFeature comes before setContentView, as Dialog requires.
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Resetting the flag lets the next visibility hint retry the request.
            isViewShownDept = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    // Dismissing a dialog whose window is no longer attached can throw
                    // IllegalArgumentException. Every throwable is logged, so the callback still
                    // goes on to the error message.
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                }
                // A null message means there is nothing to display.
                String message = Utility.showError(error, context);
                if (message != null) {
                    AlertUtil.showInfoDialog(context, message);
                }
            }
        }

        @Override
        public void onSuccess(GetCategoriesForCoupons getCategoriesForCoupons) {
            isViewShownDept = true;

            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                }
            }

            // An offline message counts only when it is non-null, non-empty and not the literal
            // text "null". It is shown even on a refresh, and it ends handling before the error
            // code is checked.
            if (getCategoriesForCoupons.getErrorMessage().getOfflineMessage() != null && !getCategoriesForCoupons.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getCategoriesForCoupons.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getCategoriesForCoupons.getErrorMessage().getOfflineMessage());
                return;
            } else if (getCategoriesForCoupons.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                if (getCategoriesForCoupons.getGetProductCategories() != null && getCategoriesForCoupons.getGetProductCategories().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    departmentList.setVisibility(View.VISIBLE);
                    ArrayList<GetCategoriesForCoupons.GetProductCategories> departmentsList = getCategoriesForCoupons.getGetProductCategories();
                    if (departmentsList == null) {
                        departmentsList = new ArrayList<>();
                    }

                    // Drop the default category from the list
                    GetCategoriesForCoupons productCatg = new GetCategoriesForCoupons();
                    GetCategoriesForCoupons.GetProductCategories data = productCatg.new GetProductCategories();
                    data.setProductCategoryId("10001");
                    // indexOf matches through the model's equals, so whether the probe finds an
                    // entry depends on how GetProductCategories defines equality. Only the first
                    // match is removed.
                    int position = departmentsList.indexOf(data);
                    if (position != -1) {
                        departmentsList.remove(position);
                    }

                    // On a refresh the field list is cleared and refilled rather than replaced.
                    // The adapter is reattached only when the grid holds a different one.
                    if (allDepartmentListAdapter != null) {
                        DepartmentsFragment.this.departmentsList.clear();
                        DepartmentsFragment.this.departmentsList.addAll(departmentsList);
                        allDepartmentListAdapter.refreshData(DepartmentsFragment.this.departmentsList);
                        if (departmentList.getAdapter() != allDepartmentListAdapter) {
                            departmentList.setAdapter(allDepartmentListAdapter);
                        }
                    } else {
                        // On the first load, the received list becomes the field, and a new
                        // adapter wraps it.
                        DepartmentsFragment.this.departmentsList = departmentsList;
                        allDepartmentListAdapter = new AllDepartmentListAdapter(context, DepartmentsFragment.this.departmentsList);
                        departmentList.setAdapter(allDepartmentListAdapter);
                    }
                    // The listener is set again on each successful load. It reads the field list
                    // by grid position, so position i must line up with that list.
                    departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A department whose coupon count is the string "0" gets the
                            // no-coupons dialog. Any other value, such as "3", opens the product
                            // list with the extras "productId" and "productName".
                            if (!DepartmentsFragment.this.departmentsList.get(i).getNoOfCoupons().equalsIgnoreCase("0")) {
                                Utility.trackEvent(getClass().getSimpleName(), "Select " + DepartmentsFragment.this.departmentsList.get(i).getProductCategoryName() + " for display coupons",
                                        "Open product list screen from departments");
                                Intent intent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                                intent.putExtra("productId", DepartmentsFragment.this.departmentsList.get(i).getProductCategoryId());
                                intent.putExtra("productName", DepartmentsFragment.this.departmentsList.get(i).getProductCategoryName());
                                startActivity(intent);
                            } else
                                AlertUtil.showInfoDialog(context, getString(R.string.no_coupons_available));

                        }
                    });

                } else {
                    // A null or empty category list hides the grid and shows the no-data text.
                    txtNoData.setVisibility(View.VISIBLE);
                    departmentList.setVisibility(View.GONE);
                }
            } else {
                // For any other error code, errorDetails is shown only on the first load and only
                // when non-empty. Exceptions while reading it are logged.
                if (!isInBackgroundAPI) {
                    try {
                        if (getCategoriesForCoupons.getErrorMessage().getErrorDetails() != null && !getCategoriesForCoupons.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, getCategoriesForCoupons.getErrorMessage().getErrorDetails());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
