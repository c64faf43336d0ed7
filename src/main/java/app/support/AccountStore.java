/*
 * Backs an accounts table through Room and also serves as a plain holder for dialog views or
 * drawable id tables, depending on the constructor used. Reads go through a pooled RoomSQLiteQuery
 * and a cursor mapped column by column into a MediaEntity. Writes run inside a transaction that is
 * committed only when the adapter call returns normally. Every database method casts transportName
 * back to RoomDatabase, so those methods work only on an instance built from a PostDatabase. Most
 * of them also assert they are off the main thread.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;

import app.core2.PostInsertionAdapter;
import app.core2.PostUpdateAdapter;

import java.util.Map;
import java.util.TreeMap;

import checks.Preconditions;


/**
 * One class backs several unrelated roles. Each constructor fills the six Object fields with
 * different types, and each method casts them to the types its own role expects. A method called
 * on an instance built by a different constructor throws ClassCastException.
 * The roles in use: the accounts DAO (database constructor) and a view holder of the download
 * dialog.
 */
public final class AccountStore {

    /**
     * Holds the RoomDatabase in the DAO role, the card layout in the view role, and a drawable id
     * array in the table role; setTransportName may later overwrite it with a String.
     */
    public Object transportName;
    /**
     * In the DAO role this is the PostUpdateAdapter that replaceAccount binds and executes.
     */
    public Object encodedPayload;
    /**
     * In the DAO role this is an AccountUpdateStatement built with mode 0; the two fields below
     * use modes 1 and 2.
     */
    public Object eventMillis;
    public Object uptimeMillis;
    /**
     * In the DAO role this is the PostInsertionAdapter that update() calls.
     */
    public Object code;
    /**
     * getAutoMetadata casts this field to Map and throws IllegalStateException while it is null.
     */
    public Object autoMetadata;


    /**
     * Linear scan that stops at the first match; an empty array returns false, and a null array
     * throws NullPointerException when its length is read. Example: searching {5, 7} for 7 returns
     * true after checking the second element.
     */
    public static boolean containsId(int[] A, int x) {
        boolean found = false;
        int[] ids = A;
        int length = A.length;
        for (int index = 0; index < length; ++index) {
            int id = ids[index];
            if (id == x) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The database must be stored first because each adapter and statement below is built against
     * the same database, and the two adapters also receive this store.
     */
    public AccountStore(PostDatabase database) {
        super();

        this.transportName = database;
        this.code = new PostInsertionAdapter(this, database, 7);
        this.encodedPayload = new PostUpdateAdapter(this, database, 1);
        this.eventMillis = new AccountUpdateStatement(database, 0);
        this.uptimeMillis = new AccountUpdateStatement(database, 1);
        this.autoMetadata = new AccountUpdateStatement(database, 2);
    }

    // Drawable id tables consulted when choosing a tint
    public AccountStore(int type) {
        // Only type 3 skips the tables, leaving all six fields null. On such an instance
        // getAutoMetadata throws, and any role method that casts a field fails.
        if (type != 3) {
            this.transportName = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                    R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
            this.code = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material,
                    R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                    R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                    R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
            this.encodedPayload = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                    R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                    R.drawable.abc_text_cursor_material, 2131230831, 2131230832, 2131230833};
            this.eventMillis = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                    R.drawable.abc_menu_hardkey_panel_mtrl_mult};
            this.uptimeMillis = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
            this.autoMetadata = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                    com.lorlevex.epochtv.R.drawable.abc_btn_check_material_anim,
                    com.lorlevex.epochtv.R.drawable.abc_btn_radio_material_anim};
        }
    }

   /**
    * Binds NULL when username is null, but in SQL "username = NULL" is never true, so a null
    * username always yields null. A username with no matching row also yields null.
    */
   public final MediaEntity getAccountByUsername(String username) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from accounts where username = ? LIMIT 1", 1);
        if (username == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, username);
        }

        ((RoomDatabase)this.transportName).assertNotMainThread();
        // Stays null unless the cursor has a first row, so callers must handle a null result.
        MediaEntity account = null;

        Cursor cursor = DBUtil.query((RoomDatabase)this.transportName, statement, false);
        try {
			// Column positions are looked up by name once, before any row is read, so the mapping
			// does not depend on the column order that "select *" returns.
			int idIndex = Preconditions.getColumnIndexOrThrow(cursor, "id");
			int firstNameIndex = Preconditions.getColumnIndexOrThrow(cursor, "first_name");
			int lastNameIndex = Preconditions.getColumnIndexOrThrow(cursor, "last_name");
			int usernameIndex = Preconditions.getColumnIndexOrThrow(cursor, "username");
			int emailIndex = Preconditions.getColumnIndexOrThrow(cursor, "email");
			int authTokenIndex = Preconditions.getColumnIndexOrThrow(cursor, "auth_token");
			int subscribedIndex = Preconditions.getColumnIndexOrThrow(cursor, "subscribed");
			int loggedInIndex = Preconditions.getColumnIndexOrThrow(cursor, "logged_in");
			int activeIndex = Preconditions.getColumnIndexOrThrow(cursor, "active");
			int anonymousIndex = Preconditions.getColumnIndexOrThrow(cursor, "anonymous");
			int userRefIndex = Preconditions.getColumnIndexOrThrow(cursor, "user_ref");
			int sessionIdIndex = Preconditions.getColumnIndexOrThrow(cursor, "session_id");
			int sessionTimestampIndex = Preconditions.getColumnIndexOrThrow(cursor, "session_timestamp");
			int emailVerifiedIndex = Preconditions.getColumnIndexOrThrow(cursor, "email_verified");
			// LIMIT 1 means at most one row exists, so only the first row is mapped.
			if (cursor.moveToFirst()) {
				account = new MediaEntity();
				// first_name, last_name, username, email and auth_token map to title, subtitle,
				// url, imageUrl and author, with SQL NULL kept as a Java null.
				account.id = cursor.getLong(idIndex);
				if (cursor.isNull(firstNameIndex)) {
					account.title = null;
				} else {
					account.title = cursor.getString(firstNameIndex);
				}

				if (cursor.isNull(lastNameIndex)) {
					account.subtitle = null;
				} else {
					account.subtitle = cursor.getString(lastNameIndex);
				}

				if (cursor.isNull(usernameIndex)) {
					account.url = null;
				} else {
					account.url = cursor.getString(usernameIndex);
				}

				if (cursor.isNull(emailIndex)) {
					account.imageUrl = null;
				} else {
					account.imageUrl = cursor.getString(emailIndex);
				}

				if (cursor.isNull(authTokenIndex)) {
					account.author = null;
				} else {
					account.author = cursor.getString(authTokenIndex);
				}

				boolean flag;
				// Integer columns become booleans by testing for non-zero, so a stored 2 reads as
				// true just like 1.
				if (cursor.getInt(subscribedIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				// subscribed, logged_in, active and anonymous land in downloaded, playable, pinned
				// and hidden, in that order.
				account.downloaded = flag;
				if (cursor.getInt(loggedInIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.playable = flag;
				if (cursor.getInt(activeIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.pinned = flag;
				if (cursor.getInt(anonymousIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.hidden = flag;
				// user_ref goes to category and session_id goes to description, each staying null
				// when the column is NULL.
				if (cursor.isNull(userRefIndex)) {
					account.category = null;
				} else {
					account.category = cursor.getString(userRefIndex);
				}

				if (cursor.isNull(sessionIdIndex)) {
					account.description = null;
				} else {
					account.description = cursor.getString(sessionIdIndex);
				}

				// session_timestamp is read as a long into updatedAt, and email_verified is read
				// as an int into version rather than as a boolean.
				account.updatedAt = cursor.getLong(sessionTimestampIndex);
				account.version = cursor.getInt(emailVerifiedIndex);
			}
			return account;
	       } finally {
	           // Runs even when mapping throws, so the cursor is closed and the query is returned
	           // to Room's pool on every path.
	           cursor.close();
	           statement.release();
	       }
    }

     /**
      * Fails fast with a named message instead of a NullPointerException when the map was never
      * set.
      */
     public final Map getAutoMetadata() {
        Object metadata = this.autoMetadata;
         if (metadata == null) {
             throw new IllegalStateException("Property \"autoMetadata\" has not been set");
         } else {
             return (Map)metadata;
         }
    }

    public final MediaEntity getActiveAccount() {
        // Among rows with active = 1, the highest id wins. For example, if ids 3 and 8 are both
        // active, the account with id 8 is returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from accounts where active = 1 order by id desc LIMIT 1", 0);
        ((RoomDatabase)this.transportName).assertNotMainThread();
        MediaEntity result = null;

        Cursor cursor = DBUtil.query((RoomDatabase)this.transportName, statement, false);
		try {
			int idIndex = Preconditions.getColumnIndexOrThrow(cursor, "id");
			int firstNameIndex = Preconditions.getColumnIndexOrThrow(cursor, "first_name");
			int lastNameIndex = Preconditions.getColumnIndexOrThrow(cursor, "last_name");
			int usernameIndex = Preconditions.getColumnIndexOrThrow(cursor, "username");
			int emailIndex = Preconditions.getColumnIndexOrThrow(cursor, "email");
			int authTokenIndex = Preconditions.getColumnIndexOrThrow(cursor, "auth_token");
			int subscribedIndex = Preconditions.getColumnIndexOrThrow(cursor, "subscribed");
			int loggedInIndex = Preconditions.getColumnIndexOrThrow(cursor, "logged_in");
			int activeIndex = Preconditions.getColumnIndexOrThrow(cursor, "active");
			int anonymousIndex = Preconditions.getColumnIndexOrThrow(cursor, "anonymous");
			int userRefIndex = Preconditions.getColumnIndexOrThrow(cursor, "user_ref");
			int sessionIdIndex = Preconditions.getColumnIndexOrThrow(cursor, "session_id");
			int sessionTimestampIndex = Preconditions.getColumnIndexOrThrow(cursor, "session_timestamp");
			int emailVerifiedIndex = Preconditions.getColumnIndexOrThrow(cursor, "email_verified");
			// Uses the same column-to-field mapping as getAccountByUsername, so a schema change
			// must be applied to both.
			if(cursor.moveToFirst()){
				MediaEntity account = new MediaEntity();
				account.id = cursor.getLong(idIndex);
				if(cursor.isNull(firstNameIndex)){
					account.title = null;
				} else {
					account.title = cursor.getString(firstNameIndex);
				}
				if(cursor.isNull(lastNameIndex)){
					account.subtitle = null;
				} else {
					account.subtitle = cursor.getString(lastNameIndex);
				}
				if(cursor.isNull(usernameIndex)){
					account.url = null;
				} else {
					account.url = cursor.getString(usernameIndex);
				}
				if(cursor.isNull(emailIndex)){
					account.imageUrl = null;
				} else {
					account.imageUrl = cursor.getString(emailIndex);
				}
				if(cursor.isNull(authTokenIndex)){
					account.author = null;
				} else {
					account.author = cursor.getString(authTokenIndex);
				}

				boolean flag;
				if(cursor.getInt(subscribedIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.downloaded = flag;
				if(cursor.getInt(loggedInIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.playable = flag;
				if(cursor.getInt(activeIndex) != 0){
					flag = true;
				}else {
					flag = false;
				}
				account.pinned = flag;

				if(cursor.getInt(anonymousIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.hidden = flag;
				if(cursor.isNull(userRefIndex)){
					account.category = null;
				}else {
					account.category = cursor.getString(userRefIndex);
				}
				if(cursor.isNull(sessionIdIndex)){
					account.description = null;
				} else {
					account.description = cursor.getString(sessionIdIndex);
				}

				account.updatedAt = cursor.getLong(sessionTimestampIndex);
				account.version = cursor.getInt(emailVerifiedIndex);
				result = account;
				}
			// Null when no account is active.
			return (MediaEntity) result;
       }finally{
			cursor.close();
			statement.release();
		}
    }


    /**
     * No main-thread assertion is made here because the query runs later through AccountReader,
     * each time the LiveData is active and the accounts table is invalidated. The false argument
     * keeps those reads outside a transaction.
     */
    public final LiveData observeActiveAccount() {
         RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from accounts where active = 1 order by id desc LIMIT 1", 0);
         return ((RoomDatabase)this.transportName).getInvalidationTracker().createLiveData(new String[]{"accounts"}, false, new AccountReader(this, statement, 0));
    }


    /**
     * View-holder role: the six views are stored in field order, and none of the database methods
     * may be called on this instance.
     */
    public AccountStore(ConstraintLayout cardView, MaterialButton primaryButton, MaterialButton secondaryButton, ProgressBar progressBar,
    		RecyclerView recyclerView, TextView textView) {
        this.transportName = cardView;
        this.code = primaryButton;
        this.encodedPayload = secondaryButton;
        this.eventMillis = progressBar;
        this.uptimeMillis = recyclerView;
        this.autoMetadata = (Object)textView;

    }

    /**
     * Delegates to getAutoMetadata, so it throws IllegalStateException while autoMetadata is null.
     */
    public final void putAutoMetadata(String key, String value) {
         this.getAutoMetadata().put(key, value);
    }

     /**
      * The statement is bound and executed inside the transaction and is released in an inner
      * finally. If binding or execution throws, setTransactionSuccessful is skipped and
      * endTransaction rolls the change back.
      */
     public final void replaceAccount(MediaEntity mediaEntity) {
        ((RoomDatabase)this.transportName).assertNotMainThread();
         ((RoomDatabase)this.transportName).beginTransaction();

        try {
            // The statement comes from the adapter's own pool and must go back through release
            // rather than being closed.
            PostUpdateAdapter dao = (PostUpdateAdapter)this.encodedPayload;
            SupportSQLiteStatement statement = dao.acquire();

            try {
                dao.bind(statement, mediaEntity);
                statement.executeUpdateDelete();
            } finally {
                dao.release(statement);
            }

            ((RoomDatabase)this.transportName).setTransactionSuccessful();
        } finally {
            RoomDatabase instance = (RoomDatabase)this.transportName;
            instance.endTransaction();
        }
     }

   

    /**
     * Rejects null with a NullPointerException that names the field. Otherwise it replaces
     * whatever transportName held, including the database reference.
     */
    public final void setTransportName(String name) {
         if (name == null) {
             throw new NullPointerException("Null transportName");
       } else {
             this.transportName = name;
        }
     }

   /**
    * Despite its name, this passes the entity to the PostInsertionAdapter's insert, not to an
    * update. The insert is wrapped in a transaction that commits only if insert returns normally.
    */
   public final void update(MediaEntity account) {
	   ((RoomDatabase) this.transportName).assertNotMainThread();
	   ((RoomDatabase) this.transportName).beginTransaction();

       try {
      ((PostInsertionAdapter) this.code).insert(account);
    	   ((RoomDatabase) this.transportName).setTransactionSuccessful();
       } finally {
    	   ((RoomDatabase) this.transportName).endTransaction();
       }
   }
}
