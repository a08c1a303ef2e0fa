/*
 * Shows the URL passed in the launching intent, handling it according to its text. Links
 * containing ".pdf" go to an external viewer, links containing image extensions are queued with
 * the system DownloadManager before the screen closes, and anything else loads in the WebView.
 * When no URL is given, the "reason" extra is shown as text instead. The WebView's cache, form
 * data, history, SSL choices and cookies are cleared at creation and again in PageLoadClient's
 * load, start, finish and override callbacks. One progress dialog is shared by onCreate,
 * PageLoadClient and the lifecycle methods, which show it while pages start and dismiss it on
 * finish, back, configuration change and destroy.
 */
package com.zenrerio.selfcare.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.databinding.WebViewBaseBinding;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.PdfViewerMessages;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends BaseActivity {

    /**
     * Generated binding for activity_web_view, giving access to webView and errorTextView.
     */
    WebViewBaseBinding binding;
    private ProgressDialog loadingDialog;
    /**
     * Set from the "urlString" extra and reloaded by onRestart.
     */
    private String currentUrl = "";
    private String errorMessage = "";
    private String pageTitle = "";
    /**
     * Replaced by a new builder for each main-frame error in PageLoadClient.
     */
    AlertDialog.Builder errorDialogBuilder;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        // ProgressDialog.show needs a live window, so the dialog is created only while the
        // activity is not finishing.
        if (!isFinishing()) {
            loadingDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading...");
        // Wipes cache, form data, web storage, history, SSL decisions, cookies and the WebView
        // database files before anything loads, so stored state from earlier sessions does not
        // reach this page.
        binding.webView.clearCache(true);
        binding.webView.clearFormData();
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().flush();
        binding.webView.clearHistory();
        binding.webView.clearSslPreferences();
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeAllCookies(null);
        getApplicationContext().deleteDatabase("webview.db");
        getApplicationContext().deleteDatabase("webviewCache.db");
        binding.webView.clearMatches();
        getBaseContext().deleteDatabase("webview.db");
        getBaseContext().deleteDatabase("webviewCache.db");
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().getJavaScriptEnabled();
        binding.webView.getSettings().setSaveFormData(false);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setLoadsImagesAutomatically(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Remote inspection of page contents is turned on only when the app is built as
        // debuggable.
        if (0 != (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)) {
            binding.webView.setWebContentsDebuggingEnabled(true);
        }

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });

        // PageLoadClient handles navigation, errors and the progress dialog for every page this
        // view loads.
        binding.webView.setWebViewClient(new PageLoadClient());
        Intent intent = getIntent();
        if (intent != null) {
            currentUrl = intent.getStringExtra("urlString");
            errorMessage = intent.getStringExtra("reason");
            pageTitle = intent.getStringExtra("title");
            Log.d("download string", String.valueOf(currentUrl));
        }
        setupActionBar(pageTitle);
        if (currentUrl != null && !currentUrl.equals("")) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.errorTextView.setVisibility(View.GONE);
            if (currentUrl.contains(".pdf") || currentUrl.contains(".PDF")) {
                openPdf(currentUrl);
                // Returns before the final dismiss, because openPdf dismisses the dialog itself.
                return;
            } else if (currentUrl.contains(".png") || currentUrl.contains(".PNG") || currentUrl.contains(".JPG") || currentUrl.contains(".jpg")) {
                Uri source = Uri.parse(currentUrl);

                DownloadManager.Request request = new DownloadManager.Request(source);
                request.setDescription("Downloading");
                request.setTitle(pageTitle);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("image/*");
                // The file is saved in the public Downloads folder as the page title plus ".png",
                // whatever the source extension, and the activity then finishes because it has
                // nothing to show.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pageTitle + ".png");
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                Toast.makeText(this, "Downloading   " + pageTitle, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                binding.webView.loadUrl(currentUrl);
            }
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.errorTextView.setVisibility(View.VISIBLE);
            binding.errorTextView.setText(errorMessage);
        }
        // Dismissed once loading has been requested; onPageStarted shows it again when the page
        // begins to load.
        loadingDialog.dismiss();
    }

    public class PageLoadClient extends WebViewClient {

        @Override
        public void onLoadResource(final WebView view, final String url) {
            super.onLoadResource(view, url);
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeAllCookies(null);
            view.clearCache(true);
            view.clearFormData();
            view.clearHistory();
            view.clearSslPreferences();
            if (url == currentUrl)
                loadingDialog.show();

            // A PDF resource requested by a page is opened externally after a 400 ms delay, with a
            // toast shown in the meantime.
            if (url.contains(".pdf") || url.contains((".PDF"))) {
                Toast.makeText(WebViewActivity.this, "Loading... please wait", Toast.LENGTH_SHORT).show();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        openPdf(url);
                    }
                }, 400);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.clearCache(true);
            view.clearFormData();
            view.clearHistory();
            view.clearSslPreferences();
            getApplicationContext().deleteDatabase("webview.db");
            getApplicationContext().deleteDatabase("webviewCache.db");
            binding.webView.clearMatches();
            getBaseContext().deleteDatabase("webview.db");
            getBaseContext().deleteDatabase("webviewCache.db");
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeAllCookies(null);
            // The isShowing guard makes repeated finish events harmless.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Not shown once the activity is finishing, because a dialog needs a live window.
            if (!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show();
            view.clearCache(true);
            view.clearFormData();
            view.clearHistory();
            view.clearSslPreferences();
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeAllCookies(null);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a page that fails to load raises the dialog; a failing image or script of a
            // page that loaded does not.
            if (!request.isForMainFrame())
                return;

            // A new builder is made for each error. Pressing Ok closes the activity.
            errorDialogBuilder = new AlertDialog.Builder(WebViewActivity.this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // WebResourceError.getDescription exists from API 23 on, so older levels get a
                // fixed connectivity message.
                errorDialogBuilder.setMessage(" " + error.getDescription());
            } else {
                errorDialogBuilder.setMessage("Kindly Check your Internet Connectivity OrContact to Administrator");
            }
            errorDialogBuilder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            final AlertDialog alertDialog = errorDialogBuilder.create();
            alertDialog.setTitle("Error");
            // The dialog is skipped while the activity is finishing.
            if (!isFinishing())
                alertDialog.show();

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeAllCookies(null);
            view.clearCache(true);
            view.clearFormData();
            view.clearHistory();
            view.clearSslPreferences();
            view.loadUrl(url);

            if (loadingDialog.isShowing()) loadingDialog.dismiss();

            return true;
        }
    }

    // Hands the PDF link to an external viewer app
    private void openPdf(String url) {
        String pdfUrl = url;

        if (pdfUrl.length() > 0)
            pdfUrl = Uri.parse(url).normalizeScheme().toString();

        try {
            loadingDialog.dismiss();

            Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl.replace(".PDF", ".pdf")));
            startActivity(target);
            // The screen stays open only when its title is "Downloads"; otherwise it closes once
            // the viewer starts.
            if (!"Downloads".equals(pageTitle)) {
                finish();
            }
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().log("PDF View Activity not Found");
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.showAlert(this, PdfViewerMessages.noPdfViewerMessage);
        }
    }

    /**
     * Sets the same custom title bar as the other screens; a null title leaves the text empty.
     */
    private void setupActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);

        actionBar.setCustomView(mCustomView);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        binding.webView.loadUrl(currentUrl);
    }


}
