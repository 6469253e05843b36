/*
 * A WebView with JavaScript off that ignores focus and long presses and loads every link inside
 * itself.
 */
package de.alrovik.braunschweig.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BSWebViewRestricted extends WebView {

  @SuppressLint("SetJavaScriptEnabled")
  public BSWebViewRestricted(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context)
  {
    getSettings().setJavaScriptEnabled(false);
    // Only the in-memory cache is cleared; cached files on disk stay.
    clearCache(false);
    clearHistory();

    setFocusableInTouchMode(false);
    setFocusable(false);
    setOnLongClickListener(BSWebViewRestricted::consumeLongClick);
    setLongClickable(false);

    // The field initializer has already run at this point, so webViewClient is not null.
    setWebViewClient(webViewClient);
  }

  private static boolean consumeLongClick(View v) {
    return true;
  }

  protected WebViewClient webViewClient = new WebViewClient()
  {
    @Override
    public boolean shouldOverrideUrlLoading( WebView view, String url ) {
      // Returning false lets this view load every URL itself rather than passing it elsewhere.
      return false;
    }
  };
}
