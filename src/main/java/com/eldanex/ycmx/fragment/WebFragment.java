/*
 * Hosts a WebView that loads the URL from the application config, or a fixed address when no
 * config exists. onCreateView inflates the layout, enables JavaScript and DOM storage, and
 * attaches the WebView clients and this fragment as download listener before loading. Navigations
 * whose URL starts with a given scheme prefix, and every download, are handed to other apps
 * through ACTION_VIEW intents. Back presses step through the WebView history first.
 */
package com.eldanex.ycmx.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.app.MyApplication;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.R;

public class WebFragment extends BaseFragment implements DownloadListener {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.bindView = inflater.inflate(R.layout.fragment_web, container, false);


        // Fallback used only while MyApplication.CONFIG is null; a present config always replaces
        // it.
        url = "http://www.baidu.com";

        if(MyApplication.CONFIG != null){
            url = MyApplication.CONFIG.getWebUrl();
        }

        webView = (WebView) findView(R.id.Fragment_Web_WebView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(this);
        webView.loadUrl(url);

        this.hideOnBack();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns true when a history step was consumed; false leaves the back press to the caller.
     */
    @Override
    public boolean onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Opened externally only when the matching package is installed; otherwise false lets
            // the WebView try to load the URL itself.
            if(url.startsWith("taobao")){
                if(AppUtils.isPackageInstalled(getActivity().getApplicationContext(),"com.taobao.taobao")){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so such pages are never shown.
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The agent, disposition, MIME type and length are ignored; only the URL goes to the
        // viewing app.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
