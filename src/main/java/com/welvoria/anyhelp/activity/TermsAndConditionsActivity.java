/*
 * Shows the terms-of-use web page in a WebView under a custom toolbar whose back icon closes the
 * screen. onCreate sets up the toolbar, looks up the views and then calls renderWebPage.
 * renderWebPage sets up a client that shows the progress bar when a page starts, and a chrome
 * client that moves the bar with loading progress and hides it at 100. It then enables JavaScript
 * and loads the URL. The back key steps back through the WebView history before leaving the
 * activity.
 */
package com.welvoria.anyhelp.activity;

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

import com.welvoria.anyhelp.R;

public class TermsAndConditionsActivity extends AppCompatActivity {

    private WebView mWebView;
    private Context mContext;
    private Activity mActivity;
    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy-policy layout, so only the title set below tells the two screens
        // apart.
        setContentView(R.layout.activity_privacy_policy);
        Toolbar myToolbar = findViewById(R.id.custom_toolbar_id2);
        TextView mToolbarTitle = myToolbar.findViewById(R.id.tv_header);
        ImageView imageView = myToolbar.findViewById(R.id.tootlbarbackIcon);
        mToolbarTitle.setText("Terms of Use");
        imageView.setVisibility(View.VISIBLE);
        mToolbarTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(myToolbar);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContext = this.getApplicationContext();
        mActivity = this;
        mRelativeLayout =  findViewById(R.id.rl);
        mWebView = findViewById(R.id.web_view);
        // Views must be looked up before renderWebPage, since both web clients reach mProgressBar
        // through this field.
        mProgressBar =  findViewById(R.id.pb);
        // Load the web page in web view
        renderWebPage("https://webhost.example/anyhelp/termsAndCondition.php");
    }

    // This method is used to render a web page in web view
    protected void renderWebPage(String urlToRender){
        // Set a web view client for web view
        mWebView.setWebViewClient(new WebViewClient(){
            // When the page starts to load
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                // Show the progressbar / progress indicator
                mProgressBar.setVisibility(View.VISIBLE);

            }
            // Left empty; the bar is hidden by the chrome client when progress reaches 100, not
            // here.
            public void onPageFinished(WebView view, String url){
            }
        });

        // Set a web chrome client to web view
        mWebView.setWebChromeClient(new WebChromeClient(){
            // newProgress runs from 0 to 100, which also matches the bar's range here, so the
            // value is passed straight through.
            public void onProgressChanged(WebView view, int newProgress){
                mProgressBar.setProgress(newProgress);
                // When page loading finished
                if(newProgress == 100){
                    // Hide the progressbar
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Allow java script
        mWebView.getSettings().setJavaScriptEnabled(true);




        // Load the url
        mWebView.loadUrl(urlToRender);
    }

    @Override
    public void onBackPressed() {

        // canGoBack is true only after a link inside the page was followed; on the first page,
        // back closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();

        }
    }


}
