/*
 * Shows a fixed policy page in a WebView with JavaScript enabled. The back key steps back through
 * the page history before closing the screen, and a load error runs that same back handling.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        // Covers the case where the layout has no view with this id.
        if (this.webView != null) {
            WebView view = this.webView;

            // Pages visited inside the WebView are unwound one at a time before the activity
            // closes.
            if (view.canGoBack()) {
                view = this.webView;
                view.goBack();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);

        this.webView = this.findViewById(R.id.webView);
        WebView view;
        WebSettings settings;
        if (this.webView != null) {
            view = this.webView;
            settings = view.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
        }

        if (this.webView != null) {
            view = this.webView;
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // With no history this closes the activity; after the user has navigated
                    // inside the page, it steps back one page.
                    onBackPressed();
                }
            });
        }

        if (this.webView != null) {
            view = this.webView;
            view.loadUrl("https://policy.example/2019/03/image-crop-n-wallpaper-changer.html");
        }

    }
}
