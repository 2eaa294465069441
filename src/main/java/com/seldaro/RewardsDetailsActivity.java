/*
 * Displays one reward passed as the serializable extra Details, which RewardsActivity sends.
 * Title, details text, image and valid UPCs are each shown only when non-null and non-empty. The
 * additional-details heading starts hidden and appears if details or UPCs are present. Opening the
 * screen and pressing its back image both log analytics events through Utility.trackEvent.
 */
package com.seldaro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetRewardsListResponse;

public class RewardsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView txtBack;
    TextView txtToolbarTitle, txtProductTitle, txtProductDetails, txtUpc;
    TextView additionalDetails;
    GetRewardsListResponse.LMRewards specials;
    ScrollView linRewardDetails;
    ImageView specialProductImage;
    RelativeLayout imgContainer;
    LinearLayout linRewardsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Zero insets let the custom toolbar content start at the very edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        Intent intent = getIntent();
        // Null when the extra is missing. The view setup below still runs, but no reward data is
        // filled in.
        specials = (GetRewardsListResponse.LMRewards) intent.getSerializableExtra("Details");

        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtProductTitle = findViewById(R.id.txtProductTitle);
        txtProductDetails = findViewById(R.id.txtProductDetails);
        txtUpc = findViewById(R.id.txtUpc);
        additionalDetails = findViewById(R.id.additionalDetails);

        additionalDetails.setVisibility(View.GONE);

        specialProductImage = findViewById(R.id.specialProductImage);
        linRewardDetails = findViewById(R.id.linRewardDetails);
        imgContainer = findViewById(R.id.imgContainer);
        linRewardsContainer = findViewById(R.id.linRewardsContainer);

        if (specials != null) {
            // Text is blanked first, so an empty title or details string leaves an empty view
            // rather than layout placeholder text.
            txtProductTitle.setText("");
            txtProductDetails.setText("");

            // Details and UPC views start hidden. The checks below reveal each one only when the
            // reward has that value.
            txtProductDetails.setVisibility(View.GONE);
            txtUpc.setVisibility(View.GONE);

            if (specials.getTitle() != null && !specials.getTitle().equalsIgnoreCase(""))
                txtProductTitle.setText(specials.getTitle());

            Utility.trackEvent(getClass().getSimpleName(), "View rewards details of " +
                    specials.getTitle(), "View rewards details screen");

            // Either non-empty details or non-empty UPCs make additionalDetails visible, so it
            // appears if at least one of the two is shown.
            if (specials.getRewardDetails() != null && !specials.getRewardDetails().equalsIgnoreCase("")) {
                txtProductDetails.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtProductDetails.setText(specials.getRewardDetails());
            }

            // The image is requested only for a non-empty URL. Otherwise the view keeps whatever
            // the layout sets.
            if (specials.getImageUrl() != null && !specials.getImageUrl().equalsIgnoreCase("") )
                Utility.bindImage(context, specials.getImageUrl(), specialProductImage);

            if (specials.getValidUPCs() != null && !specials.getValidUPCs().equalsIgnoreCase("")) {
                txtUpc.setVisibility(View.VISIBLE);
                additionalDetails.setVisibility(View.VISIBLE);
                txtUpc.setText(specials.getValidUPCs());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                // The analytics event is logged before onBackPressed closes the screen.
                Utility.trackEvent(getClass().getSimpleName(), "Press Back on rewards details screen",
                        "Close rewards details screen");
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
