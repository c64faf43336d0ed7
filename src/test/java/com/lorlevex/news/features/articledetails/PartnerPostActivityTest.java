/*
 * Checks PartnerPostActivity under Robolectric by building it from hand-made intents. It covers
 * the privacy-notice entry point, inline HTML loaded against a base URL, the text-size dialog and
 * the share menu item. Each test opens the activity through open, then reads the WebView's shadow,
 * the latest dialog or the next started activity to see what the activity did. No state is shared
 * between tests, since each builds its own activity.
 */
package com.lorlevex.news.features.articledetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorlevex.epochtv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A partner page or the privacy notice in a WebView, with its text-size dialog and share. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPostActivityTest {

    /**
     * setup drives the activity through create, start, post-create and resume, so its views and
     * options menu exist before a test touches them.
     */
    private static PartnerPostActivity open(Intent intent) {
        return Robolectric.buildActivity(PartnerPostActivity.class, intent).setup().get();
    }

    @Test
    public void thePrivacyNoticeOpensItsPageUnderTheGivenTitle() {
        // A plain host activity gives openPrivacyNotice a context to start from; the intent it
        // starts is taken from the host's shadow and then used to build a real
        // PartnerPostActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerPostActivity.openPrivacyNotice(from, "Privacy");
        Intent started = shadowOf(from).getNextStartedActivity();

        PartnerPostActivity page = open(started);
        assertEquals("Privacy", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals("https://www.publisher.example/privacy-notice", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void inlineHtmlLoadsAgainstItsBaseUrlUnderThePublisherUpperCased() {
        Intent intent = new Intent().putExtra("extra_base_webview_url", "https://partner.example/")
                .putExtra("extra_article_data", "<p>Hello</p>").putExtra("extra_publisher", "Partner News");
        PartnerPostActivity page = open(intent);

        // The title is the publisher extra upper-cased, so "Partner News" becomes "PARTNER NEWS".
        assertEquals("PARTNER NEWS", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertEquals("https://partner.example/", loaded.baseUrl);
        assertEquals("<p>Hello</p>", loaded.data);
    }

    @Test
    public void theTextSizeDialogPreviewsCancelsAndApplies() {
        PartnerPostActivity page = open(new Intent().putExtra("extra_article_url", "https://partner.example/a"));

        // Choosing a size previews it on the WebView at once (small gives 80); cancel must put the
        // zoom back to 100 and leave textSizePercent at 100, while apply keeps the new zoom (large
        // gives 120) and stores it.
        shadowOf(page).clickMenuItem(R.id.change_text_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.small_button).performClick();
        assertEquals(80, page.webView.getSettings().getTextZoom());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals(100, page.webView.getSettings().getTextZoom());
        assertEquals(100, page.textSizePercent);

        shadowOf(page).clickMenuItem(R.id.change_text_size);
        // The dialog is fetched again because the menu item opens a new one, and the earlier
        // reference would point at the cancelled dialog.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.large_button).performClick();
        dialog.findViewById(R.id.apply_btn).performClick();
        assertEquals(120, page.webView.getSettings().getTextZoom());
        assertEquals(120, page.textSizePercent);
    }

    @Test
    public void shareSendsThePageUrlThroughAChooser() {
        PartnerPostActivity page = open(new Intent().putExtra("extra_article_url", "https://partner.example/a"));

        shadowOf(page).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra; endsWith lets text
        // added before the URL still pass.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("partner.example/a"));
    }
}
