package app.share;

import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient; screens override the callbacks they need.
 */
public class WebChromeListener extends WebChromeClient {
}
