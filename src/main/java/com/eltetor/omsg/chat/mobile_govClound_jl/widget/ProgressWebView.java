/*
 * Installs its own chrome client in the constructor and forwards two callbacks to an optional
 * client set later. The progress bar is a child view positioned at the top-left of the page.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin horizontal progress bar along its top edge that follows the page's loading
 * progress and hides when the page is done.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private WebChromeClient customClient;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three density-independent pixels; for example density 2.0 gives 6 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's absolute layout params place the bar at x 0, y 0, spanning the full width.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        // Calls super directly so this client is the installed one. A later setWebChromeClient
        // call would replace it and stop the bar from updating.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (customClient != null) {
                    customClient.onProgressChanged(view, newProgress);
                }
            }

            // Only progress and title reach the custom client; its other callbacks are never
            // called.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (customClient != null) {
                    customClient.onReceivedTitle(view, title);
                }
            }
        });
    }

    /**
     * Lets a screen receive the chrome callbacks while the progress bar keeps being updated.
     */
    public void setCustomWebChromeClient(WebChromeClient client) {
        // May be null, and may be set at any time; the forwarding checks for null on every
        // callback.
        customClient = client;
    }
}
