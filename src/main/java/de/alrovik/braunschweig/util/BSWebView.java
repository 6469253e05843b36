/*
 * A WebView that runs JavaScript and ignores focus and long presses. It never loads links inside
 * the view: every URL the page tries to open is passed to ContentUtils as mail, phone or external
 * URL.
 */
package de.alrovik.braunschweig.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.AppLog;

import util.ContentUtils;

public class BSWebView extends WebView {

  @SuppressLint("SetJavaScriptEnabled")
  public BSWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context)
  {
    AppLog.log("initView in BSWebView");

    getSettings().setJavaScriptEnabled(true);
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // Pages loaded from file URLs may not reach other origins or other files.
    getSettings().setAllowUniversalAccessFromFileURLs(false);
    getSettings().setAllowFileAccessFromFileURLs(false);

    // false clears only the in-memory cache and leaves cached files on disk.
    clearCache(false);
    clearHistory();

    setFocusableInTouchMode(false);
    setFocusable(false);
    // Returning true consumes the long press, so no text selection or context menu starts.
    setOnLongClickListener(BSWebView::consumeLongClick);
    setLongClickable(false);

    // webViewClient is already assigned here because field initializers run after super() returns
    // and before initView is called.
    setWebViewClient(webViewClient);
  }

  private static boolean consumeLongClick(View v) {
    return true;
  }

  protected WebViewClient webViewClient = new WebViewClient()
  {
    @Override
    public boolean shouldOverrideUrlLoading( WebView view, String url ) {
      AppLog.log("shouldOverrideUrlLoading BSWebView");
      // The mailto: and tel: prefixes are cut off before the call, so tel:123 passes 123 to dial.
      // Other URLs go to openUrl, and returning true keeps this view from navigating.
      if(url.startsWith("mailto:"))
        ContentUtils.sendMail(getContext(), url.substring(7));
      else if(url.startsWith("tel:"))
        ContentUtils.dial(getContext(), url.substring(4));
      else
        ContentUtils.openUrl(getContext(), url);
      return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
      // Every HTTP authentication request, from any host or realm, is answered with the same fixed
      // credentials.
      handler.proceed("HTTP_AUTH_USERNAME", "HTTP_AUTH_PASSWORD");
    }
  };
}
