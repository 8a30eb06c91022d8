/*
 * Opens an article in a WebView from a ReadPost passed as JSON in the Post extra and shows its
 * read score above it. The share button builds a ShareConfig whose link is the user's share URL
 * with the encoded article URL and the post ID as query parameters. It downloads the article image
 * on a worker thread, then opens ShareActivity with the QQ and QZone buttons hidden. Back first
 * steps through the WebView history, and downloads and taobao links go to other apps through
 * ACTION_VIEW intents.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.bean.ReadPost;
import com.eldanex.ycmx.bean.ShareConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostWebActivity extends BaseActivity implements DownloadListener {

    private WebView webView;
    private ReadPost postData;

    private ShareConfig shareConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_web);
        Gson gson = AppUtils.createGson();
        // The score text, page URL and share data are all read from this parsed ReadPost.
        this.postData = gson.fromJson(this.getIntent().getStringExtra("Post"), ReadPost.class);
        setTitleText("阅读赚");
        setTitleBarStyle(-1);

        TextView scoreText = (TextView) findViewById(R.id.Activity_PostsWeb_Txt_Score);
        // Two decimals in the default locale, e.g. a score of 0.3 is shown as 0.30.
        scoreText.setText(String.format("有效阅读%.2f友力/次，多转多赚", postData.getReadScore()));

        this.webView = findView(R.id.Activity_PostsWeb_WebView);
        // JavaScript and DOM storage are turned on so pages that rely on scripts and local storage
        // can run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new WebClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(this);
        this.webView.loadUrl(postData.getWxUrl());

        findViewById(R.id.Activity_PostsWeb_Btn_Share).setOnClickListener(v -> {
            shareConfig = new ShareConfig();
            shareConfig.setIcon(postData.getImgUrl());
            String url = null;
            try {
                // The article URL is URL-encoded so its own ? and & become %3F and %26 and cannot
                // split the outer query; the result has the form
                // shareUrl?WxPostUrl=encoded&PostID=id.
                url = String.format("%s?WxPostUrl=%s&PostID=%s", MyApplication.USER_DATA.getShareUrl(),
                        URLEncoder.encode(postData.getWxUrl(), "UTF-8"), postData.getId());
                shareConfig.setUrl(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure the click ends with a toast and no share screen is
                // opened.
                handler.dismissProgress();
                handler.showToast("生成数量失败,请重试");
                return;
            }
            shareConfig.setTitle(postData.getTitle());
            shareConfig.setMark(postData.getSummary());
            shareConfig.setDataType(0);
            handler.showProgress("请稍后");
            new Thread(() -> {
                // The image is fetched off the UI thread; a null return is treated as failure and
                // stops before the share screen opens.
                String iconUrl = AppUtils.downloadFile(shareConfig.getIcon(), shareConfig.buildIconUrl());
                if (iconUrl == null) {
                    handler.dismissProgress();
                    handler.showToast("生成数量失败,请重试");
                    return;
                }
                handler.dismissProgress();
                // The share screen is started on the UI thread only after the download has
                // finished and the progress dialog is dismissed.
                runOnUiThread(() -> {
                    Intent intent = new Intent(PostWebActivity.this, ShareActivity.class);
                    intent.putExtra("HideQQ", true);
                    intent.putExtra("HideQZone", true);
                    // ShareActivity reads this back with getSerializableExtra and then uses
                    // shareWith instead of its default share content.
                    intent.putExtra("ShareConfig", shareConfig);
                    intent.putExtra("Title", "邀请好友阅读赚钱");
                    intent.putExtra("Title2", "阅读越多赚的越多");
                    startActivity(intent);
                });
            }).start();
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any download the page starts is handed to whichever app handles the URL instead of being
        // saved by the WebView.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Returns true only when the WebView had history to step back to, and onKeyDown then consumes
     * the key.
     */
    public boolean goBackIfPossible() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();  // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and falls through to super only once no earlier page
        // remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (goBackIfPossible())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ChromeClient extends WebChromeClient {
    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with taobao open in that app when its package is installed; otherwise
            // false lets the WebView handle the URL itself.
            if (url.startsWith("taobao")) {
                if (AppUtils.isPackageInstalled(getApplicationContext(), "com.taobao.taobao")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }
            return false;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }
}
