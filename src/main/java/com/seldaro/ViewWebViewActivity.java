/*
 * Loads the url extra in a WebView with JavaScript on and hides the spinner when a page finishes.
 */
package com.seldaro;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaro.Utils.LocaleHelper;

/**
 * A web page inside the app: the "url" extra, under the "webTitle" extra (the app's name when
 * there is none). Links open in the same view.
 */
public class ViewWebViewActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressBar1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        String title = getIntent().getStringExtra("webTitle");
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        progressBar1 = findViewById(R.id.progressBar1);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this view; once hidden, the
        // spinner stays hidden for later pages.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar1.setVisibility(View.GONE);
            }
        });
        // Contact links may come without a scheme ("www.example.com").
        String url = getIntent().getStringExtra("url").trim();
        webview.loadUrl(url.contains("://") ? url : "http://" + url);
    }
}
