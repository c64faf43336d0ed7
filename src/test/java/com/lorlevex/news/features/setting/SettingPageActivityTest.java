/*
 * Robolectric tests for the static setting pages and the partner page launcher. Each page test
 * opens SettingPageActivity through its own start method from a plain activity, then builds the
 * activity from the intent that start fired. It then checks the visible text, the title and the
 * progress bar. StubServer.forApp runs once before all tests, so the pages' requests have a server
 * to answer them.
 */
package com.lorlevex.news.features.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;
import testing.Screens;

/** The static content pages (about, contact, terms, privacy, copyright, commenting policy) by their ids. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** Opens the page as its callers do. */
    private static SettingPageActivity open(long id, String title) {
        // A bare activity serves only as the caller; its shadow records the intent that
        // SettingPageActivity.start fires.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SettingPageActivity.start(id, from, title);
        // The recorded intent carries the id and title as start put them, and setup() takes the
        // page through create, start and resume.
        return Robolectric.buildActivity(SettingPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Walks the tree depth first and appends each TextView's text plus a newline. A view that is
     * not VISIBLE is skipped with its whole subtree, so hidden text never satisfies a check.
     */
    private static String text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out.toString();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), out);
        }
        return out.toString();
    }

    @Test
    public void eachPageIdTheAppUsesOpensWithItsText() throws Exception {
        // Each row holds the page id, the title handed to start, and a sentence the loaded body
        // must show.
        Object[][] pages = {
                {3173L, "About us", "EpochTV brings you the day's news and videos"},
                {3242L, "Contact us", "Write to us at contact@news.example"},
                {43216L, "Terms of service", "By using this app you agree to these terms of service."},
                {219797L, "Privacy Policy", "This privacy policy says what we keep about you and why."},
                {43676L, "Copyright Policy", "Stories, photos and videos in this app are covered by copyright."},
                {3275587L, "Commenting Policies and Regulations", "Keep comments civil and on the topic of the story."},
        };
        for (Object[] p : pages) {
            SettingPageActivity page = open((Long) p[0], (String) p[1]);
            // The body is checked through Screens.until with a condition, rather than read once
            // right after setup.
            Screens.until(p[1] + "'s text", () -> text(page.getWindow().getDecorView(), new StringBuilder()).contains((String) p[2]));
            // The title shown is the one passed to start, not one taken from the loaded page.
            assertEquals(p[1], ((TextView) page.findViewById(R.id.text_title)).getText().toString());
            // A GONE progress bar marks the load as finished.
            assertEquals(View.GONE, page.progressBar.getVisibility());
        }
    }

    @Test
    public void anUnknownPageIdKeepsTheEmptyLoadingPage() throws Exception {
        // 999999 matches no id in the table above.
        SettingPageActivity page = open(999999L, "Nothing");
        // nothing to wait for: the stand-in's answer has no page, which leaves the page as it was
        Screens.settle(50);
        // With no page loaded, the adapter gets no items and the progress bar stays visible.
        assertEquals(0, page.settingAdapter.getItemCount());
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
    }

    @Test
    public void partnerPostStartOpensThePartnerPageWithItsUrlAndTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerPostActivity.start(from, "https://partner.example/a", "Partner");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PartnerPostActivity.class.getName(), started.getComponent().getClassName());
        // The extra keys are written as literals, so renaming them in PartnerPostActivity makes
        // this test fail.
        assertEquals("https://partner.example/a", started.getStringExtra("extra_article_url"));
        assertEquals("Partner", started.getStringExtra("extra_toolbar_title"));
    }
}
