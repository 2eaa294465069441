/*
 * Shows a searchable list of client stores and lets the user pick one; what the pick does depends
 * on how the screen was launched. The store list comes from the PrefUtils cache or, if there is
 * none, from GetClientStoreAsync. DisplayPreferredStoreFirstPosition then moves the user's saved
 * store to the top before binding the adapter. Separately, onCreate resets the saved coordinates
 * to 0 and runs the permission and location-setting checks; when both pass,
 * currentLocationMarkerDisplay saves the last known fix and rebinds the list. The isGoToGPSON flag
 * links the settings dialog to onResume, so the checks run again after the user comes back from
 * settings.
 */
package com.seldaro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.LocationListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestUpdateProfile;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Extends BaseActivity, which supplies frameLayout, the toolbar title, menu, back button, search
 * container, drawer and isHomeScreenOpen used below.
 */
public class LocationActivity extends BaseActivity {
    Context context;
    ImageView ic_location;
    LinearLayout linLocationContainer;
    /**
     * Last known fix; both stay null until currentLocationMarkerDisplay finds a location.
     */
    Double lat, lng;

    /**
     * Nonzero when the caller expects a result; the same value is handed back as the result code
     * when a store is tapped.
     */
    int requestCode = 0;
    ListView allMessagesList;
    EditText edt_search_product;
    View dividerView;
    RelativeLayout relSearchBar;
    LocationListAdapter locationListAdapter;
    /**
     * Backing list for the adapter, indexed directly by the tapped row position; null until a
     * cached or fetched store list is applied.
     */
    ArrayList<ResponseGetClientStore.GetClientStores> getClientStoresArrayList;
    boolean AsGuest;
    boolean AsNormalLogin;
    /**
     * Set when the user leaves for location settings, so onResume knows to repeat the checks once
     * on return.
     */
    boolean isGoToGPSON;

    /**
     * Request code for every location permission request; onRequestPermissionsResult matches it as
     * the literal 10.
     */
    int MY_PERMISSION_LOCATION = 10;
    int MY_PERMISSION_CALL = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_locations, frameLayout);
        initializeUIControl();
        // Every launch resets the saved coordinates to 0; they change again only when
        // currentLocationMarkerDisplay gets a fix.
        PrefUtils.setPrefUserLat(context, String.valueOf(0));
        PrefUtils.setPrefUserLong(context, String.valueOf(0));
        // Runtime permissions exist only from Marshmallow on; older versions hold the permission
        // from install and go straight to the location-setting check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            marshmallowGPSPremissionCheck();
        } else {
            if (!isLocationEnabled()) {
                showGPSDisabledAlertToUser();
            } else {
                currentLocationMarkerDisplay();
            }
        }
    }

    private void initializeUIControl() {
        context = LocationActivity.this;
        txtToolbarTitle.setText(getString(R.string.lbl_locations));
        AsGuest = getIntent().getBooleanExtra("AsGuest", false);
        AsNormalLogin = getIntent().getBooleanExtra("AsNormalLogin", false);
        searchContainer.setVisibility(View.GONE);
        ic_location = (ImageView) findViewById(R.id.ic_location);
        ic_location.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
        linLocationContainer = (LinearLayout) findViewById(R.id.linLocationContainer);

        // A missing extra yields 0, which means no result is expected and a tap opens
        // MyStoreActivity instead.
        try {
            requestCode = getIntent().getIntExtra("requestCode", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any launch that is part of another flow swaps the drawer menu for a back button and
        // keeps the drawer shut; the back button unlocks it again as it finishes.
        if (requestCode != 0 || AsGuest || AsNormalLogin) {
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });
        }
        dividerView = findViewById(R.id.dividerView);
        dividerView.setVisibility(View.GONE);
        allMessagesList = (ListView) findViewById(R.id.allMessagesList);

        relSearchBar = (RelativeLayout) findViewById(R.id.relSearchBar);

        // A cached store response skips the network call; GetClientStoreAsync runs only without
        // one, and it caches its own result for later visits.
        ResponseGetClientStore responseGetClientStore = PrefUtils.getStore(context);
        if (responseGetClientStore != null) {
            DisplayPreferredStoreFirstPosition(responseGetClientStore);
        } else {
            GetClientStoreAsync getClientStoreAsync = new GetClientStoreAsync();
            getClientStoreAsync.execute();
        }

        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        edt_search_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = edt_search_product.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // Clearing the box also calls filter, so the list can show all stores again.
                if (locationListAdapter != null) {
                    // locationListAdapter is null until a store list or a location fix has
                    // arrived, so typing before that point does not filter.
                    locationListAdapter.filter(text);
                }
                // Every text change is tracked, including the empty string sent when the box is
                // cleared.
                Utility.trackEvent(getClass().getSimpleName(), "search to location " + text, "Search to location");
            }
        });

        allMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guest picks set the guest token, save the chosen store on a new or existing
                // saved user and open HomeActivity; the early return keeps the other branches from
                // running.
                if (AsGuest) {
                    Utility.setDefaultValue(context);
                    PrefUtils.setPrefUserToken(context, "mobileguest");
                    ResponseLogin responseLogin = PrefUtils.getUser(context) == null ? new ResponseLogin() : PrefUtils.getUser(context);
                    // The row position indexes getClientStoresArrayList, the list the adapter was
                    // built on.
                    responseLogin.setClientStoreId(getClientStoresArrayList.get(position).getClientStoreId());
                    responseLogin.setClientStoreName(getClientStoresArrayList.get(position).getClientStoreName());
                    PrefUtils.setUser(context, responseLogin);
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    Utility.isDefaultStoreForGuestUser = false;
                    return;
                }
                // Logged-in users get the store written to their server profile first; the saved
                // user changes only when that call succeeds.
                if (AsNormalLogin) {
                    UpdateUserProfileAsync asyncTask = new UpdateUserProfileAsync(getClientStoresArrayList.get(position).getClientStoreId(), getClientStoresArrayList.get(position).getClientStoreName());
                    asyncTask.execute();
                } else if (requestCode != 0) {
                    Utility.trackEvent(getClass().getSimpleName(), "Choose location as mystore", "Go to mystore screen");
                    Intent intent = new Intent();
                    intent.putExtra("clientStoreId", getClientStoresArrayList.get(position).getClientStoreId());
                    intent.putExtra("clientStoreName", getClientStoresArrayList.get(position).getClientStoreName());
                    // The launch request code doubles as the result code, with the chosen store id
                    // and name in the data intent.
                    setResult(requestCode, intent);
                    finish();
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Tap On Location and Go to MyStore Screen", "Go to mystore screen");
                    Intent intent = new Intent(context, MyStoreActivity.class);
                    intent.putExtra("clientStoreId", getClientStoresArrayList.get(position).getClientStoreId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Reports whether any location mode or provider is switched on.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF,
                // so the method returns false.
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat the setting holds the allowed providers; a null or empty value means
            // every provider is off.
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first result is checked; when both permissions were asked for, that is
            // coarse location. A denial or an empty result array leaves the coordinates at 0 and
            // shows nothing.
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!isLocationEnabled()) {
                        showGPSDisabledAlertToUser();
                    } else {
                        currentLocationMarkerDisplay();
                    }
                }
                break;

            case 11: {
                if (grantResults.length > 0) {
                    int PermissionGranted = grantResults[0];
                }
                break;
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside; choosing settings sets isGoToGPSON before
     * leaving, so onResume repeats the check when the user returns. Cancel just closes it and the
     * coordinates stay 0.
     */
    private void showGPSDisabledAlertToUser() {
        Utility.trackEvent(getClass().getSimpleName(), "Display GPS dialog", "Show GPS Dialog for enable gps");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setMessage(R.string.GPS_disable_message)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                isGoToGPSON = true;
                                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton(R.string.small_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private void marshmallowGPSPremissionCheck() {
        // Asks for both permissions when neither is held, and for fine alone when only coarse is
        // held. Both requests use code 10, and the flow continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utility.trackEvent(getClass().getSimpleName(), "Ask for location permission", "Ask for location permission");
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utility.trackEvent(getClass().getSimpleName(), "Ask for location permission", "Ask for location permission");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION);
        } else {
            // Reached when fine location is granted or the device is below Marshmallow, so only
            // the location setting is left to check.
            if (!isLocationEnabled()) {
                showGPSDisabledAlertToUser();
            } else {
                currentLocationMarkerDisplay();
            }
        }
    }

    /**
     * Saves the device's last known position to preferences and rebuilds the list adapter.
     */
    public void currentLocationMarkerDisplay() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns quietly when neither permission is held; holding either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The passive provider returns the last fix any provider recorded, or null if none exists;
        // on null nothing changes and the saved coordinates stay 0.
        Location mylocation_ = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (mylocation_ != null) {
            lat = mylocation_.getLatitude();
            lng = mylocation_.getLongitude();
            if (lat != null & lng != null) {
                Utility.trackEvent(getClass().getSimpleName(), "Get Current Lat:" + lat + ", Long: " + lng, "Get current location");
                // Coordinates are saved as strings in preferences, replacing the 0 values written
                // in onCreate.
                PrefUtils.setPrefUserLat(context, String.valueOf(lat));
                PrefUtils.setPrefUserLong(context, String.valueOf(lng));
                // If the store fetch is still running, getClientStoresArrayList can be null here;
                // onSuccess later binds a fresh adapter over the fetched list.
                locationListAdapter = new LocationListAdapter(context, getClientStoresArrayList, 0);
                allMessagesList.setAdapter(locationListAdapter);
            }
        }
    }

    /**
     * Puts the user's saved store first, follows it with the rest in server order and binds a new
     * adapter. Example: server order A, B, C with saved id B gives index 1. The list starts as B,
     * B is removed from the response leaving A, C, and the result is B, A, C.
     */
    private void DisplayPreferredStoreFirstPosition(ResponseGetClientStore responseGetClientStore) {
        // With no saved user or no saved store id, getClientStoresArrayList is set to the
        // response's list in its server order.
        if (PrefUtils.getUser(context) != null && !TextUtils.isEmpty(PrefUtils.getUser(context).getClientStoreId())) {
            ResponseGetClientStore response = new ResponseGetClientStore();
            // The probe item carries only the saved id, so whether indexOf finds a match depends
            // on how GetClientStores defines equals.
            ResponseGetClientStore.GetClientStores searchItem = response.new GetClientStores();
            searchItem.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            // With no match, index is -1: nothing is put first or removed, and the list ends up in
            // plain server order.
            int index = responseGetClientStore.getGetClientStores().indexOf(searchItem);
            ResponseGetClientStore.GetClientStores getClientStores = null;
            if (index != -1) {
                try {
                    getClientStores = responseGetClientStore.getGetClientStores().get(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getClientStoresArrayList = new ArrayList<>();
            if (getClientStores != null)
                getClientStoresArrayList.add(getClientStores);
            // Taking the item out of the response list before addAll keeps it from appearing
            // twice.
            if (index != -1)
                responseGetClientStore.getGetClientStores().remove(index);

            if (responseGetClientStore != null && responseGetClientStore.getGetClientStores() != null) {
                getClientStoresArrayList.addAll(responseGetClientStore.getGetClientStores());
            }

        } else {
            getClientStoresArrayList = responseGetClientStore.getGetClientStores();
        }
        locationListAdapter = new LocationListAdapter(context, getClientStoresArrayList, 0);
        allMessagesList.setAdapter(locationListAdapter);
    }

    /**
     * Fetches the full store list with an empty CommonPostRequest, caches it and shows it in the
     * order set by DisplayPreferredStoreFirstPosition.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable, transparent dialog with no dimming blocks input until onSuccess or
            // onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // The dialog is dismissed and nulled before any message is shown, and dismiss failures
            // are only logged, so a dialog that is already gone does not stop the error from
            // showing.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Utility.showError turns the Retrofit error into text; a null result shows no dialog.
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStorePetResult) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // An error code of "1" marks success; any other code shows the server's details, and
            // only when they are non-empty.
            if (responseGetClientStorePetResult.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                getClientStoresArrayList = responseGetClientStorePetResult.getGetClientStores();
                // The response is cached before it is reordered, so later visits take the cached
                // branch in initializeUIControl.
                PrefUtils.setStore(context, responseGetClientStorePetResult);
                DisplayPreferredStoreFirstPosition(responseGetClientStorePetResult);

            } else {
                try {
                    if (responseGetClientStorePetResult.getErrorMessage().getErrorDetails() != null && !responseGetClientStorePetResult.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStorePetResult.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            CommonPostRequest request = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(request);
        }
    }

    /**
     * Writes the chosen store to a logged-in user's server profile, then copies it into the saved
     * user and returns RESULT_OK.
     */
    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        String clientStoreId;
        String clientStoreName;
        RequestUpdateProfile requestUpdateProfile;

        public UpdateUserProfileAsync(String clientStoreId, String clientStoreName) {
            this.clientStoreId = clientStoreId;
            this.clientStoreName = clientStoreName;
            // The request is built in the constructor, on the UI thread, from the saved user,
            // which must exist because it is dereferenced without a null check. A blank mobile
            // number is sent as an empty string.
            RequestUpdateProfile requestUpdateProfile = new RequestUpdateProfile();
            requestUpdateProfile.setClientStoreId(clientStoreId);
            requestUpdateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
            requestUpdateProfile.setFirstName(PrefUtils.getUser(context).getFirstName());
            requestUpdateProfile.setLastName(PrefUtils.getUser(context).getLastName());
            requestUpdateProfile.setPhoneNumber(TextUtils.isEmpty(PrefUtils.getUser(context).getMobileNumber())
                    ? "" : PrefUtils.getUser(context).getMobileNumber());
            this.requestUpdateProfile = requestUpdateProfile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(CommonResponse responseUpdateUserProfile) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // On success only the store id and name change on the saved user; its other fields
            // stay as they were.
            if (responseUpdateUserProfile.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ResponseLogin responseLogin = PrefUtils.getUser(context);
                responseLogin.setClientStoreId(clientStoreId);
                responseLogin.setClientStoreName(clientStoreName);
                PrefUtils.setUser(context, responseLogin);
                // RESULT_OK tells the caller that the profile now holds the new store.
                setResult(RESULT_OK);
                finish();
            } else {
                try {
                    if (responseUpdateUserProfile.getErrorMessage().getErrorDetails() != null && !responseUpdateUserProfile.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseUpdateUserProfile.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG", "on resume");
        // Clears the BaseActivity flag whenever this screen comes to the front.
        isHomeScreenOpen = false;
        // The flag is cleared before the check, so the check reruns once per trip to settings, not
        // on every resume.
        if (isGoToGPSON) {
            isGoToGPSON = false;
            Log.v("TAG", "on resume ==>" + isGoToGPSON);
            marshmallowGPSPremissionCheck();
        }
    }

    @Override
    public void onBackPressed() {
        // Guest launches and launches that return a result just finish and unlock the drawer; an
        // AsNormalLogin launch without a request code falls through to BaseActivity's back
        // handling.
        if (requestCode != 0 || AsGuest) {
            finish();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    private void setTextViewDrawableColor(EditText textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }
}
