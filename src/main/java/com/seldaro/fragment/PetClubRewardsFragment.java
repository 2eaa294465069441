/*
 * Shows a grid of reward departments loaded from the rewards-count-by-department API and opens
 * RewardsActivity when the user taps a department that has rewards. The static flag
 * isViewShownPetClubDept drives loading. setUserVisibleHint starts GetRewardCountsByDepartment if
 * the view exists; otherwise it clears the flag so that view creation starts the load instead. The
 * task sets the flag back to true on success or failure, so the next visibility change can reload.
 * The first load shows a blocking progress dialog and builds the adapter; later loads refill the
 * same list and adapter in the background with no dialog.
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

import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.RewardsActivity;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.RewardsDepartmentListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.models.ResponseGetRewardsCountByDepart;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class PetClubRewardsFragment extends Fragment {
    GridView departmentList;
    RelativeLayout relDepartments;
    TextView txtNoData;
    RewardsDepartmentListAdapter allDepartmentListAdapter;
    /**
     * Backing list for the adapter. After the first load it is refilled in place, and the click
     * listener reads it at click time, so a tap always matches the refreshed rows.
     */
    ArrayList<ResponseGetRewardsCountByDepart.RewardCountsByDepartment> departmentsList;
    GetCategoriesForCoupons.GetProductCategories myDeles;

    Context context;
    /**
     * Static, so every instance of this fragment shares it. True means no load is pending and a
     * visibility change may start one. False means a load is running or is due when the view is
     * created. It starts as true, so creating the view before any visibility hint loads nothing.
     */
    public static boolean isViewShownPetClubDept = true;
    int currentPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_departments, container, false);
        getInitializeUIControls(view);
        return view;
    }

    /**
     * Sets context here; the task later uses it for its dialogs, the token lookup and the intents,
     * so this must run before any load starts.
     */
    private void getInitializeUIControls(View view) {
        context = getActivity();
        departmentList = view.findViewById(R.id.departmentList);
        txtNoData = view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        relDepartments = view.findViewById(R.id.relDepartments);

        // The flag is false here when setUserVisibleHint reported visibility before the view
        // existed, so the deferred load starts now.
        if (!isViewShownPetClubDept) {
            isViewShownPetClubDept = false;
            new GetRewardCountsByDepartment().execute();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible with a view and no pending load starts a load. Visible without a view clears the
        // flag, so getInitializeUIControls starts the load once the view is built. Becoming hidden
        // changes nothing.
        if (isVisibleToUser) {
            if (getView() != null && isViewShownPetClubDept) {
                isViewShownPetClubDept = false;
                new GetRewardCountsByDepartment().execute();
            } else {
                isViewShownPetClubDept = false;
            }

        }
    }

    public class GetRewardCountsByDepartment extends BaseRestAsyncTask<Void, ResponseGetRewardsCountByDepart> {

        boolean isInBackgroundAPI;
        Dialog progressbarfull;

        /**
         * An existing adapter means data is already on screen, so the refresh runs silently.
         * Otherwise a non-cancelable, undimmed dialog with a transparent background blocks input
         * until onSuccess or onFailure dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                isInBackgroundAPI = false;
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        protected Result<ResponseGetRewardsCountByDepart> doInBackground(Void... params) {
            // Reads the user token from preferences and returns the service call's Result for
            // BaseRestAsyncTask to handle.
            return PetesFreshApiService.getInstance().GetRewardCountsByDepartment(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Resetting the flag lets the next visibility change retry. Errors appear only for a
            // foreground load, so a failed background refresh keeps the old grid without any
            // message.
            isViewShownPetClubDept = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception w) {
                        w.printStackTrace();
                    } catch (Error w) {
                        w.printStackTrace();
                    }
                }
                // No dialog is shown when Utility.showError returns null.
                String errorMsg = Utility.showError(e, context);
                if (errorMsg != null) {
                    AlertUtil.showInfoDialog(context, errorMsg);
                }
            }
        }

        @Override
        public void onSuccess(ResponseGetRewardsCountByDepart getRewardsCountByDepart) {
            isViewShownPetClubDept = true;
            if (!isInBackgroundAPI && progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception w) {
                    w.printStackTrace();
                } catch (Error w) {
                    w.printStackTrace();
                }
            }

            // An offline message takes precedence over the error code, and the literal text "null"
            // is treated the same as a missing or empty message.
            if (getRewardsCountByDepart.getErrorMessage().getOfflineMessage() != null && !getRewardsCountByDepart.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getRewardsCountByDepart.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getRewardsCountByDepart.getErrorMessage().getOfflineMessage());
            } else if (getRewardsCountByDepart.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                // With error code "0", a non-empty list fills the grid. A null or empty list hides
                // the grid and shows the no-data text, even during a background refresh.
                if (getRewardsCountByDepart.getRewardCountsByDepartment() != null && getRewardsCountByDepart.getRewardCountsByDepartment().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    departmentList.setVisibility(View.VISIBLE);
                    if (allDepartmentListAdapter != null) {
                        // Refills the existing list object instead of replacing it, so the adapter
                        // and the click listener keep pointing at the same list. The adapter is
                        // reattached if the grid has none, as happens after the view is recreated.
                        departmentsList.clear();
                        departmentsList.addAll(getRewardsCountByDepart.getRewardCountsByDepartment());
                        allDepartmentListAdapter.refreshData(departmentsList);
                        if (departmentList.getAdapter() != allDepartmentListAdapter) {
                            departmentList.setAdapter(allDepartmentListAdapter);
                        }
                    } else {
                        // On the first load, the response's own list becomes the backing list.
                        departmentsList = getRewardsCountByDepart.getRewardCountsByDepartment();
                        allDepartmentListAdapter = new RewardsDepartmentListAdapter(context, departmentsList);
                        departmentList.setAdapter(allDepartmentListAdapter);
                    }
                    departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long id) {

                            // NoOfRewards is compared as text, so only the string "0" counts as
                            // empty. A department with rewards opens RewardsActivity with its id
                            // and name, plus the fromPetClubDept marker.
                            if (!departmentsList.get(position).getNoOfRewards().equalsIgnoreCase("0")) {
                                Intent intent = new Intent(context, RewardsActivity.class);
                                intent.putExtra("fromPetClubDept", true);
                                intent.putExtra("departmentID", departmentsList.get(position).getDepartmentId());
                                intent.putExtra("departmentName", departmentsList.get(position).getDepartmentName());
                                startActivity(intent);
                            } else {
                                AlertUtil.showInfoDialog(context, getString(R.string.no_coupons_available));
                            }
                        }
                    });
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                    departmentList.setVisibility(View.GONE);
                }
            } else {
                // Other error codes show ErrorDetails only for a foreground load and only when it
                // is non-empty; any exception while reading it is printed and ignored.
                if (!isInBackgroundAPI) {
                    try {
                        if (getRewardsCountByDepart.getErrorMessage().getErrorDetails() != null && !getRewardsCountByDepart.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, getRewardsCountByDepart.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                }
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the application's tracking on each resume.
        MyApplication.getInstance().trackScreenView(getActivity(), "Coupon Departments Fragment");
    }

}
