/*
 * Shows one store's name, address, formatted phone number and hours, read from the locally saved
 * store list, and lets the user open a map, open the dialer, or make that store their own. Views
 * are filled through setData from the store id passed in the intent, or from the saved user's
 * store id when none is passed. The label of txtChangeMyStore sets what a tap does: open
 * LocationActivity to pick a store, or save the shown one. Saving goes through guestUserSetup for
 * guests or UpdateUserProfileAsync for signed-in users, and both write the id and clientStoreName
 * into the saved user and then call setData. Location permission and settings are checked at
 * start, and the last known position is cached in lat and lng for the directions link.
 */
package com.seldaro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestUpdateProfile;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Displays previously selected store information.
 * */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to this in initializeUIControl before any PrefUtils call; the inner task and the dialogs
	 * also use it.
	 */
	Context context;

	TextView txtChangeMyStore,txtDirections,txtCallNo,txtTime,txtAddressline1,txtAddressline2;

	RelativeLayout relMyStoreContainer;
	LinearLayout linMyStoreContainer;
	ImageView imgMyStoreLocation;

	/**
	 * Store name saved along with the store id; it comes from the shown title on a make-my-store
	 * tap, or from the picker's result extra.
	 */
	String clientStoreName="";
	/**
	 * The "clientStoreId" intent extra, which becomes null when the extra is absent; null means
	 * the screen shows the user's own store.
	 */
	String previousClientStoreId="";

	/**
	 * Boxed values that stay null until currentLocationMarkerDisplay finds a last known location.
	 */
	Double lat,lng;
	/**
	 * Raised when the user leaves for the location settings screen, so that onResume repeats the
	 * permission check on return.
	 */
	boolean isGoToGPSON;

	/**
	 * Taken once in onCreate and never refreshed, so the permission result handler sees the
	 * setting as it was at creation.
	 */
	boolean isLocation;

	/**
	 * Request code that onRequestPermissionsResult matches against.
	 */
	int MY_PERMISSION_LOCATION = 8;
	int MY_PERMISSION_CALL = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the base activity's frameLayout; the toolbar title and searchContainer
		// used below come from that base layout.
		getLayoutInflater().inflate(R.layout.activity_mystore, frameLayout);
		initializeUIControl();
		isLocation = isLocationEnabled();
		// From Android M on, the runtime permission is checked first, and location is read only
		// once it is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			marshmallowGPSPremissionCheck();
		}else{
			if (!isLocation) {
				showGPSDisabledAlertToUser();
			}else{
				currentLocationMarkerDisplay();
			}
		}
	}

	/**
	 * On KitKat and later this reads LOCATION_MODE; if the setting is missing, locationMode stays
	 * 0, which equals LOCATION_MODE_OFF, so it counts as disabled. Earlier versions treat any
	 * non-empty allowed-providers list as enabled.
	 */
	public boolean isLocationEnabled(){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}else{
			String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}

	/*
     *  Initialize app controls.
     * */
	private void initializeUIControl() {
		// Assigned first because setData and the PrefUtils calls below read context.
		this.context = this;
		txtToolbarTitle.setText(getString(R.string.menu_store));
		searchContainer.setVisibility(View.GONE);

		imgMyStoreLocation = (ImageView) findViewById(R.id.imgMyStoreLocation);
		imgMyStoreLocation.setVisibility(View.GONE);

		txtAddressline1 = (TextView)findViewById(R.id.txtAddressline1);
		txtAddressline2 = (TextView)findViewById(R.id.txtAddressline2);

		txtDirections = (TextView)findViewById(R.id.txtDirections);
		// The span wraps the text currently in the view, so it must be applied after the layout
		// has set the text.
		underLineText(txtDirections);
		txtDirections.setOnClickListener(this);

		txtCallNo = (TextView)findViewById(R.id.txtCallNo);
		txtTime = (TextView)findViewById(R.id.txtTime);

		txtChangeMyStore = (TextView)findViewById(R.id.txtChangeMyStore);
		txtChangeMyStore.setOnClickListener(this);

		underLineText(txtCallNo);
		txtCallNo.setOnClickListener(this);

		relMyStoreContainer = (RelativeLayout)findViewById(R.id.relMyStoreContainer);
		linMyStoreContainer = (LinearLayout)findViewById(R.id.linMyStoreContainer);

		try {
			previousClientStoreId = getIntent().getStringExtra("clientStoreId");
		}catch(Exception e){
			e.printStackTrace();
		}

		// Without a passed id, the user's saved store is shown with the change label. With one,
		// the label is change only when the passed id matches the saved store, and make-my-store
		// otherwise.
		if(previousClientStoreId == null){
			txtChangeMyStore.setText(R.string.CHANGE_MY_STORE);
			setData(PrefUtils.getUser(context).getClientStoreId());
		}else{
			// already selected store info
			if (previousClientStoreId.equals(PrefUtils.getUser(context).getClientStoreId())) {
				// When It's previously selected store
				txtChangeMyStore.setText(R.string.CHANGE_MY_STORE);
			} else {
				// It's other store selected
				txtChangeMyStore.setText(R.string.MAKE_MY_STORE);
			}
			setData(previousClientStoreId);
		}
	}

	private void underLineText(TextView txtview){
		SpannableString content = new SpannableString(txtview.getText().toString());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		txtview.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txtDirections:
			Utility.trackEvent(getClass().getSimpleName(),"Tap On Directions","Start map app and display direction ");
			String address = txtAddressline2.getText().toString();
			// Locale.ENGLISH keeps a dot as the decimal separator on any device; with lat 40.5 and
			// lng -73.25 this gives "geo:40.500000,-73.250000?q=" followed by the address text.
			String uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%s", lat, lng, address);
			try {
				Intent intnt = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intnt);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;

		case R.id.txtChangeMyStore:
			Utility.trackEvent(getClass().getSimpleName(),"Make my store","Make my store");
			// The button's current label chooses the action: change opens the store picker for a
			// result, and make-my-store saves the store on screen.
			if(txtChangeMyStore.getText().toString().equalsIgnoreCase(getString(R.string.CHANGE_MY_STORE))){

				Intent iChangeStore = new Intent(context, LocationActivity.class);
				iChangeStore.putExtra("requestCode",Utility.KEY_CHANGE_STORE);
				startActivityForResult(iChangeStore, Utility.KEY_CHANGE_STORE);

			} else {
				// These shared Utility flags are set before the save starts, whatever its outcome.
				Utility.isMakeMyStoreChange = true;
				Utility.isItemChanged = true;
				Utility.isRewardsItemChanged = true;
				// The title view holds the store name that setData wrote there.
				clientStoreName = txtAddressline1.getText().toString();
				if(PrefUtils.getPrefIsGuestUser(context)){
					guestUserSetup(previousClientStoreId);
				}else{
					new UpdateUserProfileAsync(previousClientStoreId).execute();
				}
			}
			break;

		case R.id.txtCallNo:
			Utility.trackEvent(getClass().getSimpleName(),"Open dialer and call to "+mobileNo1,"Open dialer and call");
			// Dials only after setData has found a phone number; ACTION_DIAL opens the dialer
			// without placing the call.
			if(mobileNo1 != null && !mobileNo1.equalsIgnoreCase("")) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + mobileNo1));
					context.startActivity(callIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Raw phone number as stored, kept unformatted for the tel: link; null until setData finds the
	 * store.
	 */
	String mobileNo1;

	/*
         * Set info for intended store number.
         *
         * @param String clientStoreId - Selected store id
         * */
	private void setData(String clientStoreId) {

		Utility.trackEvent(getClass().getSimpleName(),"set dat based on store id is : "+clientStoreId,"Set data based on store id");

		ResponseGetClientStore.GetClientStores objGetClientStore = null;

		Log.v("TAG", "client store id ===>" + PrefUtils.getUser(context).getClientStoreId());

		// The match is found with indexOf, which compares list entries to a probe object holding
		// only the requested id through GetClientStores.equals.
		ResponseGetClientStore objResponseGetClientStore = PrefUtils.getStore(context);

		ResponseGetClientStore objLocationID = new ResponseGetClientStore();
		ResponseGetClientStore.GetClientStores objstorelocation = objLocationID.new GetClientStores();

		// The lookup is skipped when the saved user's store id is empty, even if another id was
		// passed, and the views then keep their layout text.
		if (!PrefUtils.getUser(context).getClientStoreId().equalsIgnoreCase("")) {
			objstorelocation.setClientStoreId(clientStoreId);

			int index = objResponseGetClientStore.getGetClientStores().indexOf(objstorelocation);

			// An index of -1 means no stored entry matched, and nothing is updated.
			if (index != -1) {
				try {
					objGetClientStore = objResponseGetClientStore.getGetClientStores().get(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (objGetClientStore != null) {

			try {
				this.mobileNo1 = objGetClientStore.getStorePhoneNumber();
				// For example, "5551234567" becomes "(555)123-4567"; a number shorter than six
				// characters throws, so the call text keeps its old value while mobileNo1 is
				// already set.
				String mobileNo = "("+objGetClientStore.getStorePhoneNumber().substring(0, 3) + ")";
				mobileNo = mobileNo + this.mobileNo1.substring(3,6) + "-";
				mobileNo = mobileNo + this.mobileNo1.substring(6,this.mobileNo1.length());
				txtCallNo.setText(mobileNo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			txtAddressline1.setText(objGetClientStore.getClientStoreName());

			if(objGetClientStore.getAddressLine2() != null && !objGetClientStore.getAddressLine2().equalsIgnoreCase("")){
				String address =  objGetClientStore.getAddressLine1()+"\n"+objGetClientStore.getCity()+", "+objGetClientStore.getAddressLine2()+" - "+objGetClientStore.getZipCode();
				txtAddressline2.setText(address);
			}else{
				String address =  objGetClientStore.getAddressLine1()+"\n"+objGetClientStore.getCity()+" - "+objGetClientStore.getZipCode();
				txtAddressline2.setText(address);
			}

			// The hours row is hidden when the timings are null or empty.
			if(objGetClientStore.getStoreTimings() != null && !objGetClientStore.getStoreTimings().equalsIgnoreCase("")) {
				txtTime.setVisibility(View.VISIBLE);
				txtTime.setText(objGetClientStore.getStoreTimings());
			}else{
				txtTime.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the location request is handled; a denial or an empty result array does nothing.
		if (requestCode==MY_PERMISSION_LOCATION){
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED){
				// Uses the setting captured in onCreate, not a fresh reading.
				if(!isLocation){
					showGPSDisabledAlertToUser();
				}else{
					currentLocationMarkerDisplay();
				}
			}
		}
	}

	/*
	 * Display a dialog asking the user to enable location in the system settings.
	 * */
	private void showGPSDisabledAlertToUser(){

		Utility.trackEvent(getClass().getSimpleName(),"Display GPS dialog","Show GPS Dialog for enable gps");

		// The dialog can't be dismissed by back or an outside tap, so only its two buttons close
		// it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setMessage(R.string.GPS_disable_message)
		.setCancelable(false)
		.setPositiveButton(R.string.go_to_settings,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id){
				dialog.dismiss();
				dialog.cancel();
				// Set before leaving so that onResume knows to check again.
				isGoToGPSON = true;
				Intent callGPSSettingIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(callGPSSettingIntent);
			}
		});
		alertDialogBuilder.setNegativeButton(R.string.small_cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/*
	 * For marsh mallow GPS Permission check.
	 * */
	private void marshmallowGPSPremissionCheck() {
		// When permission is already granted, location is read straight away, and the settings
		// alert is not shown on this path even if location is off.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED) {
			Utility.trackEvent(getClass().getSimpleName(),"Ask for location permission","Ask for location permission");
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSION_LOCATION);
		}else{
			currentLocationMarkerDisplay();
		}
	}

	public void currentLocationMarkerDisplay(){

		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Returns silently unless fine or coarse location is granted.
		if (ActivityCompat.checkSelfPermission(MyStoreActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(MyStoreActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// The passive provider only returns a position already cached on the device and starts no
		// new fix; on null, lat and lng keep their previous values.
		Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

		if (location != null){
			lat = location.getLatitude();
			lng = location.getLongitude();
			Utility.trackEvent(getClass().getSimpleName(),"Get Current Lat:"+lat+", Long: "+lng,"Get current location");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAG", "on resume");
		isHomeScreenOpen = false;
		// Cleared before the check so that it runs once per visit to the settings screen.
		if (isGoToGPSON) {
			isGoToGPSON = false;
			Log.v("TAG", "on resume ==>"+isGoToGPSON);
			marshmallowGPSPremissionCheck();
		}
	}

	/**
	 * Sends a profile update carrying the new store id while a modal progress dialog is shown, and
	 * commits the id to the saved user only when the server reports success.
	 */
	public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {

		Dialog progressbarfull;
		RequestUpdateProfile objRequestUpdateProfile;
		String clientStoreId;

		public UpdateUserProfileAsync(String clientStoreId){
			this.clientStoreId = clientStoreId;
			// Copies the saved user's token, names and phone into the request so that only the
			// store id changes.
			RequestUpdateProfile objUpdateProfile = new RequestUpdateProfile();
			objUpdateProfile.setClientStoreId(clientStoreId);
			objUpdateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
			objUpdateProfile.setFirstName(PrefUtils.getUser(context).getFirstName());
			objUpdateProfile.setLastName(PrefUtils.getUser(context).getLastName());
			// Sends an empty string when the saved mobile number is null or empty.
			objUpdateProfile.setPhoneNumber(!TextUtils.isEmpty(PrefUtils.getUser(context).getMobileNumber()) ? PrefUtils.getUser(context).getMobileNumber() : "");
			objRequestUpdateProfile = objUpdateProfile;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// display view before execution.
			progressbarfull = new Dialog(context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();
		}

		@Override
		public void onFailure(RetrofitError Error) {

			Error.printStackTrace();
			if (progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
			// The info dialog appears only when showError returns a message.
			String erromessage = Utility.showError(Error, context);
			if (erromessage != null) {
				AlertUtil.showInfoDialog(context, erromessage);
			}
		}

		@Override
		public void onSuccess(CommonResponse objCommonResponse) {

			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}}

			// Error code "1" is the success case here; only then is the saved user changed, so a
			// rejected update leaves the previous store in place.
			if(objCommonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
				ResponseLogin objResponseLogin = PrefUtils.getUser(context);
				objResponseLogin.setClientStoreId(clientStoreId);
				objResponseLogin.setClientStoreName(clientStoreName);
				PrefUtils.setUser(context, objResponseLogin);

				setData(clientStoreId);

				// The shown store is now the user's own, so the label goes back to change; with no
				// passed id it already read change.
				if(previousClientStoreId != null){
					txtChangeMyStore.setText(getString(R.string.CHANGE_MY_STORE));
				}

			}else{
				try{
					if(objCommonResponse.getErrorMessage().getErrorDetails() != null && !objCommonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, objCommonResponse.getErrorMessage().getErrorDetails());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Result<CommonResponse> doInBackground(Void ... params) {
			// Runs off the main thread and returns the service's Result as is.
			Result<CommonResponse> result = PetesFreshApiService.getInstance().UpdateUserProfile(objRequestUpdateProfile);
			return result;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only when the result code also equals KEY_CHANGE_STORE; any other result, such as
		// the user backing out, is ignored.
		if(requestCode == Utility.KEY_CHANGE_STORE && resultCode == Utility.KEY_CHANGE_STORE){
			Utility.isRewardsItemChanged = true;
			Utility.isItemChanged = true;
			Utility.isMakeMyStoreChange = true;

			String clientStoreId = data.getStringExtra("clientStoreId");
			clientStoreName = data.getStringExtra("clientStoreName");

			Utility.trackEvent(getClass().getSimpleName(),"Make my store is :"+clientStoreName,"Make my store");


			if(PrefUtils.getPrefIsGuestUser(context)){
				guestUserSetup(clientStoreId);
			} else {
				new UpdateUserProfileAsync(clientStoreId).execute();
			}
		}
	}

	/**
	 * Guests are saved only on the device, with no server call; apart from that the steps match
	 * the task's success path.
	 */
	public void guestUserSetup(String clientStoreId) {
		ResponseLogin objLogin = PrefUtils.getUser(context);
		objLogin.setClientStoreId(clientStoreId);
		objLogin.setClientStoreName(clientStoreName);
		PrefUtils.setUser(context, objLogin);

		setData(clientStoreId);

		if(previousClientStoreId != null){
			txtChangeMyStore.setText(getString(R.string.CHANGE_MY_STORE));
		}
	}
}
