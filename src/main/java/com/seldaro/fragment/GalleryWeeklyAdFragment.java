/*
 * Shows the weekly ad gallery as ViewPager pages fetched from the server, with back and next
 * arrows and a "Page n" label. The static flag isViewShownAllWeeklyGalleryItems decides whether
 * setUserVisibleHint or initializeUIControls starts the request, and each finished request sets
 * the flag back to true. onSuccess stores the item count in totalGallerySize, and onPageSelected
 * compares the selected page with it to hide the next arrow on the last page and the back arrow on
 * the first. The first load shows a blocking progress dialog, while later loads quietly refresh
 * the existing adapter.
 */
package com.seldaro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.GalleryWeeklyAdPagerAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.ResponseWeeklyAdGallery;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class GalleryWeeklyAdFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Static and shared by every instance. True lets a visibility hint start a request, and false
     * means one is pending or the view is not ready yet.
     */
    public static boolean isViewShownAllWeeklyGalleryItems = true;
    /**
     * Item count from the latest successful load. It stays zero until then and is read by
     * onPageSelected.
     */
    int totalGallerySize;
    Context context;
    private ViewPager viewPagerGalleryType;
    GalleryWeeklyAdPagerAdapter customPagerAdapter;
    ImageView imgBack, imgNext;
    TextView txtNoData, currentPageNo;

    public GalleryWeeklyAdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_weekly_add, container, false);
        initializeUIControls(view);
        return view;
    }

    private void initializeUIControls(View view) {
        context = getActivity();
        currentPageNo = (TextView) view.findViewById(R.id.currentPageNo);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        imgNext = (ImageView) view.findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        viewPagerGalleryType = (ViewPager) view.findViewById(R.id.viewPagerGalleryType);
        viewPagerGalleryType.setOnPageChangeListener(this);
        // The pager starts on page 0, so the back arrow is hidden. Next-arrow visibility waits
        // until the item count is known.
        imgBack.setVisibility(View.GONE);
        // Loads here only when an earlier visible hint found no view and set the flag to false.
        if (!isViewShownAllWeeklyGalleryItems) {
            isViewShownAllWeeklyGalleryItems = false;
            new GetWeeklyAdGalleryAsync().execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow moves one page, and ViewPager clamps the target to its valid range. The
        // resulting page change calls onPageSelected, which updates both arrows and the label.
        switch (v.getId()) {
            case R.id.imgNext:
                Utility.trackEvent(getClass().getSimpleName(), "press to show next gallery page", "display next gallery page");
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() + 1);
                break;
            case R.id.imgBack:
                Utility.trackEvent(getClass().getSimpleName(), "press to show previous gallery page", "display previous gallery page");
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() - 1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 5 items, position 4 hides next, shows back and sets the label to "Page 5". Position
        // 0 hides back, because the label is 1-based.
        if (position != (totalGallerySize - 1)) {
            imgNext.setVisibility(View.VISIBLE);
        } else {
            imgNext.setVisibility(View.GONE);
        }

        if (position == 0) {
            imgBack.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }
        currentPageNo.setText("Page " + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // With a view present and the flag true, a request starts and the flag drops to false,
        // which blocks duplicate requests. Without a view, the flag is only set to false, so the
        // load starts once the view is built.
        if (isVisibleToUser) {
            if (getView() != null && isViewShownAllWeeklyGalleryItems) {
                isViewShownAllWeeklyGalleryItems = false;
                new GetWeeklyAdGalleryAsync().execute();
            } else {
                isViewShownAllWeeklyGalleryItems = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name for analytics on every resume.
        MyApplication.getInstance().trackScreenView(getActivity(), "Gallery Weekly Ad Fragment");
    }

    /**
     * Fetches the gallery for one store in doInBackground and handles the outcome in the onSuccess
     * and onFailure overrides from BaseRestAsyncTask.
     */
    public class GetWeeklyAdGalleryAsync extends BaseRestAsyncTask<Void, ResponseWeeklyAdGallery> {

        /**
         * True when an adapter already exists at start. Such a refresh shows no progress dialog
         * and no error dialogs except the offline message.
         */
        boolean isInBackgroundAPI = false;
        Dialog progressbarfull;

        @Override
        protected Result<ResponseWeeklyAdGallery> doInBackground(Void... params) {

            // Uses the saved user's client store id when it is non-empty, otherwise the id from
            // Utility.getStoreIdBeforeLogin().
            Result<ResponseWeeklyAdGallery> response = PetesFreshApiService.getInstance().GetWeeklyAdGallery(PrefUtils.getPrefUserToken(context),
                    (!TextUtils.isEmpty(PrefUtils.getUser(context).getClientStoreId()) ?
                            PrefUtils.getUser(context).getClientStoreId() : Utility.getStoreIdBeforeLogin()));
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An existing adapter marks this run as a refresh; otherwise a non-cancelable,
            // transparent, undimmed progress dialog is shown.
            if (customPagerAdapter != null) {
                isInBackgroundAPI = true;
            } else {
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
            isViewShownAllWeeklyGalleryItems = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    // Dismissing a detached dialog can throw, so every throwable is logged and
                    // handling continues.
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
            }
            // The message is worked out on every failure but shown only on the first load.
            String message = Utility.showError(error, context);
            if (message != null) {
                if (!isInBackgroundAPI) {
                    AlertUtil.showInfoDialog(context, message);
                }
            }
        }

        @Override
        public void onSuccess(ResponseWeeklyAdGallery responseWeeklyAdGallery) {
            isViewShownAllWeeklyGalleryItems = true;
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

            // An offline message counts only when it is non-null, non-empty and not the text
            // "null". It is shown even on a refresh and ends handling.
            if (responseWeeklyAdGallery.getErrorMessage().getOfflineMessage() != null && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getOfflineMessage());
                return;
            } else if (responseWeeklyAdGallery.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (responseWeeklyAdGallery.getGalleryItems() != null && responseWeeklyAdGallery.getGalleryItems().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    viewPagerGalleryType.setVisibility(View.VISIBLE);

                    // The count is stored before the adapter is set, so onPageSelected sees it.
                    // The next arrow shows only for more than one item, so a single item hides it.
                    totalGallerySize = responseWeeklyAdGallery.getGalleryItems().size();
                    if (totalGallerySize > 1) {
                        imgNext.setVisibility(View.VISIBLE);
                    } else {
                        imgNext.setVisibility(View.GONE);
                    }

                    // A refresh passes the new gallery type and items to the existing adapter and
                    // reattaches it only when the pager holds a different one.
                    if (customPagerAdapter != null) {
                        customPagerAdapter.refreshData(responseWeeklyAdGallery.getGalleryType(), responseWeeklyAdGallery.getGalleryItems());
                        if (viewPagerGalleryType.getAdapter() != customPagerAdapter) {
                            viewPagerGalleryType.setAdapter(customPagerAdapter);
                        }
                    } else {
                        // The first load creates the adapter from the gallery type and items.
                        customPagerAdapter = new GalleryWeeklyAdPagerAdapter(context, responseWeeklyAdGallery.getGalleryType(), responseWeeklyAdGallery.getGalleryItems());
                        viewPagerGalleryType.setAdapter(customPagerAdapter);
                    }

                } else {
                    // An empty or null item list is logged as an event and shows the no-data text
                    // in place of the pager.
                    Utility.trackEvent(getClass().getSimpleName(), "gallery item is blank", "gallery item is blank");
                    txtNoData.setVisibility(View.VISIBLE);
                    viewPagerGalleryType.setVisibility(View.GONE);
                }
            } else {
                // For any other error code, errorDetails is shown only on the first load and only
                // when non-empty. Exceptions while reading it are logged.
                if (!isInBackgroundAPI) {
                    try {
                        if (responseWeeklyAdGallery.getErrorMessage().getErrorDetails() != null && !responseWeeklyAdGallery.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
