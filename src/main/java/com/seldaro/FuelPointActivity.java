/*
 * Shows a member's points page in an embedded web view placed inside the base activity's frame,
 * with a progress dialog while it loads. initializeUIControl builds the page URL from the stored
 * user's member number, registers this activity as the view's listener and starts the load. The
 * listener callbacks then hide the dialog when loading finishes and show an alert with error
 * details on failure.
 */
package com.seldaro;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.view.AdvancedWebView;

public class FuelPointActivity extends BaseActivity implements AdvancedWebView.Listener {

    Context context;

    AdvancedWebView mWebView;

    private ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //put this screen's layout inside the base activity's frame
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflates into the base activity's frameLayout, so super.onCreate must run first.
        layoutInflater.inflate(R.layout.activity_fuel_point, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {

        context = this;

        txtToolbarTitle.setText("Fuel Points");

        searchContainer.setVisibility(View.GONE);

        // Shown before loading starts. Being non-cancelable, it stays up until onPageFinished
        // dismisses it.
        progDailog = ProgressDialog.show(context, "Loading", "Please wait...", true);
        progDailog.setCancelable(false);

        // The member number comes from the user saved in preferences and is passed as the id query
        // parameter.
        String url = "https://rewards.example/webquery/points.asp?authkey=AUTH_KEY_PLACEHOLDER&id="+PrefUtils.getUser(context).getMemberNumber()+"&json=0";

        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        mWebView.setListener(this, this);

        if (!url.contains("http://") && !url.contains("https://")) {
            mWebView.loadUrl("http://" + url);
        } else {
            mWebView.loadUrl(url);
        }

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Once onPageFinished has set progDailog to null, later page starts show no dialog.
        if (progDailog != null) {
            try {
                progDailog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progDailog != null) {
            try {
                // Nulling after dismiss makes this method and onPageStarted skip the dialog for
                // later pages.
                progDailog.dismiss();
                progDailog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The alert shows the error code, description and failing URL together.
        AlertUtil.showInfoDialog(context,"onPageError(errorCode = " + errorCode +  ",  "  +"description = " + description +  ",  "  +"failingUrl = " + failingUrl +  ")");
    }

    /**
     * Download requests, external page requests and mail link clicks are ignored.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onMailLinkClick(String url) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the base activity's isHomeScreenOpen flag each time this screen comes back to the
        // foreground.
        isHomeScreenOpen = false;
    }
}
