package com.lorlevex.news.start;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.core.AppComponents;
import app.data.UserRepository;
import stubs.StubServer;
import testing.Screens;

/**
 * The start's link: step hands a link to the system, which opens the activity whose filter takes it, or none; the
 * start opens a stand-in's activity too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLinkTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** Runs the start with the steps and returns what it printed. */
    private static String start(String... steps) throws Exception {
        System.setProperty("start.args", String.join("\u001f", steps));
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new Start().run();
        } finally {
            System.setOut(console);
            System.clearProperty("start.args");
        }
        return out.toString();
    }

    @Test
    public void linkStepOpensTheActivityThatTakesIt() throws Exception {
        String site = "https://www.newsportal.example/local-bakery_310003.html";
        String other = "https://www.othersite.example/local-bakery_310003.html";
        String shown = start("link:" + site, "link:" + other);
        assertTrue(shown, shown.contains("== link:" + site + " -> com.lorlevex.news.features.articledetails.ArticleDetailActivity"));
        assertTrue(shown, shown.contains("(no activity of the app takes " + other + ")\n== link:" + other
                + " -> com.lorlevex.news.features.articledetails.ArticleDetailActivity"));
    }

    /** An activity that the manifest does not name (the sign-in stand-in's chooser) opens with the standard mode. */
    @Test
    public void googleSignInFromTheStartLogsTheAccountIn() throws Exception {
        String shown = start("click:login_button", "tap:Sign in with Google", "type:input=mira@gmail.example",
                "click:button1");
        assertTrue(shown, shown.contains("== tap:Sign in with Google -> stubs.GoogleSignInStandIn$Chooser"));
        assertTrue(shown, shown.contains("== click:button1 -> com.lorlevex.news.features.login.LoginActivity"));
        UserRepository users = AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository;
        Screens.until("the Google account's login", () -> "mira@gmail.example".equals(users.currentUser.imageUrl));
    }
}
