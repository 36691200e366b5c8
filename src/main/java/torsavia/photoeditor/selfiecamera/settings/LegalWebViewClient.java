/*
 * Keeps link navigation inside LegalActivity's WebView: each requested URL is loaded into the same
 * view, and returning true tells WebView the load is handled.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LegalWebViewClient extends WebViewClient {

    final LegalActivity parent;

    LegalWebViewClient(LegalActivity parent) {
        this.parent = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
