/*
 * Opens an article in ReadNewsActivity, waits for its loading view to hide, then hands the text
 * WebView's client an outside link, as a tap would. The client must take the link (return true)
 * and start WebPageLoader. That page, built from the started Intent, must load the same URL into
 * its own WebView.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: a link of an article's text opens the source page, which loads it. */
public class SourcePageTest extends ServerCase {

    @Test
    public void aTappedLinkOpensInTheSourcePage() {
        Intent intent = new Intent(context, ReadNewsActivity.class).putExtra("id", "1").putExtra("titre", "Leaders")
                .putExtra("photo", server.root().replace("data/", "img/news.png"));
        ReadNewsActivity article = Robolectric.buildActivity(ReadNewsActivity.class, intent).setup().get();
        waitFor(() -> article.findViewById(R.id.loading).getVisibility() == View.GONE);
        WebView text = article.findViewById(R.id.webViewContentDetailsTxt);
        String link = "https://ledger.example.com/news/2";
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, link));
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(WebPageLoader.class.getName(), next.getComponent().getClassName());

        // Built from the captured Intent, so the link has to travel in that Intent for the URL
        // check to pass.
        WebPageLoader page = Robolectric.buildActivity(WebPageLoader.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
