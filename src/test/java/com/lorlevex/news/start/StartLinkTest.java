package com.lorlevex.news.start;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.StubServer;

/** The start's link: step hands a link to the system, which opens the activity whose filter takes it, or none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLinkTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void linkStepOpensTheActivityThatTakesIt() throws Exception {
        String site = "https://www.newsportal.example/local-bakery_310003.html";
        String other = "https://www.othersite.example/local-bakery_310003.html";
        System.setProperty("start.args", "link:" + site + "\u001flink:" + other);
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new Start().run();
        } finally {
            System.setOut(console);
            System.clearProperty("start.args");
        }
        String shown = out.toString();
        assertTrue(shown, shown.contains("== link:" + site + " -> com.lorlevex.news.features.articledetails.ArticleDetailActivity"));
        assertTrue(shown, shown.contains("(no activity of the app takes " + other + ")\n== link:" + other
                + " -> com.lorlevex.news.features.articledetails.ArticleDetailActivity"));
    }
}
