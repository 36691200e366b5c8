/*
 * Shows a bundled HTML page in the shared activity_webpage layout and hands page events to
 * LegalWebViewClient and LegalChromeClient, which are built with this activity.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.webkit.WebView;
import android.widget.ProgressBar;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;

/**
 * The legal page, bundled as an asset; the spinner shows until it has loaded.
 */
public class LegalActivity extends BaseActivity {
    ProgressBar progressBar;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_webpage);
        if (viewFailed) {
            return;
        }
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new LegalWebViewClient(this));
        webView.setWebChromeClient(new LegalChromeClient(this));
        webView.loadUrl("file:///android_asset/legal.html");
    }
}
