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

import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import androidx.room.RoomDatabase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import androidx.room.RoomSQLiteQuery;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;
import java.util.WeakHashMap;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import util.Preconditions;

import androidx.room.util.StringUtil;


import com.lorlevex.news.db.entities.ContentRef;


import java.util.ArrayList;


/**
 * The kind chosen at construction decides what target holds. Each method casts target to the type
 * it expects. Calling a method whose cast does not match the stored target throws
 * ClassCastException.
 * Kind 0 holds the database (the post_category_join DAO), kind 14 the WebView settings.
 */
public class TaggedHolder {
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

    public void handle(int value) {
    }

    public void accept(int value) {
    }

    public final ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    public final Object wrapStream(byte[] jpegStr) {
        return new ByteArrayInputStream(jpegStr);
    }

    public final Class getDataClass() {
        return InputStream.class;
    }

    public final void loadCategoriesForPosts(LongSparseArray missingCategories) {
        // An empty map returns here, without a query.
        boolean containsNewPostIds = missingCategories.size() == 0;

        if (containsNewPostIds) return;

        // query in chunks of at most 999 post ids
        if (missingCategories.size() > 999) {
            // Each segment shares the caller's list objects through valueAt, so categories found
            // by a chunk land in the caller's lists. For example, 2500 ids run as chunks of 999,
            // 999 and 502.
            LongSparseArray missingCatsSegment = new LongSparseArray(999);
            // numQueries counts the entries in the current segment, not queries run. It resets to
            // 0 after each chunk.
            int totalMissingPostIds = missingCategories.size(), numIteratedIds = 0, numQueries = 0;
            for (; numIteratedIds < totalMissingPostIds; numIteratedIds++) {
                missingCatsSegment.put(missingCategories.keyAt(numIteratedIds), missingCategories.valueAt(numIteratedIds));
                numQueries++;
                if (numQueries == 999) {
                    loadCategoriesForPosts(missingCatsSegment);
                    missingCatsSegment = new LongSparseArray(999);
                    numQueries = 0;
                }
            }
            if (numQueries > 0) loadCategoriesForPosts(missingCatsSegment);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder().append(
                "SELECT `post_id`,`category_id`,`slug`,`name`,`link`,`img_url`,`is_main_category` FROM `post_category_join` WHERE `post_id` IN ("
        );
        int length = missingCategories.size();
        // One placeholder is added per post id, and bindings start at index 1, to match SQL
        // parameter numbering.
        StringUtil.appendPlaceholders(stringBuilder, length);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                stringBuilder.append(")").toString(),
                0 + length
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

    public final short readShort(int offset) {
        // remaining() equals the limit here, because wrap leaves the position at 0. If fewer than
        // 2 bytes lie between offset and the limit, the result is -1. With length 10 and offset 9,
        // only one byte remains, so it returns -1.
        return ((ByteBuffer) target).remaining() - offset >= 2
                ? ((ByteBuffer) target).getShort(offset)
                : (short) -1;
    }

    public final ClipData getClipData() {
        return ((ContentInfo) target).getClip();
    }

    public final int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    public final int getSource2() {
        return ((ContentInfo) target).getSource();
    }
}
