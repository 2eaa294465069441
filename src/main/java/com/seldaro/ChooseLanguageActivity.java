/*
 * Lets the user pick English or Spanish, saving the choice to preferences at once and relabelling
 * the Continue button in that language. The locale held when the screen opens is kept in
 * defaultSelected, so a back press undoes any pick. Continue closes the screen only when it was
 * not opened from home. Tapping a row container forwards to its check icon, so both paths share
 * one handler.
 */
package com.seldaro;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;

public class ChooseLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView icMenuLogo;
    String defaultSelected;
    boolean fromHome;

    TextView lblChooseLan, lblSapnishEnglish, lblEnglish, lblContinue;
    ImageView checkEnglish, checkSapnish;

    RelativeLayout relEnglishContainer, relSpanishContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        setContent();
    }

    public void setContent() {
        context = this;
        // The extra defaults to true, so a launch without it is treated as from home and a
        // Continue tap then does nothing.
        fromHome = getIntent().getBooleanExtra("fromHome", true);

        lblSapnishEnglish = (TextView) findViewById(R.id.lblSapnishEnglish);
        lblEnglish = (TextView) findViewById(R.id.lblEnglish);
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);
        lblContinue = (TextView) findViewById(R.id.lblContinue);
        lblContinue.setOnClickListener(this);
        // Hidden until a language is tapped, so Continue only appears after a choice.
        lblContinue.setVisibility(View.GONE);

        checkSapnish = (ImageView) findViewById(R.id.checkSapnish);
        checkEnglish = (ImageView) findViewById(R.id.checkEnglish);

        relEnglishContainer = (RelativeLayout) findViewById(R.id.relEnglishContainer);
        relSpanishContainer = (RelativeLayout) findViewById(R.id.relSpanishContainer);

        checkSapnish.setOnClickListener(this);
        checkEnglish.setOnClickListener(this);

        relEnglishContainer.setOnClickListener(this);
        relSpanishContainer.setOnClickListener(this);

        icMenuLogo = (ImageView) findViewById(R.id.icMenuLogo);

        // Read before any tap can change the preference; onBackPressed writes it back.
        defaultSelected = PrefUtils.getPrefLocale(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lblContinue:
                if (!fromHome) {
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
                }
                break;
            case R.id.checkSapnish:
                lblContinue.setVisibility(View.VISIBLE);
                // Saving first matters: setLocalization reads the locale back from preferences
                // rather than taking it as an argument.
                PrefUtils.setPrefLocale(context, Utility.spanish_local);
                setLocalization();

                // The chosen icon is tinted green and the other grey, so exactly one looks
                // selected.
                checkSapnish.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
                checkEnglish.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
                break;
            case R.id.checkEnglish:
                lblContinue.setVisibility(View.VISIBLE);
                PrefUtils.setPrefLocale(context, Utility.english_local);
                setLocalization();

                checkEnglish.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
                checkSapnish.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
                break;
            case R.id.relEnglishContainer:
                // performClick runs the checkEnglish case of this same handler.
                checkEnglish.performClick();
                break;
            case R.id.relSpanishContainer:
                checkSapnish.performClick();
                break;
            default:
                break;
        }
    }

    private void setLocalization() {
        // Builds resources for the stored locale, so only this label is read in the newly chosen
        // language while the rest of the screen keeps its current text.
        Resources resources = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();
        lblContinue.setText(resources.getString(R.string.continue_in_english));
    }

    @Override
    public void onBackPressed() {
        // Restores the locale stored when the screen opened, so leaving by back discards any
        // language tapped here.
        PrefUtils.setPrefLocale(context, defaultSelected);
        super.onBackPressed();
    }
}
