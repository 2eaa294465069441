/*
 * Hosts the coupon screen: a four-page tab pager of deal fragments under a product search bar that
 * accepts typed text or a scanned barcode. CheckIsUPCOrText classes typed input as a UPC or a
 * name. searchToProduct then checks its length and starts SearchToProductAsync, which shows a
 * blocking progress dialog, queries the coupon search API, saves the returned specials to
 * preferences and opens CouponSearchActivity. Barcode scans come back through onActivityResult and
 * take the same path with type U. On start it asks for the notification permission on newer
 * Android versions, and onResume publishes which tab is showing through static flags in Utility.
 */
package com.seldaro;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.fragment.AllCouponFragment;
import com.seldaro.fragment.DepartmentsFragment;
import com.seldaro.fragment.PetClubRewardsFragment;
import com.seldaro.fragment.JustForYouFragment;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    EditText edt_search_product;
    ImageView imgBarcode, imgSearch;
    boolean IsHome;
    LinearLayout linCouponSearchContainer;
    RelativeLayout relCouponSearch, relSearchBar;
    TextView txtGreetingText;

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. On a denial, the explanatory dialog is shown only
     * while the shared Utility.isPermissionDialogDisplay flag is false, and the flag is then set,
     * so the message appears at most once until something resets it.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (!isGranted) {
                    if (!Utility.isPermissionDialogDisplay)
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the coupon layout into the inherited frameLayout rather than calling
        // setContentView, so it sits inside the layout the superclass provides.
        getLayoutInflater().inflate(R.layout.activity_coupon, frameLayout);
        initializeUIControl();
    }

    public void searchToProduct(String searchText, String type) {
        // The keyboard is hidden before the length check, so it closes even when the search is
        // rejected.
        hideKeyboard();
        // Queries shorter than three characters are rejected with a dialog: "ab" shows the
        // minimum-length message and sends no request, while "milk" goes ahead.
        if (searchText.length() >= 3) {
            Utility.trackEvent(this.getClass().getSimpleName(), "Search to " + searchText + " product", "search to product");
            new SearchToProductAsync(searchText, type).execute();
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.enter_minimum_3_character));
        }
    }

    private void CheckIsUPCOrText(String searchText) {

        // String.matches must match the whole string, so only input made entirely of digits counts
        // as a UPC: "0123" is sent as type U, while "12 34" or " 123" fails the pattern and is
        // sent as a name search of type N after trimming.
        if (searchText.matches("[0-9]+")) {
            searchToProduct(searchText.trim().replace(" ", ""), "U");
        } else {
            searchToProduct(searchText.trim(), "N");
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it works only after edt_search_product has been
        // bound in initializeUIControl.
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of these calls fixes the tab order: position 0 holds JustForYouFragment and
        // position 1 holds AllCouponFragment, which onResume relies on when setting its flags.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new JustForYouFragment(), getString(R.string.my_deals));
        adapter.addFragment(new AllCouponFragment(), getString(R.string.lbl_all_coupons));
        adapter.addFragment(new DepartmentsFragment(), getString(R.string.lbl_departments));
        adapter.addFragment(new PetClubRewardsFragment(), getString(R.string.lbl_rewards));
        viewPager.setAdapter(adapter);
    }

    /**
     * Runs one coupon search for a fixed text and type. Both are captured in the constructor, so
     * later edits to the search field do not change the request.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String searchText;
        String productType;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, or the window rejects the
            // feature request.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Non-cancelable, so the user cannot dismiss the overlay and must wait for onSuccess
            // or onFailure to close it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The reference is cleared after dismissing, so a later callback will not dismiss it
            // again.
            if (progressbarfull != null) {
                /* close process bar */
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String errorMessage = Utility.showError(error, context);
            // A null message from Utility.showError means no dialog is shown.
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse result) {
            if (progressbarfull != null) {
                /* close process bar */
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An error code of "1" is treated as success. The field is cleared, the returned
            // specials are stored in preferences for the next screen, and CouponSearchActivity
            // opens with only the search text as an extra.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                edt_search_product.setText("");
                Intent couponSearchIntent = new Intent(context, CouponSearchActivity.class);
                couponSearchIntent.putExtra("searchText", searchText);
                PrefUtils.setPrefCouponSearchResult(context, result.getSpecials());
                startActivity(couponSearchIntent);
            } else {
                try {
                    // Any other code shows the server's error details, but only when they are
                    // non-null and non-empty. An exception while reading them is printed and
                    // otherwise ignored.
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the stored user token, the search type (U or N) and the text, together with a
            // freshly created CommonPostRequest.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);

        }
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index
     * position always refers to the same page in each.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only positions past the current page count are removed from the fragment manager.
            // For pages still in range nothing is done and super is not called, so those fragments
            // stay attached when swiped out of view.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSearch:
                // The text is passed untrimmed, unlike the keyboard search action, so leading
                // spaces turn a numeric entry into a name search.
                CheckIsUPCOrText(edt_search_product.getText().toString());
                break;
            case R.id.imgBarcode:
                // Sets a shared flag before the scan starts; the scan result is delivered back to
                // onActivityResult.
                Utility.isCouponSearch = true;
                Utility.trackEvent(this.getClass().getSimpleName(), "Search product via barcode", "search to product via barcode");
                IntentIntegrator intent = new IntentIntegrator(this);
                intent.setOrientationLocked(false);
                // Scanning uses CustomScannerActivity as its capture screen, with orientation left
                // unlocked.
                intent.setCaptureActivity(CustomScannerActivity.class);
                intent.initiateScan();
                break;
            case R.id.txtShopOnline:
                Utility.trackEvent("Sliding Drawer", "Shop", "Press on shop option");
                break;
            case R.id.imgDealOfWeek:
                Intent deptInfoIntent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                // Opens the department product list with a fixed product id and title rather than
                // anything read from the screen.
                deptInfoIntent.putExtra("productId", "10002");
                deptInfoIntent.putExtra("productName", "Deals of the Week");
                startActivity(deptInfoIntent);
                break;
            case R.id.imgProductSearch:
                Intent productSearchIntent = new Intent(context, CouponSearchActivity.class);
                startActivity(productSearchIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies the IsHome launch extra into isHomeScreenOpen each time the screen resumes.
        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }
        // When Utility.currentSelectTab is 0, the pager position decides the flags: position 0
        // sets isJustForYouFragmentResume, position 1 sets isCouponActivityResume, and any other
        // page clears both. Any other tab value also clears both, so at most one flag is ever
        // true.
        if (Utility.currentSelectTab == 0) {
            int position = tabLayout.getSelectedTabPosition();
            if (position == 0) {
                Utility.isJustForYouFragmentResume = true;
                Utility.isCouponActivityResume = false;
            } else if (position == 1) {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = true;
            } else {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = false;
            }
        } else {
            Utility.isJustForYouFragmentResume = false;
            Utility.isCouponActivityResume = false;
        }
    }

    private void initializeUIControl() {
        // context is assigned first because askNotificationPermission, called next, may pass it to
        // a dialog.
        context = this;
        txtToolbarTitle.setVisibility(View.GONE);
        askNotificationPermission();
        searchContainer.setVisibility(View.VISIBLE);
        txtShopOnline.setVisibility(View.GONE);
        imgDealOfWeek.setVisibility(View.GONE);

        try {
            // Defaults to false, so a launch without the extra is treated as not the home screen.
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtGreetingText = findViewById(R.id.txtGreetingText);
        imgBarcode = findViewById(R.id.imgBarcode);
        imgBarcode.setOnClickListener(this);

        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);

        linCouponSearchContainer = findViewById(R.id.linCouponSearchContainer);
        relCouponSearch = findViewById(R.id.relCouponSearch);
        relSearchBar = findViewById(R.id.relSearchBar);
        edt_search_product = findViewById(R.id.edt_search_product);

        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, using trimmed text. Other
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CheckIsUPCOrText(edt_search_product.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's page titles; the loop below relies on those tabs existing.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets the custom tab_layout view, with its title copied from the tab text,
            // in place of the default tab view.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTitle = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTitle.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }

        // First tab selected by default
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        txtGreetingText.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null result means the request came from the barcode scan. This first pass only
        // shows a cancelled or scanned toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // This second pass also sends non-empty scanned contents to searchToProduct as type U, so
        // a scanned code is always searched as a UPC and still needs at least three characters.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + intentResult.getContents(), Toast.LENGTH_LONG).show();
                String contents = intentResult.getContents();
                if (!TextUtils.isEmpty(contents)) {
                    searchToProduct(contents, "U");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // There are three outcomes. If the permission is already granted nothing happens; if a
            // rationale is due the explanatory dialog is shown once; otherwise the system prompt
            // is launched and its answer is handled by requestPermissionLauncher.
            if (ContextCompat.checkSelfPermission(CouponActivity.this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Notifications are already allowed.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Uses the same once-only flag as the launcher callback, so at most one of the two
                // paths shows the message.
                if (!Utility.isPermissionDialogDisplay)
                    AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                Utility.isPermissionDialogDisplay = true;
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
