package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.download.ui.CacheHolder;
import app.download.ui.QualityDownloadDialog;
import stubs.MediaDevice;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.tap;
import static testing.Screens.texts;

/** Video downloads: the article menu's quality sheet, the download service over the cache, the downloads list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DownloadsTest {
    private ServiceController<? extends Service> service;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Before
    public void decoder() {
        MediaDevice.install();
    }

    /** The platform's part: the starts the app asked for reach its download service. */
    @SuppressWarnings("unchecked")
    private void runService() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            if (!DownloadService.class.isAssignableFrom(type)) continue;
            if (service == null) service = Robolectric.buildService((Class<? extends Service>) type, next).create();
            service.withIntent(next).startCommand(0, 1);
        }
        settle(5);
    }

    /** Waits (ten seconds at most) until a download is in that state; returns those that are. */
    private static List<Download> downloads(int state) throws Exception {
        List<Download> out = new ArrayList<>();
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            settle(1);
            try (com.google.android.exoplayer2.offline.DownloadCursor cursor =
                         Logger.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadIndex().getDownloads(state)) {
                while (cursor.moveToNext()) out.add(cursor.getDownload());
            }
        }
        return out;
    }

    /** The article's toolbar, which holds its menu. */
    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.download) != null) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Downloads the article's video at the preselected quality, as the article menu starts it. */
    private QualityDownloadDialog download(HomeActivity home, String title) throws Exception {
        tap(home.getWindow().getDecorView(), title);
        settle();
        toolbar(home.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.download, 0);
        settle();
        QualityDownloadDialog sheet = (QualityDownloadDialog) home.getSupportFragmentManager()
                .findFragmentByTag("DownloadQualityFragment");
        assertNotNull(sheet);
        return sheet;
    }

    @Test
    public void theArticleMenuListsQualitiesBelow1080pAndTheDownloadFillsTheCacheWithTheServersBytes() throws Exception {
        HomeActivity home = home();
        QualityDownloadDialog sheet = download(home, "High School Orchestra Heads to Vienna");
        List<String> rows = texts(sheet.requireView(), new ArrayList<>());
        assertTrue(rows.toString(), rows.contains("360p") && rows.contains("720p"));
        assertFalse(rows.toString(), rows.contains("1080p"));
        sheet.requireView().findViewById(R.id.downloadButton).performClick();
        runService();
        List<Download> done = downloads(Download.STATE_COMPLETED);
        assertEquals(1, done.size());
        assertTrue(done.get(0).request.uri.toString().endsWith("/media/310005/master.m3u8"));
        Cache cache = CacheHolder.getCache(home);
        String segment = null;
        for (String key : cache.getKeys()) if (key.endsWith("/0.ts")) segment = key;
        assertNotNull(cache.getKeys().toString(), segment);
        CacheDataSource cached = new CacheDataSource(cache, null);
        cached.open(new DataSpec(Uri.parse(segment)));
        byte[] served;
        try (java.io.InputStream in = new java.net.URL(segment).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, DataSourceUtil.readToEnd(cached));
    }
}
