package app.support;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.z0_2;
import androidx.appcompat.widget.d1_2;
import androidx.appcompat.widget.d4_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.l1_2;
import androidx.recyclerview.widget.m1_2;
import androidx.recyclerview.widget.m2_2;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.internal.ads.zzfnk;
import com.google.android.gms.internal.ads.zzfwm;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;
import java.util.WeakHashMap;

import viewcompat.InsetsInfo;
import viewcompat.LayoutAccessor;
import viewcompat.ViewCompat;
import viewcompat.ViewCompatCache;
import viewcompat.WindowInsetsCompat;
import viewcompat.WindowInsetsListener;

import room.RoomDatabase;
import room.RoomStatement;

import util.Preconditions;

import text.KeyNormalizer;

import sql.SqlUtils;

import collection.PostCategoryMap;

import com.lorlevex.news.db.entities.ContentRef;

import diagnostics.CoroutineScopes;

import app.ads.AdsHolder;
import app.ads.AdsSdk;

import data.DataSourceHost;
import factory.WebViewListener;
import loader.TimingListener;
import logging.LogSink;
import lifecycle.LifecycleHook;
import inject.ProviderSupplier;

import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.n_2;

import coordinator.CoordinatorParams;

import accessibility.HolderRef;
import accessibility.LegacyAdapter;
import accessibility.NewApiAdapter;

import cast.CastSession;
import player.PlayerSession;
import chars.CharBuffers;
import graphics.ColorSpaceHolder;
import graphics.ColorSpaceInfo;
import image.ImageRequest;
import compat.EqualityUtils;
import compat.ImageConfig;
import source.ImageSource;
import pool.PoolEntry;
import signal.SdkCore;
import signal.WebViewResult;

/**
 * The kind chosen at construction decides what target holds. Each method casts target to the type
 * it expects. Calling a method whose cast does not match the stored target throws
 * ClassCastException.
 */
public class TaggedHolder implements
        d4_2,
        d1_2,
        LayoutAccessor,
        DataSourceHost,
        WindowInsetsListener,
        LogSink,
        m2_2,
        TimingListener,
        WebViewListener,
        n_2,
        LifecycleHook,
        zzfnk,
        zzfwm {
    public final int kind;
    public Object target;

    public TaggedHolder() {
        // target stays null for kind 17.
        kind = 17;
    }

    /**
     * Reads are big-endian and limited to the first length bytes. Bytes past length are out of
     * reach even if the array is longer.
     */
    public TaggedHolder(byte[] b, int length) {
        kind = 21;
        target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(b)
                .order(ByteOrder.BIG_ENDIAN))
                .limit(length);
    }

    public TaggedHolder(SignInHubActivity signInHubActivity) {
        kind = 27;
        target = signInHubActivity;
    }

    public TaggedHolder(int kind) {
        this.kind = kind;

        // Kind 16 gets a PlayerSession, kind 22 an empty ArrayDeque and kind 28 a CastSession.
        // Every other kind gets an adapter picked by API level, NewApiAdapter from API 26 on.
        if (kind == 16) target = new PlayerSession();
        else if (kind == 22) {
            char[] defaultChars = CharBuffers.DEFAULT_CHARS;
            target = new ArrayDeque<>(0);
        }
        else if (kind != 28)
            target = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NewApiAdapter(this) : new LegacyAdapter(this);
        else target = new CastSession();
    }

    public TaggedHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaggedHolder(ContentInfo contentInfo) {
        kind = 7;
        // A null contentInfo makes getClass() throw NullPointerException, so target is never left
        // null for kind 7.
        if (contentInfo != null) target = contentInfo;
        else contentInfo.getClass(); // throws NullPointerException
    }

    public boolean onActionPerformed(int i, int action, Bundle bundle) {
        return false;
    }

    @Override
    public final int e(View view) {
        final m1_2 pinnedItems = (m1_2) view.getLayoutParams();
        ((l1_2) target).getClass();
        // The child's left margin is subtracted from l1_2.z(view).
        return l1_2.z(view) - pinnedItems.leftMargin;
    }

    @Override
    public void handle(int value) {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        // Unchanged insets skip all of this, including requestLayout.
        if (!EqualityUtils.equals(coordinatorLayout.o, windowInsets)) {
            coordinatorLayout.o = windowInsets;
            // p is true only when the top inset is positive. Drawing is switched off only when p
            // is false and there is no background.
            coordinatorLayout.p = windowInsets.getTop() > 0;
            coordinatorLayout.setWillNotDraw(
                    !coordinatorLayout.p && coordinatorLayout.getBackground() == null
            );
            InsetsInfo insetsInfo = windowInsets.impl;
            if (!insetsInfo.isEmpty()) {
                int childCount = 0, children = coordinatorLayout.getChildCount();
                for (; childCount < children; childCount++) {
                    View coordinatorChildView = coordinatorLayout.getChildAt(childCount);
                    WeakHashMap viewCache = ViewCompatCache.cache;
                    if (ViewCompat.isLaidOut(coordinatorChildView)
                            && ((CoordinatorParams) coordinatorChildView.getLayoutParams()).behavior != null) {
                        if (insetsInfo.isEmpty()) break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return windowInsets;
    }

    @Override
    public final int getBlockIndex(Object o) {
        return ((ColorSpaceInfo) o).index;
    }

    @Override
    public final Object get() {
        // A null package name throws instead of being returned.
        String packageName = ((Context) ((ProviderSupplier) target).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public final void setResult(int i, Object o) {
        // The result is recorded before the receiver's result code is set.
        CoroutineScopes.logger.record(i, o);
        ((ProfileInstallReceiver) target).setResultCode(i);
    }

    @Override
    public void accept(int value) {
    }

    @Override
    public final boolean isFlagged(Object o) {
        return ((ColorSpaceInfo) o).flagged;
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    @Override
    public final int m() {
        return ((l1_2) target).n - ((l1_2) target).H();
    }

    @Override
    public final Object wrapStream(byte[] jpegStr) {
        return new ByteArrayInputStream(jpegStr);
    }

    @Override
    public final int s(View view) {
        final ViewGroup.MarginLayoutParams pinnedItems = (m1_2) view.getLayoutParams();
        ((l1_2) target).getClass();
        // The right edge is extended by b.right and by the right margin.
        return view.getRight()
                + ((m1_2) view.getLayoutParams()).b.right
                + pinnedItems.rightMargin;
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ((z0_2) target).b.onMenuItemSelected(0, menuItem);
    }

    public HolderRef getHolder(int i) {
        return null;
    }

    public HolderRef getHolderOrNull(int i) {
        return null;
    }

    public final void loadCategoriesForPosts(PostCategoryMap missingCategories) {
        // An empty map returns here, without a query.
        boolean containsNewPostIds = missingCategories.size() == 0;

        if (containsNewPostIds) return;

        // query in chunks of at most 999 post ids
        if (missingCategories.size() > 999) {
            // Each segment shares the caller's list objects through valueAt, so categories found
            // by a chunk land in the caller's lists. For example, 2500 ids run as chunks of 999,
            // 999 and 502.
            PostCategoryMap missingCatsSegment = new PostCategoryMap(999);
            // numQueries counts the entries in the current segment, not queries run. It resets to
            // 0 after each chunk.
            int totalMissingPostIds = missingCategories.size(), numIteratedIds = 0, numQueries = 0;
            for (; numIteratedIds < totalMissingPostIds; numIteratedIds++) {
                missingCatsSegment.put(missingCategories.keyAt(numIteratedIds), missingCategories.valueAt(numIteratedIds));
                numQueries++;
                if (numQueries == 999) {
                    loadCategoriesForPosts(missingCatsSegment);
                    missingCatsSegment = new PostCategoryMap(999);
                    numQueries = 0;
                }
            }
            if (numQueries > 0) loadCategoriesForPosts(missingCatsSegment);
            return;
        }
        StringBuilder stringBuilder = KeyNormalizer.beginQuery(
                "SELECT `post_id`,`category_id`,`slug`,`name`,`link`,`img_url`,`is_main_category` FROM `post_category_join` WHERE `post_id` IN ("
        );
        int length = missingCategories.size();
        // One placeholder is added per post id, and bindings start at index 1, to match SQL
        // parameter numbering.
        SqlUtils.appendPlaceholders(length, stringBuilder);
        RoomStatement statement = RoomStatement.acquire(
                0 + length,
                stringBuilder.append(")").toString()
        );
        int currPostIdIndex = 1;
        for (int i = 0; i < missingCategories.size(); i++) {
            statement.bindLong(
                    currPostIdIndex++,
                    missingCategories.keyAt(i)
            );
        }
        Cursor postCatMaps = CursorQueries.query((RoomDatabase) target, statement, false);
        try {
            int postIdField = Preconditions.columnIndex(postCatMaps, "post_id");
            // If there is no post_id column, the lists are left as they were. The finally block
            // still closes the cursor.
            if (postIdField == -1) {
                return;
            }
            for (; postCatMaps.moveToNext(); ) {
                if (!postCatMaps.isNull(postIdField)) {
                    ArrayList categories = (ArrayList) missingCategories.get(
                            postCatMaps.getLong(postIdField),
                            null
                    );
                    // Rows whose post id is not a key in the map are skipped.
                    if (categories != null) {
                        String slug, name, link, imgUrl;
                        // Columns are read by position, in the SELECT order post_id through
                        // is_main_category (0 to 6).
                        boolean isMainCategory = postCatMaps.getInt(6) != 0;
                        slug = null;
                        name = null;
                        link = null;
                        imgUrl = null;
                        ContentRef contentRef = new ContentRef(
                                postCatMaps.getLong(0),
                                postCatMaps.getInt(1));
                        if (postCatMaps.isNull(2))
                            contentRef.slug = slug;
                        else contentRef.slug = postCatMaps.getString(2);
                        if (postCatMaps.isNull(3))
                            contentRef.name = name;
                        else contentRef.name = postCatMaps.getString(3);
                        if (postCatMaps.isNull(4))
                            contentRef.link = link;
                        else contentRef.link = postCatMaps.getString(4);
                        if (postCatMaps.isNull(5))
                            contentRef.imgUrl = imgUrl;
                        else contentRef.imgUrl = postCatMaps.getString(5);
                        contentRef.isMainCategory = isMainCategory;
                        categories.add(contentRef);
                    }
                }
            }
        } finally {
            postCatMaps.close();
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 7: {
                return "ContentInfoCompat{" + target + "}";
            }
            case 23: {
                return super.toString() + "{fragment=" + ((l_2) target) + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    public final synchronized void recycle(PoolEntry poolEntry) {
        // The entry's references are cleared before it goes back into the queue. The method
        // synchronizes on this holder.
        poolEntry.buffer = null;
        poolEntry.extra = null;
        ((Queue<PoolEntry>) target).offer(poolEntry);
    }

    public final short readShort(int offset) {
        // remaining() equals the limit here, because wrap leaves the position at 0. If fewer than
        // 2 bytes lie between offset and the limit, the result is -1. With length 10 and offset 9,
        // only one byte remains, so it returns -1.
        return ((ByteBuffer) target).remaining() - offset >= 2
                ? ((ByteBuffer) target).getShort(offset)
                : (short) -1;
    }

    @Override
    public final void flushLogs() {
        CoroutineScopes.logger.flush();
    }

    @Override
    public final int k() {
        return ((l1_2) target).G();
    }

    @Override
    public final View p(int position) {
        return ((l1_2) target).u(position);
    }

    @Override
    public final void zza(Throwable error) {
        AdsSdk.instance.errorReporter.zzs(error, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
        // The failure is logged under "sgf", with the error message as "sgf_reason".
        SdkCore.logFailure((SdkCore) target, "sgf", "sgf_reason", error.getMessage());
        zzciz.zzh("Failed to initialize webview for loading SDKCore. ", error);
    }

    @Override
    public final ClipData getClipData() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public final void zzb(Object obj) {
        WebViewResult result = (WebViewResult) obj;
        zzciz.zze("Initialized webview successfully for SDKCore.");
    }

    @Override
    public final int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public final Object buildResult() {
        return new ImageRequest((ImageSource) ((ColorSpaceHolder) target).primary, (ImageConfig) ((ColorSpaceHolder) target).secondary);
    }

    @Override
    public final void zza(int i, long j) {
        ((AdsHolder) target).eventLogger.zzd(i, System.currentTimeMillis() - j);
    }

    @Override
    public final void zzb(int i, long j, String str) {
        ((AdsHolder) target).eventLogger.zze(i, System.currentTimeMillis() - j, str);
    }

    @Override
    public final int getSource2() {
        return ((ContentInfo) target).getSource();
    }
}
