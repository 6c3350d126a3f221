/*
 * Reads the "url" extra once in onCreate, shows that address as the toolbar title and loads it in
 * a WebView with JavaScript on. The toolbar's back arrow reaches onOptionsItemSelected and acts
 * like the back key, which closes this screen.
 */
package yep.majorapps.breakingnewsglobal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the "url" extra, such as an article's source.
 */
public class WebPageLoader extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_loader);

        String url = getIntent().getStringExtra("url");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(url);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Once the toolbar is the support action bar, a tap on its navigation icon reaches
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        webView = (WebView) findViewById(R.id.webView);
        // the page's own links open in this view
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Other items return false, so they are left to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        }
        return ret;
    }
}
