/*
 * Hosts a WebView page whose address and title come from the web_url and web_title intent extras.
 * initData finds the views and sets the title; initView configures the WebView, attaches clients
 * that drive the progress bar and the title, and loads the page. http and https links stay inside
 * the WebView, while other schemes and downloads go to other apps through ACTION_VIEW. Back steps
 * through page history first, then needs two presses to exit.
 */
package com.talsabex.drshop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    ProgressBar progressBar;

    WebView webView;
    TextView tvTitle;

    /**
     * Time in ms of the last Back press that showed the exit hint. Starting at 0 makes the first
     * such press always show the hint.
     */
    private long lastBackPressTime;

    @Override
    public void initData() {
        // Pan mode keeps a focused input on the page visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        progressBar = findViewById(R.id.pb_web_base);
        webView = findViewById(R.id.web_base);
        tvTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("web_title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // The chrome client reports progress from 0 to 100, matching this max.
        progressBar.setMax(100);
        String url = getIntent().getStringExtra("web_url");
        // Without a web_url extra, a fixed default address is loaded.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.shop.example";
        }
        WebSettings settings = webView.getSettings();
        //JavaScript
        settings.setJavaScriptEnabled(true);
        //缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Wide viewport together with overview mode fits the page width to the screen on first
        // load.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        //获取页面数据
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);

        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                if (!TextUtils.isEmpty(s)) {
                    // A non-empty page title replaces the one taken from the intent.
                    tvTitle.setText(s);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The bar is hidden after each page finishes and shown again by onPageStarted on
                // the next load.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Both branches return true, so no navigation is left for the WebView to handle
                // itself; http and https URLs are loaded explicitly here.
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    webView.loadUrl(s);
                    return true;
                } else {
                    // Otherwise allow the OS to handle it
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP)
                        e.printStackTrace();
                    }

                    return true;
                }
            }
        });
        // The download URL is handed to ACTION_VIEW so another app performs the download.
        webView.setDownloadListener((s, s1, s2, s3, l) -> {
            downloadFile(s, s1, s2, s3, l);
        });
        webView.loadUrl(url);
        Log.v("帮助类完整连接", url);
    }

    private void downloadFile(String url, String userAgent, String contentDisposition,
                              String mimetype, long contentLength) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records the current page address under "url" in the saved state.
        outState.putString("url", webView.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first, so the exit check below runs only when no back history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The activity exits only when this press comes within 2000 ms of the last hinted
            // press. After a hint at 9000, a press at 10000 exits, while a press at 12500 shows
            // the hint again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                ToastUtils.showShort("再次点击返回键退出");
                lastBackPressTime = System.currentTimeMillis();
            }

        }
    }
}
