/*
 * Receives Firebase Cloud Messaging pushes and turns each article message into a stored record
 * and, within allowed hours, a system notification. onMessageReceived parses the data payload,
 * queues an InsertNotificationTask, preloads the post image and then calls
 * showArticleNotification. That method builds a parent-first stack of intents ending at
 * HomeActivity and posts the notification, fetching a remote image through Glide when a URL is
 * given. onNewToken marks the token as not uploaded and queues a TokenUploadTask. repository is
 * filled in onCreate, which Android runs before any message callback.
 */
package com.lorlevex.news.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import androidx.core.app.NotificationCompat;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.features.home.HomeActivity;

import androidx.core.app.NavUtils;

import java.util.ArrayList;
import java.util.Date;

import app.data.InsertNotificationTask;
import app.data.PostRepository;

import app.core.AppComponents;

import app.notification.NotificationImageTarget;

import logging.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * This is the shared repository from AppComponents. Its executor runs the insert task and it
     * preloads images. It is null until onCreate has run.
     */
    public PostRepository repository;

    @Override
    public final void onCreate() {
        super.onCreate();
        repository = AppComponents.getInstance(getApplicationContext()).apiRepository;
    }

    @Override
    public final void onMessageReceived( RemoteMessage msg) {

        // This tag is used for every log line this method writes.
        String fcm = "FcmNotification";
        // Check if message contains a data payload.
        if (msg.getData() != null) {
            String idStr = msg.getData().get("postId");

            // Messages without a postId are only logged, so only article pushes go on to storage
            // and display.
            if (idStr != null) {

                try {
                    // A NumberFormatException here, in publishDate or in important jumps to the
                    // catch before the insert is queued. So any malformed number means nothing is
                    // stored, preloaded or shown.
                    long id = Long.parseLong(idStr);

                    String title = msg.getData().get("title");
                    String dateStr = msg.getData().get("publishDate");
                    long publishDate;
                    if (dateStr != null) {
                        publishDate = Long.parseLong(dateStr);
                    } else {
                        // When publishDate is missing, the current epoch milliseconds are used
                        // instead.
                        publishDate = new Date().getTime();
                    }
                    String author = msg.getData().get("author");
                    String url = msg.getData().get("url");
                    String image = msg.getData().get("image");

                    String imp = msg.getData().get("important");
                    // A missing important value counts as 0. Only exactly 1 bypasses the hour
                    // check below.
                    int importantCode = imp != null ? Integer.parseInt(imp) : 0;

                    // The insert is handed to the repository executor rather than run inline in
                    // this callback.
                    InsertNotificationTask insertTask = new InsertNotificationTask(repository, id, title, author, publishDate);
                    repository.executor.execute(insertTask);

                    // Asks the repository to preload the image for this post id through the Glide
                    // request manager bound to this service.
                    repository.preloadImage(Glide.with(this), id);

                    Logger.log(fcm, String.format("MessageId:%s sent:%d ;  Got post:%d date:%s %s", msg.getMessageId(), msg.getSentTime(), id, dateStr, url));

                    Time time = new Time(Time.getCurrentTimezone());
                    time.setToNow();
                    // Time.hour runs from 0 to 23 in the device time zone, so ordinary pushes show
                    // from 08:00 through 22:59. For example, a push at 23:10 with important 0 is
                    // stored but not shown, while important 1 shows at any hour.
                    if (importantCode == 1 || (time.hour >= 8 && time.hour <= 22)) {
                        // A null title is replaced by an empty string before it reaches the
                        // notification builder.
                        showArticleNotification(title == null ? "" : title, id, image);
                    }
                } catch (NumberFormatException ex) {
                    Logger.log(fcm, String.format("MessageId:%s sent:%d ;  Got post: but failed parse publishDate ", msg.getMessageId(), msg.getSentTime()));
                }


            } else {
                Logger.log(fcm, String.format("MessageId:%s sent:%d ; others has payload", msg.getMessageId(), msg.getSentTime()));
            }
        } else {
            Logger.log(fcm, String.format("MessageId:%s sent:%d ; others no payload", msg.getMessageId(), msg.getSentTime()));
        }
    }


    /**
     * Posts a notification whose tap opens HomeActivity on a fresh task. The title is used as both
     * the collapsed title and the big-text title.
     */
    public final void showArticleNotification( String title, long articleId, String imageUrl) {

        // The icon is decoded on every call, but it is only used as the large icon when there is
        // no image URL.
        Bitmap largeIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground);


        //Noti content
        NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
        s.setBigContentTitle(title);
        s.setSummaryText("");


        // Create an explicit intent for an Activity in your app
        Intent intent;
        // Post id 2299018 opens HomeActivity in live-stream mode with the live title, instead of
        // opening a specific article.
        if (articleId == 2299018) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("extra_toolbar_title", getString(R.string.live));
            intent.putExtra("IS_LIVE_STREAM", true);
        } else {
            // Article taps carry the id, a post type of -1 and flags telling HomeActivity that the
            // launch came from a notification.
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("extra_article_id", articleId);
            intent.putExtra("extra_post_type", -1);
            intent.putExtra("extra_clear_notif", true);
            intent.putExtra("extra_no_softwall", false);
            intent.putExtra("extra_from_notification", true);
            intent.putExtra("referrer", "notification");
        }

        // These steps follow TaskStackBuilder.addParentStack, walking the parent activities
        // declared in the manifest through NavUtils.
        final ArrayList<Intent> backStack = new ArrayList<>();
        ComponentName target = intent.getComponent();
        if (target == null) {
            target = intent.resolveActivity(getPackageManager());
        }
        if (target != null) {
            final int size = backStack.size();
            try {
                Intent parent = NavUtils.getParentActivityIntent(this, target);
                while (parent != null) {
                    // size is 0 here, so each newly found parent is inserted at the front. For
                    // example, if the target's parent is X and X's parent is Y, the list becomes
                    // [Y, X] before the destination is appended.
                    backStack.add(size, parent);
                    parent = NavUtils.getParentActivityIntent(this, parent.getComponent());
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // A declared parent that cannot be resolved aborts the whole notification with an
                // IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }
        // Now add the destination intent to the task stack.
        backStack.add(intent);

        // Current milliseconds truncated to an int give each notification its own request code.
        // Because of that, FLAG_UPDATE_CURRENT does not overwrite the extras held by an earlier
        // notification's pending intent.
        int code = (int) System.currentTimeMillis();

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, so older releases get only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }


        if (backStack.isEmpty()) {
            throw new IllegalStateException(
                    "No intents added to TaskStackBuilder; cannot getPendingIntent");
        }

        final Intent[] intents = backStack.toArray(new Intent[0]);
        // Only the root intent gets the task flags. The existing task is cleared and the stack
        // starts as a new task over home, so pressing back walks up the parents rather than into
        // earlier screens.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // getActivities starts every intent in the array at once, with the last one on top.
        final PendingIntent contentIntent = PendingIntent.getActivities(this, code, intents, flags, null);

        String channelId =  "epochtv";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setStyle(s);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With the fixed id 1, each plain notification replaces the previous one.
        int notificationId = 1;
        if (!TextUtils.isEmpty(imageUrl)) {
            // When there is an image URL, posting is left to NotificationImageTarget, which
            // receives the builder and the manager when Glide delivers the bitmap.
            NotificationImageTarget target2 = new NotificationImageTarget(builder, mNotificationManager);
            RequestBuilder<Bitmap> target1 = Glide.with(this).asBitmap().load(imageUrl);
            target1.into(target2);
        } else {
            builder.setLargeIcon(largeIconBmp);
            Notification notification = builder.build();
            mNotificationManager.notify(notificationId, notification);
        }

    }

    @Override
    public final void onNewToken( final String token) {
        super.onNewToken(token);

        Context context = getApplicationContext();

        AppPreferences pref = AppPreferences.getInstance(context);
        // Both uploaded flags are reset so the new token counts as not yet sent. commit writes
        // synchronously, before the upload task is queued.
        pref.setFcmTokenUploaded(false);

        ((SharedPreferences) AppPreferences.getInstance(context).preferences).edit().putBoolean("fcm_token_adjust_uploaded", false).commit();
        AppComponents appComponents = AppComponents.getInstance(context);
        // An empty or null token queues no upload, although both flags have already been cleared.
        if (!TextUtils.isEmpty(token)) {
            TokenUploadTask sendTokenTask = new TokenUploadTask(appComponents, context, token);
            appComponents.executor.execute(sendTokenTask);
        }
    }



}
