/*
 * Shows the title and body of one message, which MessageActivity passes in as the Serializable
 * extra "messages". Each text is trimmed and set only when it is non-null and non-empty, so a
 * missing field keeps the layout's default text. The back image closes the screen and reports an
 * analytics event.
 */
package com.seldaro;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.Utility;
import com.seldaro.models.ResponseMessages;

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ResponseMessages.Messages messages;
    TextView txtMessageTitle, txtMessageDetails;
    LinearLayout linMessageDetails;
    ImageView txtBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setContentInsetsAbsolute(0, 0);
        // Null when the screen is opened without the extra; the check below then leaves both text
        // views untouched.
        messages = (ResponseMessages.Messages) getIntent().getSerializableExtra("messages");
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txtMessageTitle = findViewById(R.id.txtMessageTitle);
        txtMessageDetails = findViewById(R.id.txtMessageDetails);
        linMessageDetails = findViewById(R.id.linMessageDetails);
        if (messages != null) {
            if (messages.getTitle() != null && !messages.getTitle().equalsIgnoreCase("")) {
                txtMessageTitle.setText(messages.getTitle().trim());
            }
            if (messages.getDetails() != null && !messages.getDetails().equalsIgnoreCase("")) {
                txtMessageDetails.setText(messages.getDetails().trim());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                // finish() only schedules the close, so the event below is still reported.
                Utility.trackEvent(getClass().getSimpleName(), "Press Back on message details screen", "Close message details screen");
                break;
        }
    }
}
