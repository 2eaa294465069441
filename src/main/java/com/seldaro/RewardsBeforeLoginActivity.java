/*
 * Shows a rewards screen for users who are not logged in. Its button opens LoginActivity, and its
 * back image acts like the system back key. The base context is wrapped by LocaleHelper.
 */
package com.seldaro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaro.Utils.LocaleHelper;

public class RewardsBeforeLoginActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_btn_rewards;
    Context context;
    LinearLayout linRewardsContainer;
    ImageView txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_before_login);
        setContent();
    }

    public void setContent() {
        context = this;
        txt_btn_rewards = findViewById(R.id.txt_btn_rewards);
        txt_btn_rewards.setOnClickListener(this);

        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        linRewardsContainer = findViewById(R.id.linRewardsContainer);

    }

    @Override
    public void onClick(View v) {
        // Login starts without finishing this screen, so backing out of login returns here.
        switch (v.getId()) {
            case R.id.txt_btn_rewards:
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.txtBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Whatever context LocaleHelper.onAttach returns becomes this activity's base, so its
        // resources resolve through that context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
