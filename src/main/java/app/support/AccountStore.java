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

import androidx.appcompat.widget.t1_2;
import androidx.appcompat.widget.v2_2;
import androidx.appcompat.widget.v3;
import androidx.appcompat.widget.x_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.MediaEntity;

import app.core2.PostInsertionAdapter;
import app.core2.PostUpdateAdapter;

import java.util.Map;
import java.util.TreeMap;

import checks.Preconditions;

import colors.ColorBlend;

import compat.ContextResources;

import sqlite.SqlStatement;

import storage.QueryLiveData;
import storage.RewardDao;
import storage.RoomStatement;
import storage.SqlDatabase;

import transport.EventPayload;
import transport.TransportEvent;

import wrappers.PackageInfoLookup;

/**
 * One class backs several unrelated roles. Each constructor fills the six Object fields with
 * different types, and each method casts them to the types its own role expects. A method called
 * on an instance built by a different constructor throws ClassCastException.
 */
public final class AccountStore {

    public Object transportName;
    public Object encodedPayload;
    public Object eventMillis;
    public Object uptimeMillis;
    public Object code;
    public Object autoMetadata;

    /**
     * Reporting role: keeps the application context, stores metricVal in code, starts an empty
     * sorted map, and sets autoMetadata to "<package>-<versionName>".
     */
    public AccountStore(Context context, String metricVal) {
        super();
        String packageName;
        PackageInfo packageInfo;
        this.transportName = context.getApplicationContext();
        this.code = metricVal;
        this.encodedPayload = new TreeMap();
        packageName = context.getPackageName();
        try {
            packageInfo = PackageInfoLookup.forContext(context).getPackageInfo(0, context.getPackageName());
            metricVal = packageInfo.versionName;
            // Sized exactly for the result, e.g. "com.example" (11) + "-" (1) + "1.2" (3) = 15
            // chars. String.valueOf turns a null versionName into "null" rather than throwing.
            int i = String.valueOf(packageName).length() + 1 + String.valueOf((Object) metricVal).length();
            StringBuilder stringBuilder = new StringBuilder(i);
            stringBuilder = stringBuilder.append(packageName);
            stringBuilder = stringBuilder.append("-");
            stringBuilder = stringBuilder.append(metricVal);
            metricVal = stringBuilder.toString();
            this.autoMetadata = metricVal;
            return;
        } catch (PackageManager.NameNotFoundException e) {
            zzciz.zzh("Unable to get package version name for reporting", e);
            // Without a version, autoMetadata falls back to "<package>-missing", so it is set on
            // both paths.
            metricVal = String.valueOf(packageName).concat("-missing");
            this.autoMetadata = metricVal;
        }
    }

    /**
     * ColorStateList returns the color of the first state set that matches, so entry order here is
     * priority order. Entries 1 and 2 share the same composite of the highlight color over
     * baseColor.
     */
    public static ColorStateList buildButtonTint(Context context, int baseColor) {
		int [][] arrayOfInt1;
		int[] arrayOfInt = new int[4];
		arrayOfInt1 = new int[4][];
		int untreatedColor = v3.c(context, R.attr.colorControlHighlight);
        int disabledColor = v3.b(context, R.attr.colorButtonNormal);
        arrayOfInt1[0] = v3.b;
        arrayOfInt[0] = disabledColor;
        arrayOfInt1[1] = v3.d;
        arrayOfInt[1] = ColorBlend.composite(untreatedColor, baseColor);
        arrayOfInt1[2] = v3.c;
        arrayOfInt[2] = ColorBlend.composite(untreatedColor, baseColor);
        arrayOfInt1[3] = v3.f_3;
        arrayOfInt[3] = baseColor;
        return new ColorStateList(arrayOfInt1, arrayOfInt);
    }

    /**
     * Linear scan. An empty array gives false, and a null array throws NullPointerException.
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
     * Builds a three-layer drawable for a rating bar from the full and half star images, each
     * rendered at dim x dim pixels.
     */
    public static LayerDrawable createRatingDrawable(v2_2 resourceManager, Context context, int dimenResId) {
        Resources res = context.getResources();
        int dim = res.getDimensionPixelSize(dimenResId);
        Drawable star = resourceManager.f(context, com.lorlevex.epochtv.R.drawable.abc_star_black_48dp);
        Drawable half_star = resourceManager.f(context, com.lorlevex.epochtv.R.drawable.abc_star_half_black_48dp);
        BitmapDrawable background = null;
        BitmapDrawable secondaryProgress = null;
        // An existing bitmap at the exact target size is reused as is. Anything else is drawn into
        // a new ARGB_8888 bitmap of that size.
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == dim && star.getIntrinsicHeight() == dim) {
            background = (BitmapDrawable)star;

            // A second drawable over the same bitmap, so the tile mode set below applies only to
            // the third layer and not to the background.
            secondaryProgress = new BitmapDrawable(background.getBitmap());
        }
        else{
        Bitmap starBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        Canvas starCanvas = new Canvas(starBitmap);
        star.setBounds(0, 0, dim, dim);
        star.draw(starCanvas);
        background = new BitmapDrawable(starBitmap);
        secondaryProgress = new BitmapDrawable(starBitmap);
        }

        // Repeats the single star horizontally, so one bitmap covers the whole bar width.
        secondaryProgress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable halfStarDrawable;
        if (half_star instanceof BitmapDrawable && half_star.getIntrinsicWidth() == dim && half_star.getIntrinsicHeight() == dim) {
            halfStarDrawable = (BitmapDrawable)half_star;
        }
        else{
        Bitmap halfStarBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        Canvas halfStarCanvas = new Canvas(halfStarBitmap);
        half_star.setBounds(0, 0, dim, dim);
        half_star.draw(halfStarCanvas);
        halfStarDrawable = new BitmapDrawable(halfStarBitmap);
        }

        LayerDrawable layers = new LayerDrawable(new Drawable[]{(Drawable)background, (Drawable)halfStarDrawable, (Drawable)secondaryProgress});
        // ProgressBar finds layers by these ids, so each id must match its layer's role. The
        // repeating full star is the one tagged progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * The drawable is mutated first so the filter does not change other drawables sharing the same
     * constant state.
     */
    public static void applyTintFilter(Drawable d, int tint, PorterDuff.Mode mode) {
        int[] stateSet = t1_2.a;
        Drawable mutated = d.mutate();
        // A null mode falls back to x_2.b.
        if (mode == null) {
        	PorterDuff.Mode defaultMode = x_2.b;
            mode = defaultMode;
        }

        PorterDuff.Mode unusedMode = x_2.b;
        PorterDuffColorFilter filter;
        // The filter is obtained while holding the x_2 class lock.
        synchronized(x_2.class) {
            filter = v2_2.h(tint, mode);
        }

        mutated.setColorFilter(filter);
    }

    /**
     * Returns null when resId matches no rule. The explicit ids are checked first, then the code,
     * uptimeMillis and autoMetadata tables in that order. Reaching the tables needs an instance
     * from the int constructor with a type other than 3, since otherwise the fields are not int
     * arrays.
     */
    public final ColorStateList getTintForDrawable(Context context, int resId) {
		ColorStateList obj = null;
		
		if (resId == R.drawable.abc_edit_text_material) {
			obj = ContextResources.getColorStateList(context, R.color.abc_tint_edittext);
		}
		else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
			obj = ContextResources.getColorStateList(context, R.color.abc_tint_switch_track);
		}
		else if (resId == R.drawable.abc_switch_thumb_material) {
			int[][] states = new int[3][];
			int[] colors = new int[3];
			ColorStateList controlTint = v3.d(context, R.attr.colorSwitchThumbNormal);
			if (controlTint != null && controlTint.isStateful()) {
                // If colorSwitchThumbNormal is a valid ColorStateList, extract the default
                // and disabled colors from it

                // Disabled state
                states[0] = v3.b;
                // 0 is returned when the list has no color for that state.
                colors[0] = controlTint.getColorForState(states[0], 0);
                states[1] = v3.e;
                colors[1] = v3.c(context, R.attr.colorControlActivated);
                states[2] = v3.f_3;
                colors[2] = controlTint.getDefaultColor();
            } else {
                // Else, we'll use the specified value
                states[0] = v3.b;
                colors[0] = v3.b(context, R.attr.colorSwitchThumbNormal);
                states[1] = v3.e;
                colors[1] = v3.c(context, R.attr.colorControlActivated);
                states[2] = v3.f_3;
                colors[2] = v3.c(context, R.attr.colorSwitchThumbNormal);
            }

            // Both branches build the same three state sets in the same order and differ only in
            // where the colors come from.
            obj = new ColorStateList(states, colors);

        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            obj = buildButtonTint(context, v3.c(context, R.attr.colorButtonNormal));

        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // A base color of 0 is used for borderless buttons.
            obj = buildButtonTint(context, 0);

        } else if (resId == R.drawable.abc_btn_colored_material) {
            obj = buildButtonTint(context, v3.c(context, R.attr.colorAccent));

        } else if ((resId == R.drawable.abc_spinner_mtrl_am_alpha)
                || (resId == R.drawable.abc_spinner_textfield_background_material)) {
            obj = ContextResources.getColorStateList(context, R.color.abc_tint_spinner);

        } else if (containsId((int[]) code, resId)) {
        	
            obj = v3.d(context, R.attr.colorControlNormal);
        } else if (containsId((int[]) uptimeMillis, resId)) {
            obj = ContextResources.getColorStateList(context, R.color.abc_tint_default);
        } else if (containsId((int[]) autoMetadata, resId)) {
			obj = ContextResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
			obj = ContextResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return obj;
    }
    
    /**
     * Database role: keeps the database, insert and update adapters, and three update statements
     * for the account queries below.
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
    * Returns null when no row matches. A null username binds SQL NULL, and "= NULL" never matches,
    * so that case always returns null.
    */
   public final MediaEntity getAccountByUsername(String username) {
        RoomStatement statement = RoomStatement.acquire(1, "select * from accounts where username = ? LIMIT 1");
        if (username == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, username);
        }

        ((SqlDatabase)this.transportName).checkNotMainThread();
        MediaEntity account = null;

        Cursor cursor = ObjectUtils.query((SqlDatabase)this.transportName, statement, false);
        try {
			// Columns are looked up by name, so a schema without any of these names throws before
			// a row is read.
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
			if (cursor.moveToFirst()) {
				account = new MediaEntity();
				account.id = cursor.getLong(idIndex);
				if (cursor.isNull(firstNameIndex)) {
					account.firstName = null;
				} else {
					account.firstName = cursor.getString(firstNameIndex);
				}

				if (cursor.isNull(lastNameIndex)) {
					account.lastName = null;
				} else {
					account.lastName = cursor.getString(lastNameIndex);
				}

				if (cursor.isNull(usernameIndex)) {
					account.username = null;
				} else {
					account.username = cursor.getString(usernameIndex);
				}

				if (cursor.isNull(emailIndex)) {
					account.email = null;
				} else {
					account.email = cursor.getString(emailIndex);
				}

				if (cursor.isNull(authTokenIndex)) {
					account.authToken = null;
				} else {
					account.authToken = cursor.getString(authTokenIndex);
				}

				boolean flag;
				// Flags are stored as integers, and any nonzero value reads as true.
				if (cursor.getInt(subscribedIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.subscribed = flag;
				if (cursor.getInt(loggedInIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.loggedIn = flag;
				if (cursor.getInt(activeIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.active = flag;
				if (cursor.getInt(anonymousIndex) != 0) {
					flag = true;
				} else {
					flag = false;
				}

				account.anonymous = flag;
				if (cursor.isNull(userRefIndex)) {
					account.userRef = null;
				} else {
					account.userRef = cursor.getString(userRefIndex);
				}

				if (cursor.isNull(sessionIdIndex)) {
					account.sessionId = null;
				} else {
					account.sessionId = cursor.getString(sessionIdIndex);
				}

				account.sessionTimestamp = cursor.getLong(sessionTimestampIndex);
				// Kept as a raw integer, not converted to a boolean.
				account.emailVerified = cursor.getInt(emailVerifiedIndex);
			}
			return account;
	       } finally {
	           cursor.close();
	           statement.release();
	       }
    }

     public final Map getAutoMetadata() {
        Object metadata = this.autoMetadata;
         if (metadata == null) {
             throw new IllegalStateException("Property \"autoMetadata\" has not been set");
         } else {
             return (Map)metadata;
         }
    }

    /**
     * Among rows with active = 1, the one with the highest id wins. Returns null if none is
     * active.
     */
    public final MediaEntity getActiveAccount() {
        RoomStatement statement = RoomStatement.acquire(0, "select * from accounts where active = 1 order by id desc LIMIT 1");
        ((SqlDatabase)this.transportName).checkNotMainThread();
        MediaEntity result = null;

        Cursor cursor = ObjectUtils.query((SqlDatabase)this.transportName, statement, false);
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
			if(cursor.moveToFirst()){
				MediaEntity account = new MediaEntity();
				account.id = cursor.getLong(idIndex);
				if(cursor.isNull(firstNameIndex)){
					account.firstName = null;
				} else {
					account.firstName = cursor.getString(firstNameIndex);
				}
				if(cursor.isNull(lastNameIndex)){
					account.lastName = null;
				} else {
					account.lastName = cursor.getString(lastNameIndex);
				}
				if(cursor.isNull(usernameIndex)){
					account.username = null;
				} else {
					account.username = cursor.getString(usernameIndex);
				}
				if(cursor.isNull(emailIndex)){
					account.email = null;
				} else {
					account.email = cursor.getString(emailIndex);
				}
				if(cursor.isNull(authTokenIndex)){
					account.authToken = null;
				} else {
					account.authToken = cursor.getString(authTokenIndex);
				}

				boolean flag;
				if(cursor.getInt(subscribedIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.subscribed = flag;
				if(cursor.getInt(loggedInIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.loggedIn = flag;
				if(cursor.getInt(activeIndex) != 0){
					flag = true;
				}else {
					flag = false;
				}
				account.active = flag;

				if(cursor.getInt(anonymousIndex) != 0){
					flag = true;
				} else {
					flag = false;
				}
				account.anonymous = flag;
				if(cursor.isNull(userRefIndex)){
					account.userRef = null;
				}else {
					account.userRef = cursor.getString(userRefIndex);
				}
				if(cursor.isNull(sessionIdIndex)){
					account.sessionId = null;
				} else {
					account.sessionId = cursor.getString(sessionIdIndex);
				}

				account.sessionTimestamp = cursor.getLong(sessionTimestampIndex);
				account.emailVerified = cursor.getInt(emailVerifiedIndex);
				result = account;
				}
			return (MediaEntity) result;
       }finally{
			cursor.close();
			statement.release();
		}
    }

    /**
     * The result re-queries whenever the "accounts" table is invalidated.
     */
    public final QueryLiveData observeActiveAccount() {
         RoomStatement statement = RoomStatement.acquire(0, "select * from accounts where active = 1 order by id desc LIMIT 1");
         return ((SqlDatabase)this.transportName).invalidationTracker.createLiveData(new String[]{"accounts"}, false, new AccountReader(this, statement, 0));
    }

    /**
     * View role: holds the card layout, two buttons, progress bar, list and text view.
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
     * Throws IllegalStateException if autoMetadata has not been set yet.
     */
    public final void putAutoMetadata(String key, String value) {
         this.getAutoMetadata().put(key, value);
    }

     /**
      * Runs the update adapter's statement inside a transaction. setTransactionSuccessful is
      * reached only if the update did not throw, so a failure is rolled back by endTransaction.
      */
     public final void replaceAccount(MediaEntity mediaEntity) {
        ((SqlDatabase)this.transportName).checkNotMainThread();
         ((SqlDatabase)this.transportName).beginTransaction();

        try {
            RewardDao dao = (RewardDao)this.encodedPayload;
            SqlStatement statement = dao.acquire();

            try {
                dao.bind(statement, mediaEntity);
                statement.executeUpdateDelete();
            } finally {
                // The statement goes back to the adapter even when binding or execution fails.
                dao.release(statement);
            }

            ((SqlDatabase)this.transportName).setTransactionSuccessful();
        } finally {
            SqlDatabase instance = (SqlDatabase)this.transportName;
            instance.endTransaction();
        }
     }

   
    /**
     * Collects every missing required field before throwing, so one message lists them all, e.g.
     * "Missing required properties: eventMillis uptimeMillis". code is optional and may be passed
     * on as null.
     */
    public final TransportEvent build() {
        String missing = "";
        if ((String)this.transportName == null) {
             missing = " transportName";
        }

        if ((EventPayload)this.encodedPayload == null) {
             missing = missing + " encodedPayload";
        }
         if ((Long)this.eventMillis == null) {
             missing = kotlin.collections.a_2.l(missing, " eventMillis");
        }

        if ((Long)this.uptimeMillis == null) {
             missing = kotlin.collections.a_2.l(missing, " uptimeMillis");
        }

        if ((Map)this.autoMetadata == null) {
             missing = kotlin.collections.a_2.l(missing, " autoMetadata");
        }

        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        } else {
		       TransportEvent event = new TransportEvent((String)this.transportName, (Integer)this.code, (EventPayload)this.encodedPayload, (Long)this.eventMillis, (Long)this.uptimeMillis, (Map)this.autoMetadata);
             return event;
       }
     }

     /**
      * Rejects null when it is set, not later in build().
      */
     public final void setEncodedPayload(EventPayload payload) {
         if (payload == null) {
             throw new NullPointerException("Null encodedPayload");
         } else {
             this.encodedPayload = payload;
         }
     }

    public final void setTransportName(String name) {
         if (name == null) {
             throw new NullPointerException("Null transportName");
       } else {
             this.transportName = name;
        }
     }

   /**
    * Inserts through the code adapter inside a transaction. It is committed only if the insert
    * returns normally.
    */
   public final void update(MediaEntity account) {
	   ((SqlDatabase) this.transportName).checkNotMainThread();
	   ((SqlDatabase) this.transportName).beginTransaction();

       try {
      ((RewardDao) this.code).insert(account);
    	   ((SqlDatabase) this.transportName).setTransactionSuccessful();
       } finally {
    	   ((SqlDatabase) this.transportName).endTransaction();
       }
   }
}
