/*
 * Hides LegalActivity's progress bar once the WebView reports the page fully loaded; progress
 * values below 100 leave the bar showing.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LegalChromeClient extends WebChromeClient {

    final LegalActivity parent;


    LegalChromeClient(LegalActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            parent.progressBar.setVisibility(View.GONE);
        }
    }

}
