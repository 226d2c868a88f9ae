/*
 * Shows a privacy policy page in a WebView under a toolbar with a back button. onCreate sets up
 * the toolbar, binds the layout, WebView and progress bar, and calls renderWebPage with a fixed
 * address. renderWebPage installs a client that shows the progress bar when a page starts loading
 * and a chrome client that advances it and hides it at 100. It then enables JavaScript and loads
 * the page.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private WebView webViewPrivacyPolicy;

    private Context mContext;
    private Activity mActivity;
    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayout;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvheader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvheader.setText("Privacy Policy");
        imgBack.setVisibility(View.VISIBLE);
        tvheader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContext = getApplicationContext();
        mActivity = PrivacyPolicyActivity.this;

        mRelativeLayout = findViewById(R.id.rl);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.pb);


        renderWebPage("https://service-host.example/anyhelp/privacyPolicy.php");

    }

    protected void renderWebPage(String urlToRender) {
        // The clients are installed before loadUrl so that the first page's callbacks reach them.
        // Setting a WebViewClient also makes links open inside this WebView instead of an external
        // browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page Started Loading
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // newProgress runs from 0 to 100 and is copied straight into the bar.
                mProgressBar.setProgress(newProgress);
                // The bar is hidden only at exactly 100, and onPageStarted shows it again for each
                // new page.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Enabled before loadUrl so that scripts on the first page can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(urlToRender);
    }
}
