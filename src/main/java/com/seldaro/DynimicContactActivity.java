/*
 * Shows a store contact screen filled from a company-settings response. A background request
 * fetches store details and a set of link entries. The success callback fills the welcome, store
 * name, address, hours, phone, website and support-mail views, then splits the link entries into
 * an icon grid and a text list. Taps on phone, website and support mail go through onClick, while
 * taps in either list reach openView with a sequence number that is looked up in the combined list
 * built on success. A WithoutLogin extra switches the toolbar, drawer and back handling, and picks
 * where the request's store id comes from.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.ContactUrlListAdapter;
import com.seldaro.adapter.SocialMediaUrlListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetContactUrlList;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * Content is inflated into the base activity's frameLayout, and the toolbar, menu, back button,
 * drawer and isHomeScreenOpen members used here are inherited from BaseActivity.
 */
public class DynimicContactActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    /**
     * Holds the social entries followed by the other entries, each group sorted by sequence
     * number. It is rebuilt on every successful response and searched by openView, and it stays
     * unassigned until the first response is parsed.
     */
    ArrayList<GetContactUrlList> getContactUrlLists;
    RecyclerView socialIconsList, urlsList;
    LinearLayout linSupportMailContainer, linPhoneContainer, linWebsiteContainer;
    TextView txtWelcomeText, txtMobileNo, txtWebsite, txtAppVersion, txtSupportMailLink, txt_btn_signin, txtStorName, txtAddressLine, txtTime,txtUrlTitle, txtGmailId;
    /**
     * The store phone with every non-digit removed, so "(12) 345-678" becomes "12345678" and a
     * leading plus sign is dropped too. It is only set when StorePhoneNumber is non-empty, and the
     * dial tap does nothing while it is empty.
     */
    String mobileNo1;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    onClickInterface onClickInterface;
    ArrayList<GetContactUrlList> socialMediaList;
    ArrayList<GetContactUrlList> noSocialMediaList;
    LinearLayout contactDetailsContainer;
    NestedScrollView ViewNestedScroll;
    /**
     * Read once from the WithoutLogin extra. It decides the toolbar setup, drawer locking, back
     * handling, the onResume flag and which store id the request sends.
     */
    boolean withoutLogin;

    int MY_PERMISSION_CALL = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the container supplied by the base layout rather than replacing the whole
        // content view, so the inherited toolbar and drawer stay on screen.
        getLayoutInflater().inflate(R.layout.activity_dynimic_contact, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(getString(R.string.contact));
        searchContainer.setVisibility(View.GONE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        // When the extra is absent it defaults to false, which is the logged-in path.
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        if (withoutLogin) {

            // A non-empty toolBarTitle extra overrides the default contact title only in the
            // without-login mode.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("toolBarTitle"))) {
                txtToolbarTitle.setText(getIntent().getStringExtra("toolBarTitle"));
            } else {
                txtToolbarTitle.setText(getString(R.string.contact));
            }


            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            // The drawer is locked closed while this screen is open in without-login mode. Both
            // the back button here and onBackPressed unlock it again when they finish.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });
        }
        urlsList = (RecyclerView) findViewById(R.id.urlsList);
        // With nested scrolling off, both lists scroll together with the enclosing
        // NestedScrollView instead of scrolling on their own.
        urlsList.setNestedScrollingEnabled(false);
        urlsList.setLayoutManager(new LinearLayoutManager(context));

        socialIconsList = (RecyclerView) findViewById(R.id.socialIconsList);
        // No layout manager is set here; onSuccess picks a grid width once it knows how many
        // social entries there are.
        socialIconsList.setNestedScrollingEnabled(false);

        linSupportMailContainer = (LinearLayout) findViewById(R.id.linSupportMailContainer);
        linPhoneContainer = (LinearLayout) findViewById(R.id.linPhoneContainer);
        linWebsiteContainer = (LinearLayout) findViewById(R.id.linWebsiteContainer);
        txtWelcomeText = (TextView) findViewById(R.id.txtWelcomeText);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        txtMobileNo.setOnClickListener(this);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        txtWebsite.setOnClickListener(this);
        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        txtSupportMailLink = (TextView) findViewById(R.id.txtSupportMailLink);
        txtSupportMailLink.setOnClickListener(this);
        txt_btn_signin = (TextView) findViewById(R.id.txt_btn_signin);
        txtStorName = (TextView) findViewById(R.id.txtStorName);
        txtAddressLine = (TextView) findViewById(R.id.txtAddressLine);
        txtTime = (TextView) findViewById(R.id.txtTime);
        contactDetailsContainer = (LinearLayout) findViewById(R.id.contactDetailsContainer);
        // Only onSuccess shows this container, so a failed request leaves the details hidden.
        contactDetailsContainer.setVisibility(View.GONE);
        ViewNestedScroll = (NestedScrollView) findViewById(R.id.ViewNestedScroll);
        txtUrlTitle=(TextView)findViewById(R.id.txtUrlTitle);
        txtUrlTitle.setText(getResources().getString(R.string.for_support_contact));
        // The listener is set before the request starts, because onSuccess passes this field to
        // both adapters when it builds them.
        setOnClickInterface(new onClickInterface() {
            @Override
            public void openView(int sequenceNumber) {
                GetContactUrlList item = new GetContactUrlList();
                item.setSequenceNumber(sequenceNumber);
                // indexOf relies on GetContactUrlList equality. The lookup finds an entry only if
                // equality matches on the sequence number set on this probe item. With duplicate
                // numbers, the first entry wins, and social entries come first.
                int index = getContactUrlLists.indexOf(item);
                if (index != -1) {
                    if (getContactUrlLists.get(index).getUrl() != null) {
                        // A value matching URL_REGEX opens in the in-app web view, titled with the
                        // entry's section title. A value with '@' opens mail instead. Anything
                        // else is ignored.
                        if (Pattern.compile(URL_REGEX).matcher(getContactUrlLists.get(index).getUrl()).find()) {
                            Utility.trackEvent(getClass().getSimpleName(), "Open " + getContactUrlLists.get(index).getUrl() + " url", "open webview");
                            Intent intent = new Intent(context, ViewWebViewActivity.class);
                            intent.putExtra("webTitle", getContactUrlLists.get(index).getSectionTitle());
                            intent.putExtra("url", getContactUrlLists.get(index).getUrl());
                            context.startActivity(intent);
                        } else if (getContactUrlLists.get(index).getUrl().contains("@")) {
                            Utility.trackEvent(getClass().getSimpleName(), "Open mailbox and send to" + getContactUrlLists.get(index).getUrl(), "open mailbox");
                            sendMail(getContactUrlLists.get(index).getUrl());
                        }
                    }
                }
            }
        });
        // Starts the single fetch that fills the screen; until it returns, only the static views
        // and the progress dialog are visible.
        new GetGlobalContactSettingsAsync().execute();
    }

    /**
     * Rebuilds the view's current text as a span underlined over its full length. It has to be
     * called after setText, since it reads the text already shown, and it replaces any earlier
     * styling.
     */
    private void underLineText(TextView textView) {
        SpannableString content = new SpannableString(textView.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);

    }


    @Override
    public void onClick(View v) {
        // Phone, website and support mail register this activity as their listener in
        // initializeUIControl; any other id falls through to default.
        switch (v.getId()) {
            case R.id.txtGmailId:
                Utility.trackEvent(getClass().getSimpleName(), txtGmailId.getText().toString(), "open mail box");
                sendMail(txtGmailId.getText().toString());
                break;
            case R.id.txtMobileNo:
                // An empty or unset digit string skips the tap entirely, so no dialer opens for a
                // missing number.
                if (!TextUtils.isEmpty(mobileNo1)) {
                    Utility.trackEvent(getClass().getSimpleName(), mobileNo1, "dialer open");
                    Intent intent = null;
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. If no app handles it, the catch shows a short toast instead of
                        // crashing.
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobileNo1));
                        startActivity(intent);
                    } catch (ActivityNotFoundException activityException) {
                        Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtWebsite:
                Utility.trackEvent(getClass().getSimpleName(), "Open " + txtWebsite.getText().toString(), "open website");
                openWebsite(txtWebsite.getText().toString());
                break;
            case R.id.txtSupportMailLink:
                // The support field can hold either a link or an address. Text that matches
                // URL_REGEX opens in the web view, and anything else is treated as a mail
                // recipient.
                if (Pattern.compile(URL_REGEX).matcher(txtSupportMailLink.getText().toString()).find()) {
                    openWebsite(txtSupportMailLink.getText().toString());
                } else {
                    sendMail(txtSupportMailLink.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the url extra is sent, so unlike list taps the web view gets no webTitle here.
     */
    private void openWebsite(String url) {
        Intent intent = new Intent(context, ViewWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Looks up the activities that accept this send intent and prefers the first one whose package
     * ends in ".gm" or whose activity name contains "gmail". Subject and recipient are set only in
     * that case.
     */
    private void sendMail(String mailId) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(sendIntent, 0);
        // Use the first Gmail activity found, if any
        ResolveInfo best = null;
        // Stops at the first match, so the result depends on the order in which the package
        // manager returns activities.
        for (final ResolveInfo info : activities)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        try {
            // When an activity matched, the intent is pinned to it by package and class name.
            // Otherwise it goes out as a plain send intent for the system to resolve, without
            // subject or recipient.
            if (best != null) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Support");
                sendIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{mailId});
                sendIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            // If nothing can handle the intent, ActivityNotFoundException is caught and a short
            // toast replaces the crash.
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.no_email_app,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited home-screen flag is cleared only in logged-in mode; the without-login path
        // leaves it unchanged.
        if (!withoutLogin) {
            isHomeScreenOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Logged-in mode keeps the base class's back behaviour. Without login, the screen finishes
        // and unlocks the drawer it locked closed on creation.
        if (!withoutLogin) {
            super.onBackPressed();
        } else {
            finish();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }




    /**
     * Shows a blocking progress dialog, sends the company-settings request in doInBackground, then
     * either fills the screen in onSuccess or reports the error in onFailure. Both callbacks
     * dismiss the dialog first.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {
        /**
         * Set in onPreExecute and nulled by whichever callback dismisses it, so the null check
         * stops a second dismiss.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Transparent background, no title bar and no dimming, so only the layout's own
            // progress content shows over the screen.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until a
            // callback closes it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // Dismissal errors are caught and logged so that the error message below is still
            // shown.
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Utility.showError turns the failure into text, and an alert appears only when that
            // text is non-null.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(JsonElement result) {
            // Dismisses the dialog before parsing, so any parsing problem further down never
            // leaves the screen blocked.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }


            // All three lists are recreated on each response, so earlier results never mix with
            // new ones.
            getContactUrlLists = new ArrayList<>();
            socialMediaList = new ArrayList<>();
            noSocialMediaList = new ArrayList<>();
            try {
                // A response that is not a JSON object throws here. The outer catch absorbs it,
                // and the sort, adapter and version steps still run with empty lists.
                JsonObject jsonObject = result.getAsJsonObject();
                Iterator<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, JsonElement> entry = entries.next();
                    String key = entry.getKey();
                    Log.v("list key", key);
                    // Keys are compared case-insensitively. Entries other than CompanySettings and
                    // SocialMediaSettings are only logged.
                    if (key.equalsIgnoreCase("CompanySettings")) {
                        if (entry.getValue().isJsonObject()) {
                            JsonObject object = entry.getValue().getAsJsonObject();
                            String welcome = null;
                            try {
                                // Each field is read in its own try block. A missing key makes get
                                // return null and the call throw, and a JSON null also throws, so
                                // the value keeps its null default without affecting the other
                                // fields.
                                welcome = object.get("WelcomeText").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(welcome)) {
                                txtWelcomeText.setVisibility(View.VISIBLE);
                                txtWelcomeText.setText(welcome == null ? "" : welcome);
                            } else {
                                txtWelcomeText.setVisibility(View.GONE);
                            }
                            String storeName = null;
                            try {
                                storeName = object.get("ClientStoreName").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(storeName)) {
                                txtStorName.setVisibility(View.VISIBLE);
                                txtStorName.setText(storeName == null ? "" : storeName);
                            } else {
                                txtStorName.setVisibility(View.GONE);
                            }
                            String addressLine1 = null;
                            try {
                                addressLine1 = object.get("AddressLine1").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            addressLine1 = addressLine1 == null ? "" : addressLine1;
                            String addressLine2 = null;
                            try {
                                addressLine2 = object.get("AddressLine2").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String city = null;
                            try {
                                city = object.get("City").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            city = city == null ? "" : city;
                            String zip = null;
                            try {
                                zip = object.get("ZipCode").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            zip = zip == null ? "" : zip;
                            String state = null;
                            try {
                                state = object.get("State").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            state = state == null ? "" : state;
                            // AddressLine2 is appended to AddressLine1 when both are present.
                            // City, state and zip are added only when a street line exists. For
                            // example, line 1 "12 Main St", line 2 "Suite 5", city "Springfield",
                            // state "IL" and zip "62701" give "12 Main St, Suite 5\nSpringfield, IL
                            // 62701", and an empty street line hides the whole field.
                            String address = "";
                            if (addressLine2 != null && !addressLine2.equalsIgnoreCase("")) {
                                address = TextUtils.isEmpty(addressLine1) ? addressLine2 : addressLine1 + ", " + addressLine2;
                            } else {
                                address = addressLine1;
                            }
                            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)) {
                                address = address + "\n" + city;
                            }
                            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(state)) {
                                address = address + ", " + state;
                            }
                            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(zip)) {
                                address = address + " " + zip;
                            }
                            if (TextUtils.isEmpty(address)) {
                                txtAddressLine.setVisibility(View.GONE);
                            } else {
                                txtAddressLine.setVisibility(View.VISIBLE);
                                txtAddressLine.setText(address);
                            }
                            String storeTime = null;
                            // Label defaults to "Store Hours". If StoreTimings is read but
                            // StoreTimingLable is missing, the default stays. If StoreTimings
                            // itself is missing, the label is never read and the hours field is
                            // hidden.
                            String Label = "Store Hours";
                            try {
                                storeTime = object.get("StoreTimings").getAsString();
                                Label = object.get("StoreTimingLable").getAsString();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A value of "Mon-Sat 8-9" with label "Hours" displays as "Hours" on
                            // one line and "Mon-Sat 8-9" on the next.
                            if (storeTime == null || storeTime.equalsIgnoreCase("")) {
                                txtTime.setVisibility(View.GONE);
                            } else {
                                txtTime.setVisibility(View.VISIBLE);
                                txtTime.setText(Label + "\n" + storeTime);
                            }

                            String storeMobileNo = null;
                            try {
                                storeMobileNo = object.get("StorePhoneNumber").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The whole phone row hides when the number is empty. Otherwise the
                            // raw text is shown underlined, while the dialer gets only the digits.
                            if (TextUtils.isEmpty(storeMobileNo)) {
                                linPhoneContainer.setVisibility(View.GONE);
                                txtMobileNo.setVisibility(View.GONE);
                            } else {
                                linPhoneContainer.setVisibility(View.VISIBLE);
                                txtMobileNo.setVisibility(View.VISIBLE);
                                txtMobileNo.setText(storeMobileNo == null ? "" : storeMobileNo);
                                underLineText(txtMobileNo);
                                mobileNo1 = storeMobileNo.replaceAll("\\D+", "");
                            }
                            String storeWeb = null;
                            try {
                                storeWeb = object.get("WebSiteURL").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The website row shows the raw WebSiteURL text, and that displayed
                            // text is what onClick later opens.
                            if (TextUtils.isEmpty(storeWeb)) {
                                linWebsiteContainer.setVisibility(View.GONE);
                            } else {
                                linWebsiteContainer.setVisibility(View.VISIBLE);
                                txtWebsite.setText(storeWeb == null ? "" : storeWeb);
                                underLineText(txtWebsite);
                            }
                            String supportMailLink = null;
                            try {
                                supportMailLink = object.get("SupportEmail").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The displayed support text is what onClick later tests against
                            // URL_REGEX to choose between web view and mail.
                            if (!TextUtils.isEmpty(supportMailLink)) {
                                linSupportMailContainer.setVisibility(View.VISIBLE);
                                txtSupportMailLink.setText(supportMailLink == null ? "" : supportMailLink);
                                underLineText(txtSupportMailLink);
                            } else {
                                linSupportMailContainer.setVisibility(View.GONE);
                            }
                        }
                    } else if (key.equalsIgnoreCase("SocialMediaSettings")) {
                        GetContactUrlList contactUrl;
                        // A SocialMediaSettings value that is not an array adds nothing, and it
                        // also leaves txt_btn_signin visibility unchanged.
                        if (entry.getValue().isJsonArray()) {
                            JsonArray array = entry.getValue().getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                // An element that is not an object throws here, which ends parsing
                                // of the whole response through the outer catch.
                                JsonObject object = array.get(i).getAsJsonObject();
                                String title = "";
                                try {
                                    title = object.get("Title").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                title = title == null ? "" : title;
                                String url = "";
                                try {
                                    url = object.get("Value").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                url = url == null ? "" : url;

                                boolean isUrl = false;
                                String sequence = null;
                                try {
                                    sequence = object.get("SequenceNumber").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An unparsable sequence number aborts parsing of the whole response
                                int sequenceNumber = Integer.parseInt(sequence == null ? "-1" : sequence);
                                String imgUrl = "";
                                try {
                                    imgUrl = object.get("ImageURL").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgUrl = imgUrl == null ? "" : imgUrl;

                                // A missing IsSocialMedia key means "false", so the entry is
                                // treated as a plain link.
                                String isSocialMedia = "false";
                                try {
                                    isSocialMedia = object.get("IsSocialMedia").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Title, value and image default to "" and sequence to -1 when
                                // missing.
                                contactUrl = new GetContactUrlList(title, url, sequenceNumber, imgUrl);

                                // Only values matching URL_REGEX reach either list. A mail-style
                                // value fails the pattern and is dropped.
                                if (url != null) {
                                    if (Pattern.compile(URL_REGEX).matcher(url).find()) {
                                        isUrl = true;
                                    } else {
                                        isUrl = false;
                                    }
                                }

                                // "true" in any letter case routes a link to the icon grid; any
                                // other value routes it to the text list.
                                if (isSocialMedia.equalsIgnoreCase("true")) {
                                    if (isUrl) {
                                        socialMediaList.add(contactUrl);
                                    }

                                } else {
                                    if (isUrl) {
                                        noSocialMediaList.add(contactUrl);
                                    }
                                }
                            }
                            // txt_btn_signin is visible only when at least one social link was
                            // kept.
                            if (socialMediaList.size() > 0) {
                                txt_btn_signin.setVisibility(View.VISIBLE);
                            } else {
                                txt_btn_signin.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Parsing stops at the first uncaught error, but the entries collected before it
                // are still sorted and shown.
                e.printStackTrace();
            }

            // Each list is sorted ascending by sequence number. Collections.sort is stable, so
            // entries with equal numbers keep their response order.
            Collections.sort(socialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    Integer c1 = o1.getSequenceNumber();
                    Integer c2 = o2.getSequenceNumber();
                    return c1.compareTo(c2);
                }
            });

            Collections.sort(noSocialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    Integer c1 = o1.getSequenceNumber();
                    Integer c2 = o2.getSequenceNumber();
                    return c1.compareTo(c2);
                }
            });

            // The combined list puts social entries first; openView searches it in that order.
            getContactUrlLists.addAll(socialMediaList);
            getContactUrlLists.addAll(noSocialMediaList);
            // Zero or one icon gets a single column. An even count above one gets four columns,
            // and an odd count gets three: 6 icons fill rows of 4 and 2, while 5 icons fill rows
            // of 3 and 2.
            if (socialMediaList.size() > 1) {
                if (socialMediaList.size() % 2 == 0) {
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 4));
                } else {
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 3));
                }
            } else {
                socialIconsList.setLayoutManager(new GridLayoutManager(context, 1));
            }
            // Both adapters get the same listener, so taps in either list resolve through openView
            // by sequence number.
            SocialMediaUrlListAdapter socialMediaUrlListAdapter = new SocialMediaUrlListAdapter(context, socialMediaList, onClickInterface);
            socialIconsList.setAdapter(socialMediaUrlListAdapter);
            ContactUrlListAdapter contactUrlListAdapter = new ContactUrlListAdapter(context, noSocialMediaList, onClickInterface);
            urlsList.setAdapter(contactUrlListAdapter);
            // Shown after the adapters are attached, even when the parsing above stopped early.
            contactDetailsContainer.setVisibility(View.VISIBLE);

            // Reads this app's own versionName from the package manager and shows it after the
            // version label.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = info.versionName;
            txtAppVersion.setText(getString(R.string.lbl_app_version) + " " + version);

        }

        @Override
        protected Result<JsonElement> doInBackground(Void... params) {
            // Sends the app name and client id from resources, plus the store group from
            // EnvironmentConfig, along with a store id chosen by login mode.
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
            request.setClientAppName(getString(R.string.app_name));
            request.setClientId(context.getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            // The without-login path takes the store id from Utility. The logged-in path reads it
            // from the user saved in PrefUtils.
            if (withoutLogin) {
                request.setStoreId(Utility.getStoreIdForContactBeforeLogin());
            } else {
                request.setStoreId(PrefUtils.getUser(context).getClientStoreId());
            }
            // Runs the request through the API service singleton and hands its Result back to the
            // task for the success or failure callback.
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(request);
        }
    }

    /**
     * Must be called before the response arrives, because the adapters read the field only once,
     * when they are built.
     */
    public void setOnClickInterface(onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    /**
     * Callback that the list adapters receive. Its argument is an entry's sequence number, which
     * openView matches against getContactUrlLists.
     */
    public interface onClickInterface {
        void openView(int positon);
    }

    private void setData() {
    }
}
