/*
 * Fetches a store's contact details from a remote service and shows them on a customer-care
 * screen, then turns the phone, email and link fields into tappable actions. onCreate inflates the
 * layout into the base activity's frame, and initializeUIControl binds the views, hides the
 * details container and starts GetContactInfoAsync. That task shows a blocking progress dialog
 * while the service call runs. Its success or failure callback dismisses the dialog and then
 * either calls setData or shows an alert. setData fills or hides each field and stores the
 * digits-only phone number that onClick later dials. A "WithoutLogin" intent extra switches the
 * screen to a back-button mode with the drawer locked closed.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetContactInfo;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Relies on frameLayout, mDrawerLayout, menu, txtBaseBack, txtToolbarTitle, searchContainer and
 * isHomeScreenOpen, which are not declared in this class and so come from BaseActivity.
 */
public class BrinksContactActivity extends BaseActivity implements View.OnClickListener {

	TextView txtStoreName,txtAddressLine,txtMobileNo,txtGmailId,txtAppVersion;
    TextView txtContactProfile;

	TextView txtWebsite,txtSupportWebsite,txtTermsWebsite,txtPolicyWebsite;
	TextView labelPolicyWebsite,labelSupportWebsite,labelTermsWebsite;
    TextView txtTime;
    Context context;
    /**
     * Digits-only copy of the store phone, built in setData and used to build the tel: URI. For
     * example "(555) 123-4567" becomes "5551234567". It stays null until setData assigns it.
     */
    String mobileNo1;
    /**
     * Kept GONE from initializeUIControl until setData has filled every field, so empty
     * placeholders are not shown while the request is pending.
     */
    LinearLayout contactDetailsContainer;

	int MY_PERMISSION_CALL = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is inflated into the base activity's frame instead of being set with
		// setContentView, so the shared toolbar and drawer stay in place.
		getLayoutInflater().inflate(R.layout.activity_contact,frameLayout);
		initializeUIControl();
	}

	private void initializeUIControl(){
		context = this;

		// In this mode the drawer cannot be opened and the menu icon is hidden. The visible back
		// button then becomes the flag that onResume and onBackPressed check.
		if(getIntent().getBooleanExtra("WithoutLogin",false)){
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			menu.setVisibility(View.GONE);
			txtBaseBack.setVisibility(View.VISIBLE);
			txtBaseBack.setOnClickListener(this);
		}

		txtToolbarTitle.setText("Customer Care");
		searchContainer.setVisibility(View.GONE);
		txtToolbarTitle.setVisibility(View.VISIBLE);

		txtContactProfile = (TextView) findViewById(R.id.txtContactProfile);

		txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
		txtMobileNo.setOnClickListener(this);

		txtGmailId = (TextView) findViewById(R.id.txtGmailId);
		txtGmailId.setOnClickListener(this);

		txtWebsite = (TextView)findViewById(R.id.txtWebsite);
		txtWebsite.setOnClickListener(this);

		labelSupportWebsite = (TextView)findViewById(R.id.labelSupportWebsite);
		txtSupportWebsite = (TextView)findViewById(R.id.txtSupportWebsite);
		txtSupportWebsite.setOnClickListener(this);

		labelTermsWebsite = (TextView)findViewById(R.id.labelTermsWebsite);
		txtTermsWebsite = (TextView)findViewById(R.id.txtTermsWebsite);
		txtTermsWebsite.setOnClickListener(this);

		labelPolicyWebsite = (TextView)findViewById(R.id.labelPolicyWebsite);
		txtPolicyWebsite =(TextView) findViewById(R.id.txtPolicyWebsite);
		txtPolicyWebsite.setOnClickListener(this);

		txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);

		txtStoreName = (TextView) findViewById(R.id.txtStoreName);

		txtAddressLine = (TextView) findViewById(R.id.txtAddressLine);

		txtTime = (TextView) findViewById(R.id.txtTime);

        contactDetailsContainer = (LinearLayout) findViewById(R.id.contactDetailsContainer);
        contactDetailsContainer.setVisibility(View.GONE);
		// A new request and progress dialog start each time onCreate runs.
		new GetContactInfoAsync().execute();
	}

	/**
	 * Fills the screen from a successful response. Text fields that are null or "" are hidden
	 * rather than shown blank, and a link's label is hidden together with its value. Underlining
	 * and showing the container come last.
	 */
	private void setData(GetContactInfo getContactInfo){

		// Reads the installed versionName from the package manager to build text such as "App
		// Version 1.0.4".
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		txtAppVersion.setText("App Version " + version);

		if(getContactInfo.getClientProfile()!=null && !getContactInfo.getClientProfile().equalsIgnoreCase("")) {
            txtContactProfile.setVisibility(View.VISIBLE);
		    txtContactProfile.setText(getContactInfo.getClientProfile());
        }else{
		    txtContactProfile.setVisibility(View.GONE);
        }

		if(getContactInfo.getClientStoreName()!=null && !getContactInfo.getClientStoreName().equalsIgnoreCase("")) {
            txtStoreName.setVisibility(View.VISIBLE);
            txtStoreName.setText(getContactInfo.getClientStoreName());
        }else{
		    txtStoreName.setVisibility(View.GONE);
        }

		// With AddressLine2 the text is "A1\nCity , A2 - Zip", and without it the text is
		// "A1\nCity - Zip". For example, AddressLine1 "12 Main St", City "Springfield",
		// AddressLine2 "IL" and ZipCode "62701" give "12 Main St\nSpringfield , IL - 62701".
		if(getContactInfo.getAddressLine2()!=null && !getContactInfo.getAddressLine2().equalsIgnoreCase("")) {
			txtAddressLine.setText(getContactInfo.getAddressLine1() + "\n" + getContactInfo.getCity() + " , "
					+ getContactInfo.getAddressLine2() + " - " + getContactInfo.getZipCode());
		}else{
			txtAddressLine.setText(getContactInfo.getAddressLine1() + "\n" + getContactInfo.getCity() + " - " + getContactInfo.getZipCode());
		}

		// Any exception here, such as a null phone number, is caught and printed. txtMobileNo then
		// keeps its layout text and mobileNo1 keeps its previous value.
		try {
            mobileNo1 = getContactInfo.getStorePhoneNumber().trim().replaceAll("[^0-9]", "");
			txtMobileNo.setText(getContactInfo.getStorePhoneNumber().trim());
		}catch(Exception ex){
			ex.printStackTrace();
		}
        if(getContactInfo.getStoreTimings()!=null && !getContactInfo.getStoreTimings().equalsIgnoreCase("")) {
            txtTime.setVisibility(View.VISIBLE);
            txtTime.setText(getContactInfo.getStoreTimings());
        }else{
		    txtTime.setVisibility(View.GONE);
        }

        if(getContactInfo.getWebSiteURL()!=null && !getContactInfo.getWebSiteURL().equalsIgnoreCase("")) {
            txtWebsite.setVisibility(View.VISIBLE);
            txtWebsite.setText(getContactInfo.getWebSiteURL());
        }else{
		    txtWebsite.setVisibility(View.GONE);
        }

        if(getContactInfo.getSupportURL()!=null && !getContactInfo.getSupportURL().equalsIgnoreCase("")) {
            txtSupportWebsite.setVisibility(View.VISIBLE);
			labelSupportWebsite.setVisibility(View.VISIBLE);
            txtSupportWebsite.setText(getContactInfo.getSupportURL());
        }else{
			labelSupportWebsite.setVisibility(View.GONE);
		    txtSupportWebsite.setVisibility(View.GONE);
        }

		if(getContactInfo.getTermsAndConditions()!=null && !getContactInfo.getTermsAndConditions().equalsIgnoreCase("")) {
			txtTermsWebsite.setVisibility(View.VISIBLE);
			labelTermsWebsite.setVisibility(View.VISIBLE);
			txtTermsWebsite.setText(getContactInfo.getTermsAndConditions());
		}else{
			labelTermsWebsite.setVisibility(View.GONE);
			txtTermsWebsite.setVisibility(View.GONE);
		}

		if(getContactInfo.getPrivacyAndPolicy()!=null && !getContactInfo.getPrivacyAndPolicy().equalsIgnoreCase("")) {
			labelPolicyWebsite.setVisibility(View.VISIBLE);
			txtPolicyWebsite.setVisibility(View.VISIBLE);
			txtPolicyWebsite.setText(getContactInfo.getPrivacyAndPolicy());
		}else{
			labelPolicyWebsite.setVisibility(View.GONE);
			txtPolicyWebsite.setVisibility(View.GONE);
		}

		//Check if email is not null or its not empty
		if(getContactInfo.getStoreEmail()!=null && !getContactInfo.getStoreEmail().equalsIgnoreCase("")){
			//if both contact support url and email is same then just display contact support url
			if(getContactInfo.getSupportURL()!=null && !getContactInfo.getSupportURL().equalsIgnoreCase("")
					&& getContactInfo.getSupportURL().equals(getContactInfo.getStoreEmail())){
				txtGmailId.setVisibility(View.GONE);
			}
			//otherwise display the email
			else{
				txtGmailId.setVisibility(View.VISIBLE);
				txtGmailId.setText(getContactInfo.getStoreEmail());
			}
		}else{
			txtGmailId.setVisibility(View.GONE);
		}

		// The underline must come after all setText calls, because underLineText copies the
		// current text into a new span and a later setText would replace it. Hidden views are
		// underlined too, which has no visible effect.
		underLineText(txtMobileNo);
		underLineText(txtGmailId);
		underLineText(txtWebsite);
		underLineText(labelSupportWebsite);
		underLineText(txtSupportWebsite);

		underLineText(labelTermsWebsite);
		underLineText(txtTermsWebsite);
		underLineText(labelPolicyWebsite);
		underLineText(txtPolicyWebsite);
        contactDetailsContainer.setVisibility(View.VISIBLE);

	}

	/**
	 * Wraps the view's current text in a SpannableString with one UnderlineSpan over its whole
	 * length. Empty text gets a zero-length span.
	 */
	private void underLineText(TextView tv){
		SpannableString spannedString = new SpannableString(tv.getText().toString());
		spannedString.setSpan(new UnderlineSpan(), 0, spannedString.length(), 0);
		tv.setText(spannedString);
	}

	@Override
	public void onClick(View v) {
		// Each case logs an analytics event through Utility.trackEvent before acting. Links and
		// email read their target from the TextView text that setData filled.
		switch (v.getId()){
            case R.id.txtMobileNo:
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), mobileNo1, "dialer open");

                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. The catch shows a toast when no app handles it.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:"+mobileNo1));
                    startActivity(dialIntent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(context, "There are no dial applications found.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtGmailId:
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), txtGmailId.getText().toString(), "open mail box");
                sendMail(txtGmailId.getText().toString());
                break;

            case R.id.txtWebsite:
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), "Open " + txtWebsite.getText().toString(), "open website");
                openWebsite(txtWebsite.getText().toString());
                break;

            case R.id.txtSupportWebsite:
                // Tapping the support link goes through sendMail with the link text as the
                // recipient, and it is tracked as "open mail box".
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), txtSupportWebsite.getText().toString(), "open mail box");
                sendMail(txtSupportWebsite.getText().toString());
                break;

            case R.id.txtTermsWebsite:
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), "Open " + txtTermsWebsite.getText().toString(), "open terms webview");
                openWebsite(txtTermsWebsite.getText().toString());
                break;

            case R.id.txtPolicyWebsite:
                Utility.trackEvent(BrinksContactActivity.this.getClass().getSimpleName(), "Open " + txtPolicyWebsite.getText().toString(), "open privacy-policy webview");
                openWebsite(txtPolicyWebsite.getText().toString());
                break;

			// txtBaseBack only gets this listener in WithoutLogin mode. The drawer is unlocked
			// before finishing, the same as in onBackPressed.
			case R.id.txtBaseBack:
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				finish();
				break;

		}
	}

    /**
     * Opens links inside the app by passing the text as the "url" extra to ViewWebViewActivity,
     * not through an external browser.
     */
    private void openWebsite(String url){
        Intent intent = new Intent(context, ViewWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

	/**
	 * Lists the activities that handle ACTION_SEND for the set type and picks the first one whose
	 * package ends in ".gm" or whose activity name contains "gmail". Only in that case is the
	 * recipient added and the intent made explicit. Otherwise the implicit send intent starts
	 * without EXTRA_EMAIL, so the chooser or default app opens with no recipient.
	 */
	private void sendMail(String mailId){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
		ResolveInfo best = null;
		// Use the first Gmail activity found, if any
		for(final ResolveInfo info : resInfo)
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
				best = info;
				break;
			}
		try {
			if (best != null) {
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailId});
				intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			}
			// A toast is shown when nothing can handle the intent.
			startActivity(intent);
		}  catch (ActivityNotFoundException activityException) {
			Toast.makeText(context, "There are no email applications installed.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only outside WithoutLogin mode, where the back button is hidden, is the inherited
		// isHomeScreenOpen flag cleared.
		if(txtBaseBack.getVisibility()==View.GONE)
			isHomeScreenOpen=false;
	}

	@Override
	public void onBackPressed() {
		// In WithoutLogin mode, back unlocks the drawer and finishes this screen. Otherwise the
		// base class handles back.
		if(txtBaseBack.getVisibility()==View.VISIBLE){
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Loads contact info through BaseRestAsyncTask. doInBackground returns a Result, and the base
	 * class then calls either onSuccess or onFailure, both of which dismiss the dialog opened in
	 * onPreExecute.
	 */
	public class GetContactInfoAsync extends BaseRestAsyncTask<Void, GetContactInfo> {

		Dialog progressbarfull;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbarfull = new Dialog(BrinksContactActivity.this.context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// requestWindowFeature has to run before setContentView, or Android throws an
			// exception. The dialog is transparent, undimmed and not cancelable, so the user waits
			// for a callback.
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();
		}

		@Override
		protected Result<GetContactInfo> doInBackground(Void... params) {
			// Blocking network call through the service singleton, run off the main thread by the
			// task.
			return PetesFreshApiService.getInstance().GetContactInfo();
		}

		@Override
		public void onFailure(RetrofitError exception) {
			exception.printStackTrace();

			// Setting the field to null after dismissing lets each callback dismiss the dialog at
			// most once. Any Exception or Error from dismiss is printed and ignored.
			if(progressbarfull!=null){
				try {
					progressbarfull.dismiss();
					progressbarfull=null;
				}catch(Exception e){
					e.printStackTrace();
				}catch(Error e){
					e.printStackTrace();
				}
			}

			// Utility.showError returns a user message or null, and only a non-null message is
			// shown.
			String error=Utility.showError(exception,BrinksContactActivity.this.context);
			if(!(error==null))
				AlertUtil.showInfoDialog(BrinksContactActivity.this.context,error);
		}

		@Override
		public void onSuccess(GetContactInfo getContactInfo) {
			if(progressbarfull!=null){
				try {
					progressbarfull.dismiss();
					progressbarfull=null;
				}catch(Exception e){
					e.printStackTrace();
				}catch(Error e){
					e.printStackTrace();
				}
			}

			// Checked in order. A non-empty offline message that is not the literal "null" is
			// shown. Otherwise errorCode "1" means success and fills the screen. Any other code
			// shows ErrorDetails if it is non-empty. For example, offline "", code "1" leads to
			// setData, while offline "", code "0", details "Closed" shows "Closed".
			if(!(getContactInfo.getErrorMessage().getOfflineMessage()==null) && !(getContactInfo.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")) && !(getContactInfo.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null"))){
				AlertUtil.showInfoDialog(BrinksContactActivity.this.context,getContactInfo.getErrorMessage().getOfflineMessage());
			}else if((getContactInfo.getErrorMessage().getErrorCode().equalsIgnoreCase("1"))){
				setData(getContactInfo);
			}
			else{
				try{
					// Exceptions while reading the details are printed, and no dialog is shown.
					if(!(getContactInfo.getErrorMessage().getErrorDetails()==null) && !(getContactInfo.getErrorMessage().getErrorDetails().equalsIgnoreCase("")))
						AlertUtil.showInfoDialog(BrinksContactActivity.this.context,getContactInfo.getErrorMessage().getErrorDetails());

				}catch (Exception ex){
					ex.printStackTrace();
				}
			}


		}
	}
}
