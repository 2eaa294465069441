/*
 * Sign-up screen that registers a new account against an existing reward card and then logs the
 * new user in. setContent wires the views, applies card and PIN length limits read from Utility,
 * and starts loading the store list. Text watchers on the two card fields ask the server to check
 * the card number once both entries match, and the answer is kept in isCardValid. Submitting runs
 * checkValidation and then registerAsync; a successful registration chains into loginAsync, which
 * saves the user through PrefUtils and opens HomeActivity. A barcode scan fills both card fields
 * and reruns the card check, and onResume rereads every visible label from the saved locale.
 */
package com.seldaro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.RequestRegisterNewUser;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.models.ValidateMemberNumberResponse;
import com.seldaro.view.CustomTypefaceSpan;
import com.seldaro.webapi.PetesFreshApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.RetrofitError;

public class RegisterWithMyCardActivity extends AppCompatActivity implements View.OnClickListener {
    public static int KEY_SCAN_BARCODE = 1001;
    /**
     * Card length bounds used by every card check. They default to 11, are replaced in setContent
     * by Utility.MemberCardMinLength and Utility.MemberCardMaxLength, and fall back to 11 if
     * either of those is -1.
     */
    int minimumNoAllowed = 11;
    int maximumNoAllowed = 11;
    /**
     * Shortest PIN that checkValidation accepts. It stays 4 in numeric PIN mode and becomes
     * Utility.passwordLengthMin when Utility.isPasswordValidation is on. checkValidation also
     * compares it with Utility.passwordLengthMin to choose between password and PIN wording.
     */
    int passwordMinLength = 4;
    /**
     * ID of the chosen store, taken from getClientStoresArrayList at the same index as the chosen
     * name. registerAsync parses it with Integer.parseInt, so it must hold a numeric ID before
     * registration starts.
     */
    String clientStoreId;
    /**
     * Error text shown when the PIN is too short. setContent and setLocalization both reset it, so
     * it follows the current mode and language.
     */
    String passwordValidationMsg;
    int selectedLocationPosition;
    /**
     * Store names, kept in the same order as getClientStoresArrayList so that a list position maps
     * straight to a store ID. It stays null until GetClientStoreAsync succeeds.
     */
    ArrayList<String> stringArrayAdapter;
    ArrayList<String> genderArrayAdapter;
    ArrayList<ResponseGetClientStore.GetClientStores> getClientStoresArrayList;
    EditText edt_cardnumber, edt_pin, edt_confirm_cardnumber, edt_confirm_pin, edt_fname, edt_lname, edt_email, edt_zip;
    TextView txt_btn_signUp, txt_btn_cancel, txtToolbarTitle, txt_email, txt_birthday, txt_apply_terms, txt_pStore, txt_selected_gender, lblUserName, lblChooseLan;
    RelativeLayout relRegisterContainer, preferredStoreContainer, genderContainer;
    ImageView txtBack, imgCardNoStatus;
    /**
     * Date-set callback that copies the picked year, month and day into myCalendar.
     */
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar;
    TextView txt_scan_rewardcard;
    /**
     * Result of the latest ValidateMemberNumber call. It is false by default and after any
     * failure, and true only when the server answered with code "1". The keyboard Done handlers
     * read it before registering.
     */
    boolean isCardValid;
    /**
     * Set to this activity in setContent. Dialogs, PrefUtils and the async tasks all use it.
     */
    Context context;
    LinearLayout linLocalization;

    /**
     * The layout must be inflated before setContent, because setContent looks every view up with
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_with_mycard);
        setContent();
    }

    /**
     * Builds the whole form. Order matters here: the card length bounds are read first, because
     * the LengthFilter built further down uses maximumNoAllowed.
     */
    public void setContent() {
        context = this;
        minimumNoAllowed = Utility.MemberCardMinLength;
        maximumNoAllowed = Utility.MemberCardMaxLength;
        myCalendar = Calendar.getInstance();

        // Only the Calendar fields are changed, so the time of day in myCalendar keeps its current
        // value.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        genderArrayAdapter = new ArrayList<>();
        genderArrayAdapter.add("MALE");
        genderArrayAdapter.add("FEMALE");


        txt_pStore = (TextView) findViewById(R.id.txt_pStore);
        imgCardNoStatus = (ImageView) findViewById(R.id.imgCardNoStatus);
        imgCardNoStatus.setVisibility(View.GONE);
        // When this runs from onCreate the store list has not loaded yet, so stringArrayAdapter is
        // null and the else branch runs: the store field becomes clickable and its icon is tinted.
        // GetClientStoreAsync.onSuccess makes the same choice again once the list arrives.
        if (stringArrayAdapter != null && stringArrayAdapter.size() == 0) {
            clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
            txt_pStore.setText(stringArrayAdapter.get(0));
        } else {
            txt_pStore.setOnClickListener(this);
            setTextViewDrawableColor(txt_pStore, R.color.app_green);
        }


        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txt_btn_signUp = (TextView) findViewById(R.id.txt_btn_signUp);
        txt_btn_signUp.setOnClickListener(this);

        txt_scan_rewardcard = (TextView) findViewById(R.id.txt_scan_rewardcard);
        // The label is joined from three strings; setLocalization later rebuilds it from the
        // locale-specific resources.
        txt_scan_rewardcard.setText(getString(R.string.click_here_to_scan) + getString(R.string.app_name) + getString(R.string.reward_card_barcode));
        // If either Utility bound came back as -1, both bounds fall back to 11. For example, min
        // -1 and max 16 become 11 and 11.
        if (minimumNoAllowed != -1 && maximumNoAllowed != -1) {

        } else {
            minimumNoAllowed = 11;
            maximumNoAllowed = 11;
        }
        txt_scan_rewardcard.setOnClickListener(this);

        txt_btn_cancel = (TextView) findViewById(R.id.txt_btn_cancel);
        txt_btn_cancel.setOnClickListener(this);
        preferredStoreContainer = (RelativeLayout) findViewById(R.id.preferredStoreContainer);


        edt_cardnumber = (EditText) findViewById(R.id.edt_cardnumber);
        // One LengthFilter array is shared by both card fields, so each stops accepting input at
        // maximumNoAllowed characters. With a maximum of 11, a twelfth digit is dropped.
        // setFilters replaces any filters set in the layout.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maximumNoAllowed);
        edt_cardnumber.setFilters(filters);

        edt_confirm_cardnumber = (EditText) findViewById(R.id.edt_confirm_cardnumber);
        edt_confirm_cardnumber.setFilters(filters);

        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_email = (EditText) findViewById(R.id.edt_email);
        setTextViewDrawableColor(edt_email, R.color.app_green);

        edt_confirm_pin = (EditText) findViewById(R.id.edt_confirm_pin);


        edt_pin = (EditText) findViewById(R.id.edt_pin);
        // Password mode accepts text up to 12 characters with passwordLengthMin as the minimum.
        // Otherwise the field is a numeric PIN capped at 4 digits while passwordMinLength stays 4,
        // so only exactly 4 digits pass checkValidation.
        if (Utility.isPasswordValidation) {
            passwordMinLength = Utility.passwordLengthMin;
            edt_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            passwordValidationMsg = getString(R.string.key_invalidatePasswordMsgDetails);
        } else {
            edt_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passwordValidationMsg = getString(R.string.error_4_digit_pin);
        }

        Utility.trackEvent("Register with card", "Minimum: " + minimumNoAllowed + ", Maximum :" + maximumNoAllowed + " allowed", "set min and max card length");
        // The store list is requested as soon as the form is built. Its progress dialog cannot be
        // cancelled, so it blocks input until the reply arrives.
        new GetClientStoreAsync().execute();

        edt_cardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both fields are read fresh instead of using the Editable argument, so this watcher
            // and the one on the confirm field apply identical logic whichever field changed.
            @Override
            public void afterTextChanged(Editable s) {
                String cardno = edt_cardnumber.getText().toString().trim();
                String confirm_cardno = edt_confirm_cardnumber.getText().toString().trim();
                // There are three outcomes. If the card number is shorter than the minimum, the
                // card field gets an error. If the confirm entry has exactly the minimum or
                // maximum length, the two entries are compared. Anything else puts an error on the
                // confirm field. With min=max=11, typing "12345678901" into both fields reaches
                // the comparison and starts a server check.
                if (cardno.length() < minimumNoAllowed) {

                    imgCardNoStatus.setVisibility(View.GONE);
                    // When min equals max the message asks for an exact digit count; otherwise it
                    // asks for a minimum.
                    if (minimumNoAllowed == maximumNoAllowed) {
                        edt_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.digit));
                    } else {
                        edt_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + "\n" + getString(R.string.card_number));
                    }
                    edt_cardnumber.requestFocus();
                } else if (confirm_cardno != null && (confirm_cardno.length() == minimumNoAllowed || confirm_cardno.length() == maximumNoAllowed)) {
                    if (confirm_cardno.equals(cardno)) {
                        // Each qualifying edit starts a new network validation with its own
                        // blocking progress dialog.
                        new ValidateMemberNumber(cardno).execute();
                    } else {
                        // The status icon is hidden whenever the entries stop matching, so a tick
                        // from an earlier card number never stays next to different input.
                        imgCardNoStatus.setVisibility(View.GONE);
                        edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
                        edt_confirm_cardnumber.requestFocus();
                    }
                } else {
                    // This branch is reached while the card number is long enough but the confirm
                    // entry is not yet full, for example confirm "1234" with a length of 11.
                    imgCardNoStatus.setVisibility(View.GONE);
                    if (minimumNoAllowed == maximumNoAllowed) {
                        edt_confirm_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.confirm_card_no));
                    } else {
                        edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + getString(R.string.confirm_card_no));
                    }
                    edt_confirm_cardnumber.requestFocus();
                }

            }
        });


        // Mirrors the card-number watcher so that the check fires no matter which of the two
        // fields is finished last.
        edt_confirm_cardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardno = edt_cardnumber.getText().toString().trim();
                String confirm_cardno = edt_confirm_cardnumber.getText().toString().trim();
                if (cardno.length() < minimumNoAllowed) {

                    imgCardNoStatus.setVisibility(View.GONE);
                    if (minimumNoAllowed == maximumNoAllowed) {
                        edt_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.digit));
                    } else {
                        edt_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + "\n" + getString(R.string.card_number));
                    }
                    edt_cardnumber.requestFocus();
                } else if (confirm_cardno != null && (confirm_cardno.length() == minimumNoAllowed || confirm_cardno.length() == maximumNoAllowed)) {
                    if (confirm_cardno.equals(cardno)) {
                        new ValidateMemberNumber(cardno).execute();
                    } else {
                        imgCardNoStatus.setVisibility(View.GONE);
                        edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
                        edt_confirm_cardnumber.requestFocus();

                    }
                } else {
                    imgCardNoStatus.setVisibility(View.GONE);
                    if (minimumNoAllowed == maximumNoAllowed) {
                        edt_confirm_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.confirm_card_no));
                    } else {
                        edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + getString(R.string.confirm_card_no));
                    }
                    edt_confirm_cardnumber.requestFocus();
                }

            }
        });
        // Pressing Done on the confirm PIN runs the full form check, then registers only if the
        // server already accepted the card; otherwise it shows the not-valid dialog. It returns
        // true for Done even when the checks fail, which consumes the action; every other action
        // returns false.
        edt_confirm_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation() == true) {
                        if (isCardValid == true) {
                            new registerAsync().execute();
                        } else {
                            AlertUtil.showInfoDialog(context, getString(R.string.card_no_not_valid));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Same Done handling as the confirm PIN field, attached to the Submit view.
        txt_btn_signUp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation() == true) {
                        if (isCardValid == true) {
                            new registerAsync().execute();
                        } else {
                            AlertUtil.showInfoDialog(context, getString(R.string.card_no_not_valid));
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);

        relRegisterContainer = (RelativeLayout) findViewById(R.id.relRegisterContainer);

        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        // The language row starts hidden and becomes visible only when
        // Utility.isSpanishLanguageSupport is set; a view that is GONE receives no taps.
        linLocalization.setVisibility(View.GONE);
        linLocalization.setOnClickListener(this);
        if (Utility.isSpanishLanguageSupport) {
            linLocalization.setVisibility(View.VISIBLE);
        }

        lblUserName = (TextView) findViewById(R.id.lblUserName);

        txt_apply_terms = (TextView) findViewById(R.id.txt_apply_terms);
        txt_apply_terms.setOnClickListener(this);


        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);


    }

    /**
     * The card field's window token identifies this activity's window, so the soft keyboard is
     * closed whichever field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_cardnumber.getWindowToken(), 0);
    }

    /**
     * Builds a two-part label: "Birthday" (characters 0 to 8) in the book font and black, and "
     * (For Special Offers)" (8 to 29) in the oblique font and text_gray. Both fonts are loaded
     * from assets on every call.
     */
    private void applyCustomFontToSpinner() {
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface subTextFont = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");
        String email = "Birthday" + " (For Special Offers)";
        SpannableStringBuilder SS = new SpannableStringBuilder(email);
        SS.setSpan(new CustomTypefaceSpan("", mainFont), 0, "Birthday".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", subTextFont), "Birthday".length(), "Birthday".length() + " (For Special Offers)".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, "Birthday".length(), 0);
        SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), "Birthday".length(), "Birthday".length() + " (For Special Offers)".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_birthday.setText(SS);
    }

    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
    }

    /**
     * Colours only the last character red, for example the "*" in "Name*". Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. An empty string would give a start of -1, and setSpan
     * rejects that.
     */
    public Spannable getSpannableString(String string) {
        Spannable normalText = new SpannableString(string);
        int end = string.length();
        normalText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), end - 1, end, 33);

        return normalText;
    }

    /**
     * Same two-font scheme as the birthday label. "Email*" uses the book font, and index 5 to 6,
     * the asterisk, is red. The text after it is oblique and gray.
     */
    public void getSpannableStringForEmail() {
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface subTextFont = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");
        String email = "Email" + "*" + " (This will be your usrername)";
        SpannableStringBuilder SS = new SpannableStringBuilder(email);
        SS.setSpan(new CustomTypefaceSpan("", mainFont), 0, "Email*".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", subTextFont), "Email*".length(), "Email*".length() + " (This will be your usrername)".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 6, 0);
        SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), "Email*".length(), "Email*".length() + " (This will be your usrername)".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_email.setText(SS);
    }

    /**
     * Routes each registered tap by view ID. Back and Cancel both just finish the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linLocalization:
                Intent intent = new Intent(context, ChooseLanguageActivity.class);
                // fromHome=false tells ChooseLanguageActivity it was opened from sign-up; on
                // return, onResume relabels this screen in the newly chosen language.
                intent.putExtra("fromHome", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
                break;
            case R.id.txtBack:
                finish();
                break;
            case R.id.txt_apply_terms:
                Intent intentLogin = new Intent(context, SupportActivity.class);
                // Opens SupportActivity with the PrivacyPolicy flag set, from the terms line under
                // the Submit button.
                intentLogin.putExtra("PrivacyPolicy", true);
                startActivity(intentLogin);
                break;
            case R.id.txt_scan_rewardcard:
                // The Utility flag is raised before scanning starts. The scan result comes back
                // through onActivityResult.
                Utility.isRegisterWithMyCard = true;
                // Launches the ZXing scanner with CustomScannerActivity as the capture screen and
                // without locking orientation.
                new IntentIntegrator(RegisterWithMyCardActivity.this).setOrientationLocked(false).setCaptureActivity(CustomScannerActivity.class).initiateScan();
                break;
            case R.id.txt_btn_cancel:
                finish();
                break;
            case R.id.txt_btn_signUp:
                // Registration starts as soon as checkValidation passes.
                if (checkValidation() == true) {
                    new registerAsync().execute();
                }
                break;
            case R.id.txt_pStore:
                // The picker opens only when the store list loaded with at least one name;
                // otherwise an info dialog says no preferred store is available.
                if (stringArrayAdapter != null && stringArrayAdapter.size() > 0) {
                    displayPreferredStoreList(stringArrayAdapter, 0);
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.error_prefreed_store_not_available));
                }
                break;

        }
    }


    /**
     * Shows a list dialog of names. Code 0 treats the pick as a store choice, and any other code
     * writes the pick to the gender field. Inside this method, stringArrayAdapter is a local
     * ArrayAdapter that hides the field of the same name. The dialog dims the screen behind it to
     * 20 %, has a transparent background, and does not resize for the keyboard.
     */
    public void displayPreferredStoreList(final ArrayList<String> storeName, final int code) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(back);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, storeName);

        listView.setAdapter(stringArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first, then the pick is applied to the chosen field.
                dialog.dismiss();
                String selectedStore = storeName.get(position);
                if (code == 0) {
                    selectedLocationPosition = position;
                    // The position indexes getClientStoresArrayList directly. This works because
                    // the name list was built from that list in the same order, so picking the
                    // second name (position 1) yields the ID of getClientStoresArrayList.get(1).
                    clientStoreId = getClientStoresArrayList.get(position).getClientStoreId();

                    txt_pStore.setText(selectedStore);

                } else {
                    txt_selected_gender.setText(selectedStore);
                }


            }
        });
        // Showing a dialog for a finishing activity fails with a bad window token, so the dialog
        // is shown only while the activity is alive and the dialog is not already open.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first problem. The order is: card number,
     * confirm card, match, first name, last name, zip, store, email, PIN, confirm PIN, PIN match.
     * The failing field gets an error and focus, and false is returned. chk is true whenever the
     * end is reached.
     */
    private boolean checkValidation() {
        boolean chk = true;
        String cardno = edt_cardnumber.getText().toString().trim();
        String confirm_cardno = edt_confirm_cardnumber.getText().toString().trim();
        String name = edt_fname.getText().toString().trim();
        String lname = edt_lname.getText().toString().trim();
        String zip = edt_zip.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        String pin = edt_pin.getText().toString().trim();
        String confirm_pin = edt_confirm_pin.getText().toString().trim();
        // Messages come from resources wrapped in the saved locale, so they match the language
        // picked in ChooseLanguageActivity.
        Context wrapper = LocaleHelper.setLocale(RegisterWithMyCardActivity.this, PrefUtils.getPrefLocale(context));
        Resources resources = wrapper.getResources();

        if (TextUtils.isEmpty(cardno)) {
            edt_cardnumber.setError(resources.getString(R.string.error_enter_card_number));
            edt_cardnumber.requestFocus();
            return false;
        } else if (cardno.length() < minimumNoAllowed) {
            // min equals max here, so printing maximumNoAllowed shows the same number as
            // minimumNoAllowed would.
            if (minimumNoAllowed == maximumNoAllowed) {
                edt_cardnumber.setError(resources.getString(R.string.please_enter) + maximumNoAllowed + resources.getString(R.string.digit));
            } else {
                edt_cardnumber.setError(resources.getString(R.string.please_enter_minimum) + minimumNoAllowed + "\n" + resources.getString(R.string.card_number));
            }
            edt_cardnumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirm_cardno)) {
            edt_confirm_cardnumber.setError(resources.getString(R.string.errore_enter_confirm_card_no));
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (confirm_cardno.length() < minimumNoAllowed) {
            if (minimumNoAllowed == maximumNoAllowed) {
                edt_confirm_cardnumber.setError(resources.getString(R.string.please_enter) + maximumNoAllowed + resources.getString(R.string.confirm_card_no));
            } else {
                edt_confirm_cardnumber.setError(resources.getString(R.string.please_enter_minimum) + minimumNoAllowed + resources.getString(R.string.confirm_card_no));
            }
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (!confirm_cardno.equals(cardno)) {
            edt_confirm_cardnumber.setError(resources.getString(R.string.card_no_not_match));
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(name)) {
            edt_fname.setError(resources.getString(R.string.error_firstname));
            edt_fname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(lname)) {
            edt_lname.setError(resources.getString(R.string.error_lastname));
            edt_lname.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(zip) && zip.length() != 5) {
            edt_zip.setError(resources.getString(R.string.enter_5_digit_zip_code));
            edt_zip.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(txt_pStore.getText().toString())) {

            AlertUtil.showInfoDialog(context, resources.getString(R.string.error_choose_store));
            return false;
        } else if (TextUtils.isEmpty(email)) {
            edt_email.setError(resources.getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        } else if (!email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            edt_email.setError(resources.getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(pin)) {
            // Comparing passwordMinLength with Utility.passwordLengthMin decides whether the
            // message says password or PIN.
            if (passwordMinLength == Utility.passwordLengthMin) {
                edt_pin.setError(resources.getString(R.string.key_enterPassword));
            } else {
                edt_pin.setError(resources.getString(R.string.error_pin));
            }
            edt_pin.requestFocus();
            return false;
        } else if (pin.length() < passwordMinLength) {
            edt_pin.setError(passwordValidationMsg);
            edt_pin.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirm_pin)) {
            if (passwordMinLength == Utility.passwordLengthMin) {
                edt_confirm_pin.setError(resources.getString(R.string.key_enterConfirmPassword));
            } else {
                edt_confirm_pin.setError(resources.getString(R.string.error_confirm_pin));
            }
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!confirm_pin.equals(pin)) {
            if (passwordMinLength == Utility.passwordLengthMin) {
                edt_confirm_pin.setError(resources.getString(R.string.key_matchPasswordValidation));
            } else {
                edt_confirm_pin.setError(resources.getString(R.string.key_matchPINValidation));
            }
            edt_confirm_pin.requestFocus();
            return false;
        }
        return chk;
    }


    /**
     * Tints every compound drawable (left, top, right, bottom) with SRC_IN, so each icon keeps its
     * shape but takes the given colour. Null slots are skipped. From API 23 the colour comes from
     * Context.getColor, and earlier versions use Resources.getColor.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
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

    /**
     * EditText overload with the same body. Java picks it for EditText arguments because it is the
     * more specific match.
     */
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


    /**
     * Loads the selectable stores with a blocking progress dialog and fills the parallel name and
     * store lists that the store picker and registration rely on.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String alertMessage = Utility.showError(error, context);
            if (alertMessage != null)
                AlertUtil.showInfoDialog(context, alertMessage);
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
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
            // An error code of "1" is treated as success. Names are added in the same order as
            // getClientStoresArrayList, which keeps picker positions and store IDs aligned.
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                stringArrayAdapter = new ArrayList<>();
                getClientStoresArrayList = responseGetClientStore.getGetClientStores();
                for (int i = 0; i < responseGetClientStore.getGetClientStores().size(); i++) {
                    stringArrayAdapter.add(responseGetClientStore.getGetClientStores().get(i).getClientStoreName());
                }
                // With exactly one store, it is selected right away and its ID stored. With
                // several stores, the field is made clickable and tinted again so the user can
                // choose.
                if (stringArrayAdapter != null && stringArrayAdapter.size() == 1) {
                    clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
                    txt_pStore.setText(stringArrayAdapter.get(0));
                } else {
                    txt_pStore.setOnClickListener(RegisterWithMyCardActivity.this);
                    setTextViewDrawableColor(txt_pStore, R.color.app_green);

                }
            } else {
                // On any other code the server's details are shown only when non-empty; an
                // exception while reading them is just logged.
                try {
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs off the main thread and sends an empty CommonPostRequest to the store endpoint.
         */
        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
        }
    }

    /**
     * Registration call. The constructor runs on the main thread and copies every form value into
     * a RequestRegisterNewUser, so doInBackground never touches a view.
     */
    public class registerAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestRegisterNewUser requestRegisterUser;

        public registerAsync() {
            // The secure ANDROID_ID of this device goes into the request's device-type field.
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String cardno = edt_cardnumber.getText().toString().trim();
            String confirm_cardno = edt_confirm_cardnumber.getText().toString().trim();
            int cardno_length = cardno.length();
            String name = edt_fname.getText().toString().trim();
            String lname = edt_lname.getText().toString().trim();
            String zip = "";
            // An empty zip is sent as "" instead of being left unset.
            if (!TextUtils.isEmpty(edt_zip.getText().toString().trim())) {
                zip = edt_zip.getText().toString().trim();
            }
            String email = edt_email.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            String confirm_pin = edt_confirm_pin.getText().toString().trim();
            RequestRegisterNewUser requestRegisterNewUser = new RequestRegisterNewUser();
            requestRegisterNewUser.setMemberNumber(cardno);
            requestRegisterNewUser.setUserName(email);
            requestRegisterNewUser.setPassword(pin);
            requestRegisterNewUser.setFirstName(name);
            requestRegisterNewUser.setLastName(lname);
            requestRegisterNewUser.setDeviceType(android_id);
            // Utility.device_id and clientStoreId both go through Integer.parseInt, which throws
            // NumberFormatException on null or non-numeric text. A store must therefore be chosen
            // before this task is constructed.
            requestRegisterNewUser.setDeviceId(Integer.parseInt(Utility.device_id));
            requestRegisterNewUser.setZipCode(zip);
            requestRegisterNewUser.setCustomerId(1);
            requestRegisterNewUser.setClientStoreId(Integer.parseInt(clientStoreId));
            this.requestRegisterUser = requestRegisterNewUser;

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String alertMessage = Utility.showError(error, context);
            if (alertMessage != null)
                AlertUtil.showInfoDialog(context, alertMessage);
        }

        @Override
        public void onSuccess(CommonResponse responseRegister) {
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
            // Code "1" means the account exists, so loginAsync is started at once and reads the
            // same email and PIN again from the fields.
            if (responseRegister.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Register with card", "Register successfully", "Register successfully");
                new loginAsync().execute();

            } else {
                // A failed registration leaves the form as it is and shows the server's details if
                // there are any.
                try {
                    if (responseRegister.getErrorMessage().getErrorDetails() != null && !responseRegister.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseRegister.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().createNewUserRegistration(requestRegisterUser);
        }
    }

    /**
     * Server check of a card number. onPreExecute clears the errors on both card fields, and the
     * reply sets isCardValid and shows a tick or cross icon next to the card field.
     */
    public class ValidateMemberNumber extends BaseRestAsyncTask<Void, ValidateMemberNumberResponse> {
        Dialog progressbarfull;
        String cardnumber;

        public ValidateMemberNumber(String cardnumber) {
            // The card number is stored for doInBackground and also included in the tracked event
            // text.
            int cardLength = cardnumber.length();
            this.cardnumber = cardnumber;
            Utility.trackEvent("Register with card", "check whether " + cardnumber + " is correct or not", "Check is card number valid");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            edt_cardnumber.setError(null);
            edt_confirm_cardnumber.setError(null);

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // A network failure counts as an invalid card, so the Done handlers will refuse to
            // register until a later check succeeds.
            isCardValid = false;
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
            String alertMessage = Utility.showError(error, context);
            if (alertMessage != null)
                AlertUtil.showInfoDialog(context, alertMessage);
        }

        @Override
        public void onSuccess(ValidateMemberNumberResponse validateMemberNumberResponse) {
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
            // Code "1" shows the tick icon and moves focus to the first-name field. Any other code
            // shows the cross icon and leaves focus where it is.
            if (validateMemberNumberResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Register with card", "Card number is correct", "Card number is correct");
                isCardValid = true;
                imgCardNoStatus.setVisibility(View.VISIBLE);
                imgCardNoStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_right_card_no));
                edt_fname.requestFocus();

            } else {
                Utility.trackEvent("Register with card", "Card number is incorrect", "Card number is incorrect");
                isCardValid = false;
                imgCardNoStatus.setVisibility(View.VISIBLE);
                imgCardNoStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wrong_card_no));
            }
        }

        @Override
        protected Result<ValidateMemberNumberResponse> doInBackground(Void... params) {

            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The card number travels as its own argument, alongside an empty CommonPostRequest.
            return PetesFreshApiService.getInstance().validateMemberNumberResponse(cardnumber, commonPostRequest);
        }
    }

    /**
     * Login with the just-registered email and PIN. On success it stores the session and replaces
     * this screen with HomeActivity.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        public loginAsync() {
            // When no FCM token is stored, one is requested. getToken completes asynchronously and
            // its listener runs after this constructor returns, so this login sends whatever token
            // value was stored before, and the fetched token is saved for later use.
            if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                String token = task.getResult();
                                PrefUtils.setPrefDeviceToken(context, token);
                                Log.d("Registration id", token);
                            }
                        });
            }
            // Email and PIN are read again from the form, so they are the same trimmed values that
            // registerAsync sent.
            String email = edt_email.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            RequestLogin requestLogin = new RequestLogin();
            requestLogin.setUserName(email);
            requestLogin.setPassword(pin);
            requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestLogin.setDeviceId(Utility.device_id);
            // Customer ID, OS name and registration ID are fixed strings set here.
            requestLogin.setCustomerId("1");
            requestLogin.setMobileOS("android");
            requestLogin.setDeviceRegistrationId("1.0.4");
            // OS version is the kernel version followed by the build incremental in parentheses,
            // and the model is Build.MODEL followed by Build.PRODUCT in parentheses.
            requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")");
            requestLogin.setMobileModel(android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
            this.requestLogin = requestLogin;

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String alertMessage = Utility.showError(error, context);
            if (alertMessage != null)
                AlertUtil.showInfoDialog(context, alertMessage);
        }

        @Override
        public void onSuccess(ResponseLogin responseLogin) {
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
            // Success needs both code "1" and a non-empty member number; code "1" with no member
            // number shows member_no_error instead.
            if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(responseLogin.getMemberNumber())) {
                    // The user ID is the server user ID and the member number joined by an
                    // underscore, for example 42 and 12345678901 give "42_12345678901".
                    MyApplication.getInstance().setUserId(responseLogin.getUserId() + "_" + responseLogin.getMemberNumber());
                    Utility.trackEvent("Set is Remember", "is Remember false", "set remember login credentials");
                    PrefUtils.setPrefIsGuestUser(context, false);
                    // Guest mode and remember-login are both turned off before the response and
                    // PIN are saved.
                    PrefUtils.setPrefIsReminder(context, false);
                    PrefUtils.setUser(context, responseLogin);
                    PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());
                    Intent intents = new Intent(context, HomeActivity.class);
                    startActivity(intents);
                    // finish() removes the sign-up screen, so Back from HomeActivity does not
                    // return to it.
                    finish();

                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }
            } else {
                try {
                    if (responseLogin.getErrorMesasge().getErrorDetails() != null && !responseLogin.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseLogin.getErrorMesasge().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }

    /**
     * Runs the same three-way card check as the text watchers without waiting for an edit.
     * onActivityResult calls it after a scan has filled both fields.
     */
    public void checkCardNoValid() {
        String cardno = edt_cardnumber.getText().toString().trim();
        String confirm_cardno = edt_confirm_cardnumber.getText().toString().trim();
        if (cardno.length() < minimumNoAllowed) {
            imgCardNoStatus.setVisibility(View.GONE);
            if (minimumNoAllowed == maximumNoAllowed) {
                edt_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.digit));
            } else {
                edt_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + "\n" + getString(R.string.card_number));
            }
            edt_cardnumber.requestFocus();
        } else if (confirm_cardno != null && (confirm_cardno.length() == minimumNoAllowed || confirm_cardno.length() == maximumNoAllowed)) {
            if (confirm_cardno.equals(cardno)) {
                new ValidateMemberNumber(cardno).execute();
            } else {
                imgCardNoStatus.setVisibility(View.GONE);
                edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
                edt_confirm_cardnumber.requestFocus();
            }
        } else {
            imgCardNoStatus.setVisibility(View.GONE);
            if (minimumNoAllowed == maximumNoAllowed) {
                edt_confirm_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.confirm_card_no));
            } else {
                edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum) + minimumNoAllowed + getString(R.string.confirm_card_no));
            }
            edt_confirm_cardnumber.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // IntentIntegrator.parseActivityResult returns null for results that did not come from a
        // scan, and those fall through to the superclass. A null getContents means the user
        // cancelled the scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        // The result is parsed again here, and only this block copies the scanned value into the
        // form.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        //check we have a valid result
        if (scanningResult != null) {
            //get content from Intent Result
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
                String scanContent = scanningResult.getContents();
                // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is checked
                // separately. Content with any letter or symbol is refused with an info dialog.
                if (!TextUtils.isEmpty(scanContent) && TextUtils.isDigitsOnly(scanContent)) {
                    // Each setText fires that field's watcher. The confirm field is filled first,
                    // so when the card field changes the two values are already equal.
                    edt_confirm_cardnumber.setText(scanContent);
                    edt_cardnumber.setText(scanContent);
                    // Errors that the watchers raised in between are cleared before
                    // checkCardNoValid runs the card check again on the final values.
                    edt_cardnumber.setError(null);
                    edt_confirm_cardnumber.setError(null);
                    checkCardNoValid();
                } else {
                    AlertUtil.showInfoDialog(context, context.getString(R.string.lbl_scanno_only));
                }

            }
        } else {
            //not a scan result
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Wraps the base context with LocaleHelper so this activity's resources follow the saved
     * locale from the moment it is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));

    }

    /**
     * Labels are refreshed on every resume, including the return from ChooseLanguageActivity, so a
     * language change shows up without recreating the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLocalization();
    }

    /**
     * Resets every hint, label and button text from resources in the saved locale. It also resets
     * passwordValidationMsg, so later validation errors appear in the same language.
     */
    private void setLocalization() {

        Context wrapper = LocaleHelper.setLocale(RegisterWithMyCardActivity.this, PrefUtils.getPrefLocale(context));
        Resources resources = wrapper.getResources();
        // The two known locales get their language's own name as a fixed label; any other value
        // shows the generic choose-language prompt.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("English");
        } else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("Espa\u00f1ol");
        } else {
            lblChooseLan.setText(resources.getString(R.string.lbl_choose_language));
        }
        txt_scan_rewardcard.setText(resources.getString(R.string.click_here_to_scan) + resources.getString(R.string.app_name) + resources.getString(R.string.reward_card_barcode));
        edt_cardnumber.setHint(resources.getString(R.string.enter_card_number));
        edt_confirm_cardnumber.setHint(resources.getString(R.string.confirm_card_number));
        edt_fname.setHint(resources.getString(R.string.first_name));
        edt_lname.setHint(resources.getString(R.string.last_name));
        edt_zip.setHint(resources.getString(R.string.zip_code));
        txt_pStore.setHint(resources.getString(R.string.lbl_preferred_store));
        edt_email.setHint(resources.getString(R.string.email_address));
        lblUserName.setText(resources.getString(R.string.this_will_be_your_username));
        // Hints follow the same password or PIN mode that setContent chose for the input type.
        if (Utility.isPasswordValidation) {
            edt_pin.setHint(resources.getString(R.string.key_Password));
            edt_confirm_pin.setHint(resources.getString(R.string.key_ConfirmPassword));
            passwordValidationMsg = resources.getString(R.string.key_invalidatePasswordMsgDetails);
        } else {
            edt_pin.setHint(resources.getString(R.string._4_digit_pin));
            edt_confirm_pin.setHint(resources.getString(R.string.confirm_pin));
            passwordValidationMsg = resources.getString(R.string.error_4_digit_pin);
        }
        txt_btn_signUp.setText(resources.getString(R.string.submit));
        txt_btn_cancel.setText(resources.getString(R.string.cancel));
        txtToolbarTitle.setText(resources.getString(R.string.sign_up));
        // Only the part after the lead-in text is coloured text_blue, so the span runs from the
        // lead-in's length to the end. For a 30-character lead-in in a 60-character line,
        // characters 30 to 60 are blue. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        String agree = resources.getString(R.string.key_BytappingSubmitIagree) + resources.getString(R.string.key_TCandPP);
        Spannable choiceAgree = new SpannableString(agree);
        choiceAgree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_blue)),
                resources.getString(R.string.key_BytappingSubmitIagree).length(), agree.length(), 33);
        txt_apply_terms.setText(choiceAgree, TextView.BufferType.SPANNABLE);
    }
}
