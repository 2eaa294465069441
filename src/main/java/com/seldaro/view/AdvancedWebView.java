/*
 * Routes WebView callbacks to a single Listener. setListener turns on JavaScript and installs a
 * WebViewClient that forwards page start, page finish and main-frame errors, plus a download
 * listener. Link taps are sorted in shouldOverrideUrlLoading: mailto links and links to another
 * host go to the listener and are not loaded, and every other link loads in place. Until
 * setListener runs, none of these hooks exist.
 */
package com.seldaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports its page events to a Listener: page start, finish and error, downloads,
 * mailto: links, and links to a host other than the page's own.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);

        void onMailLinkClick(String url);
    }

    /**
     * Every callback reads this field. Each setListener call replaces it, together with the client
     * and the download listener.
     */
    private Listener listener;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
        // JavaScript is switched on as a side effect of attaching a listener.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdvancedWebView.this.listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AdvancedWebView.this.listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for sub-resources such as images or scripts are dropped, so only a failed
                // page load reaches onPageError.
                if (request.isForMainFrame()) {
                    // getDescription gives a CharSequence, and String.valueOf turns it into the
                    // String the listener takes.
                    AdvancedWebView.this.listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                // Comparing from the literal side means a URI with no scheme compares as false
                // instead of throwing.
                if ("mailto".equalsIgnoreCase(target.getScheme())) {
                    AdvancedWebView.this.listener.onMailLinkClick(target.toString());
                    // Returning true stops the WebView from loading the link itself.
                    return true;
                }
                // This is the host of the page shown now, and it is null before any page has
                // loaded.
                String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                // Example: from a page on host x, a link to host y goes to the listener, while a
                // link to X loads here because case is ignored. If either host is null, as on the
                // first load or for a host-less link, the link loads here.
                if (current != null && target.getHost() != null && !target.getHost().equalsIgnoreCase(current)) {
                    AdvancedWebView.this.listener.onExternalPageRequest(target.toString());
                    return true;
                }
                // Returning false lets the WebView load the link itself.
                return false;
            }
        });
        // The suggested filename is the URL's last path segment, so a URL with no path gives null.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                listener.onDownloadRequested(url, Uri.parse(url).getLastPathSegment(), mimeType, contentLength, contentDisposition, userAgent));
    }
}
