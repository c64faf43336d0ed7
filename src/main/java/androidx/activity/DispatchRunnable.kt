/*
 * Runs one of many small deferred jobs, chosen by taskType, against a single target object that
 * each branch casts to the type it needs. run() dispatches on the number. Many branches just
 * forward to a method on the target. The longer ones do the following: recreate an activity,
 * delegate WorkManager work once constraints hold, and write a string queue to SharedPreferences.
 * Others refresh download progress, rotate live alerts, and make sure a default user record
 * exists. Two branches post follow-up work every 5000 ms through a handler, so they repeat until
 * their condition stops holding.
 */
package androidx.activity

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.appcompat.app.u0_2
import androidx.lifecycle.u
import androidx.lifecycle.v0_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.appsflyer.internal.AFa1dSDK
import com.appsflyer.internal.AFc1zSDK
import com.appsflyer.internal.AFf1bSDK
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadCursor
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.common.api.internal.g0_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.d0_2
import com.lorlevex.news.db.PostDownloadTuple
import com.lorlevex.news.db.entities.MediaEntity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.json.auth.LoginRequest
import com.twitter.sdk.android.core.internal.SessionMonitor
import app.player2.DoubleTapState
import h2.a0_2
import app.support.MediaDao
import java.io.IOException
import java.util.ArrayDeque
import app.data.PostDetailsCallback
import app.data.PostRepository
import app.data.TokenCallback
import app.data.UserRepository
import app.model.LiveEventSummary
import app.article.ArticleDetailFragment
import app.article.ArticleRepositoryHolder
import saved.SavedArticlesViewModel
import r0.ResultHandler
import s8.DownloadUtil
import download.DownloadViewModel
import x7.RepeatingTask
import app.notifications.NotificationsViewModel

/**
 * Both fields are fixed at construction, so one instance always performs the same job on the same
 * object each time it runs.
 */
class DispatchRunnable(
    val target: Any,
    val taskType: Int
) : Runnable {
    override fun run() {
        // Each branch casts target to the type its job expects, so a target that does not match
        // its taskType fails with ClassCastException. Numbers with no branch of their own fall
        // into the else branch.
        when (taskType) {
            0 -> (target as i_2).invalidateOptionsMenu()
            1 -> j_2.a(target as j_2)
            2 -> (target as p_2).b()
            3 -> {
                val activity = target as Activity
                val recreatorState = c0.e_2.a
                // A finishing activity is left alone. From API 28 the platform recreate() is used
                // directly. Below that, the reflective path is tried first, and plain recreate()
                // runs only when it reports false.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) activity.recreate()
                    else if (!recreateViaReflection(activity, sdk)) activity.recreate()
                }
            }
            4 -> {
                val owner = target as v0_2
                val sharedOwner = v0_2.j

                // When counter c is zero, d is set and ON_PAUSE goes out through g. The stop check
                // comes after it, so the d just set lets ON_STOP follow in the same run when a is
                // also zero; e records that ON_STOP was sent.
                if (owner.c == 0) {
                    owner.d = true
                    owner.g.e(u.ON_PAUSE)
                }

                if (owner.a == 0 && owner.d) {
                    owner.g.e(u.ON_STOP)
                    owner.e = true
                }
            }
            5 -> {
                (target as m1.e_2).n = -1
            }
            6 -> {
                val tracker = target as r1.s_2

                // Everything happens under lock m. Clearing g, calling i.d() and closing h
                // therefore form one step for any other code that locks m. A null h is skipped.
                synchronized(tracker.m) {
                    tracker.g = false
                    tracker.i.d()
                    val closeable = tracker.h
                    closeable?.close()
                }
            }
            7 -> runDelegatedWork()
            8 -> AFa1dSDK.a(target as AFc1zSDK)
            9 -> {
                AFf1bSDK.a(target as AFf1bSDK)
            }
            10 -> {
                val tapState = target as DoubleTapState
                Log.d(".DTGListener", "Runnable called")
                // Resets tapPending to false when the delayed run fires; the log line only records
                // that it ran.
                tapState.tapPending = false
            }
            11 -> {
                val source = target as x4.l_2
                // The ResultHandler built from source with selector 6 is passed to k on source.d,
                // which must be a y4.l_2 or the cast fails.
                val resultHandler1 = ResultHandler(source, 6)

                (source.d as y4.l_2).k(resultHandler1)
            }
            12 -> DefaultAnalyticsCollector.e(target as DefaultAnalyticsCollector)
            13 -> SsMediaSource.a(target as SsMediaSource)
            15 -> {
                val settleRunnable = target as com.google.android.gms.common.api.internal.u
                // Flag c is cleared first. If drag helper i exists and h() returns true, b is
                // called again with the stored value b. Otherwise s receives that value, but only
                // when the behavior's h equals 2.
                settleRunnable.c = false
                val dragHelper = (settleRunnable.e as SideSheetBehavior).i

                if (dragHelper != null && dragHelper.h()) {
                    settleRunnable.b(settleRunnable.b)
                } else {
                    val behavior = (settleRunnable.e as SideSheetBehavior)
                    if (behavior.h == 2) behavior.s(settleRunnable.b)
                }
            }
            16 -> {
                val endIconDelegate = target as n8.d_2
                endIconDelegate.t(true)
            }
            17 -> {
                val dropdownDelegate = target as n8.k_2
                // isPopupShowing is read once, and the same value goes both to t and to m, so the
                // stored flag always matches what t was given.
                val popupShowing = dropdownDelegate.h.isPopupShowing
                dropdownDelegate.t(popupShowing)
                dropdownDelegate.m = popupShowing
            }
            18 -> FirebaseInstallations.b(target as FirebaseInstallations)
            19 -> persistQueue()
            20 -> {
                val timeoutTask = target as d0_2

                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + timeoutTask.a.action + " Releasing WakeLock."
                )
                timeoutTask.b.d(null)
            }
            21 -> {
                val fragment = target as ArticleDetailFragment

                fragment.contentList.f0(0)
            }
            22 -> {
                val holder = target as ArticleRepositoryHolder
                // The current user's description serves as the session id for both the MediaDao
                // and the login request.
                val user = holder.userRepository.currentUser
                val repository = holder.postRepository
                val mediaDao1 = MediaDao()
                val sessionId = user.description

                mediaDao1.sessionId = sessionId
                mediaDao1.rememberMe = "true"
                val loginRequest = LoginRequest()

                // These fields are copied from a MediaDao created just above, so they carry
                // whatever it holds by default. Only sessionId and rememberMe were set on it.
                loginRequest.type = mediaDao1.type as String?
                loginRequest.sandbox = mediaDao1.sandbox as String?
                loginRequest.social = mediaDao1.social as String?
                loginRequest.email = mediaDao1.email as String?
                loginRequest.password = mediaDao1.password as String?
                loginRequest.rememberMe = "true"
                loginRequest.sessionId = sessionId

                // The login call's result is handed to a TokenCallback built on the same
                // repository.
                repository.authApi.login("www.publisher.example", loginRequest).a(
                    TokenCallback(repository)
                )
            }
            23 -> {
                val viewModel = target as SavedArticlesViewModel

                // The current user's id is bound as argument 1 of the update statement.
                val userId = viewModel.repository.currentUser.id
                val dao = viewModel.bookmarkDao
                val roomDatabase = dao.database as r1.g0_2

                // b() runs before the statement is acquired. c() opens the section that f() closes
                // in finally. r() runs only after H() returns, so a throwing H() skips it.
                roomDatabase.b()
                val statementHolder = dao.updateStatement as k.d_2
                val statement = statementHolder.c()

                statement.d(1, userId)

                roomDatabase.c()
                try {
                    statement.H()
                    (dao.database as r1.g0_2).r()
                } finally {
                    roomDatabase.f()
                    // The statement goes back to statementHolder through p even when H() throws,
                    // so every statement taken with c() is returned.
                    statementHolder.p((statement))
                }
            }
            24 -> {
                val task = target as RepeatingTask
                val owner = task.target
                var cursor: DownloadCursor? = null

                try {
                    // Only downloads in state 2 are read. Each one is stored in downloadsById
                    // under its request id, replacing any earlier entry with that id.
                    cursor =
                        DownloadUtil.getDownloadManager((owner as DownloadViewModel).d()).downloadIndex.getDownloads(2)

                    while (cursor.moveToNext()) {
                        (owner as DownloadViewModel).downloadsById.put(cursor.getDownload().request.id, cursor.getDownload())
                    }
                } catch (e: IOException) {
                    // An IOException only prints its stack trace. The progress pass below still
                    // runs over whatever the map already holds.
                    e.printStackTrace()
                } finally {
                    // Closes the cursor whether the read succeeded or failed.
                    Util.closeQuietly(cursor)
                }

                val viewModel = owner as DownloadViewModel
                @Suppress("UNCHECKED_CAST")
                val list1 = viewModel.downloadsLiveData.d() as List<PostDownloadTuple?>?

                if (list1?.isNotEmpty() == true) {
                    // The list is copied, so the live data's current list is never changed in
                    // place; updated entries are replaced by copies rather than mutated.
                    val list2 = ArrayList<PostDownloadTuple?>(list1)
                    var dirty = false
                    for (i in list2.indices) {
                        val postDownloadTuple = list2[i]

                        // Entries with progress 2 are matched to a download by using their
                        // localPath as the key. For example, a match whose percentDownloaded is
                        // 42.6 gets state 43 in its copy.
                        if (postDownloadTuple != null && postDownloadTuple.progress == 2) {
                            val download = viewModel.downloadsById[postDownloadTuple.localPath] as Download?
                            if (download != null) {
                                val postDownloadTuple1 =
                                    PostDownloadTuple.copyOf(postDownloadTuple)
                                postDownloadTuple1.state =
                                    Math.round(download.percentDownloaded)
                                list2[i] = postDownloadTuple1
                            }
                            dirty = true
                        }
                    }
                    val handler = viewModel.handler
                    if (dirty) {
                        viewModel.downloadsLiveData.j(list2)
                        // Polling repeats every 5000 ms while at least one entry with progress 2
                        // was found, and pending runs are cancelled once none was. A null or
                        // empty list neither reposts nor cancels.
                        handler.postDelayed(task, 5000)
                    } else {
                        handler.removeCallbacks(task)
                    }
                }
            }
            25 -> {
                val home = target as HomeActivity

                if (home.itemList.isNotEmpty() && home.liveEventIndex != -1) {
                    // The index cycles through itemList: with 3 items it goes 0, 1, 2, 0. A
                    // liveEventIndex of -1 turns the rotation off.
                    home.liveEventIndex =
                        if (home.liveEventIndex < home.itemList.size - 1) home.liveEventIndex + 1 else 0

                    // The alert shows the label and title at the new index, and mainHandler queues
                    // updateCheckRunnable 5000 ms later. When the list is empty or the index is
                    // -1, nothing is reposted, so the cycle stops.
                    home.showLiveAlert(
                        (home.itemList[home.liveEventIndex] as LiveEventSummary).label,
                        (home.itemList[home.liveEventIndex] as LiveEventSummary).title
                    )

                    home.mainHandler.postDelayed(home.updateCheckRunnable, 5000)
                }
            }
            26 -> {
                val viewModel = target as NotificationsViewModel

                // A ResultHandler with selector 19 travels inside the PostDetailsCallback that
                // receives the notifications response.
                val resultHandler = ResultHandler(
                    viewModel, 19
                )
                val repository = viewModel.postRepository
                // The same token value is passed as both of the last two arguments of
                // getNotifications.
                val token = repository.tokenData.d()

                repository.notificationsApi.getNotifications("www.publisher.example", "eet", token, token)
                    .a(
                        PostDetailsCallback(
                            repository, resultHandler, 0
                        )
                    )
            }
            27 -> {
                (target as UserRepository).ensureDefaultEntity()
            }
            else -> {
                (target as SessionMonitor).verifyAll()
            }
        }
    }

    /**
     * Returns true only when the reflective path finished without throwing; false makes run() fall
     * back to plain recreate(). On API 26 and 27, the cached method f is required and is invoked
     * on the object from b, with the value from c. On other levels, recreate() runs between the
     * same setup and cleanup.
     */
    private fun recreateViaReflection(activity: Activity, sdk: Int): Boolean {
        val isOreo = (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1)
        val m = if (isOreo) c0.g_2.f else null
        if (isOreo && m == null) return false

        // When both e and d are null, the method gives up before any lookup.
        if (c0.g_2.e == null && c0.g_2.d == null) return false

        return try {
            // Maps c and b are indexed by the activity, and a null from either one returns false.
            val t = c0.g_2.c[activity] ?: return false
            val p = c0.g_2.b[activity] ?: return false

            val app2 = activity.application
            val stopInfo = c0.f_2(activity)
            // stopInfo is registered for lifecycle callbacks before recreation. A j_2 job with
            // stopInfo and t is posted ahead of the call.
            app2.registerActivityLifecycleCallbacks(stopInfo)

            val mainHandler = c0.g_2.g
            mainHandler.post(androidx.appcompat.widget.j_2(stopInfo, t, 2))

            try {
                if (isOreo) {
                    m!!.invoke(p, t, null, null, 0, false, null, null, false, false)
                } else {
                    activity.recreate()
                }
            } finally {
                // This second j_2 job, with app2, stopInfo and code 3, is posted in finally, so it
                // is queued even when the call throws.
                mainHandler.post(androidx.appcompat.widget.j_2(app2, stopInfo, 3))
            }
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun runDelegatedWork() {
        val worker = target as ConstraintTrackingWorker

        // Returns at once when i.a is already an r2.a_2, leaving the result untouched.
        if (worker.i.a is r2.a_2) {
            return
        } else {
            // The delegate class name is read from inputData under the key ending in
            // .ARGUMENT_CLASS_NAME. A null or empty name ends the work with h(g2.k_2()), the value
            // used on every no-delegate path.
            val className: String? =
                worker.inputData.a["androidx.work.impl.workers.ConstraintTrackingWorker" + ".ARGUMENT_CLASS_NAME"] as? String
            val logger = g2.p_2.d()
            if (className.isNullOrEmpty()) {
                logger.b(t2.a_2.a, "No worker to delegate to.")
                val future = worker.i
                future.h(g2.k_2())
            } else {
                // The factory builds the delegate from the class name and worker.f; a null result
                // takes the same k_2 path.
                worker.j = worker.workerFactory.a(
                    worker.applicationContext,
                    className,
                    worker.f
                )
                if (worker.j == null) {
                    logger.a(t2.a_2.a, "No worker to delegate to.")
                    worker.i.h(g2.k_2())
                } else {
                    val workManager = a0_2.I(worker.applicationContext)
                    val workRepository = workManager.e.y()
                    // The work spec is looked up by this worker's id, and a missing spec also ends
                    // with k_2.
                    val workSpec = workRepository.h(worker.id.toString())
                    if (workSpec == null) {
                        worker.i.h(g2.k_2())
                    } else {
                        val constraintsTracker = l2.c_2(
                            workManager.l,
                            worker
                        )
                        // The tracker is given only this spec and then asked whether constraints
                        // for this id are met. If not, l_2 is set, the value this method pairs
                        // with its retry messages.
                        constraintsTracker.c(listOf(workSpec))
                        if (constraintsTracker.a(worker.id.toString())) {
                            logger.a(t2.a_2.a, "Constraints met for delegate " + className)
                            try {
                                val listenableFuture = worker.j!!.startWork()
                                // The delegate's future gets a u0_2 listener with code 8, which
                                // runs on backgroundExecutor.
                                listenableFuture.addListener(
                                    u0_2(
                                        8, worker, listenableFuture
                                    ),
                                    worker.backgroundExecutor
                                )
                            } catch (e: Throwable) {
                                val tag = t2.a_2.a
                                val message = "Delegated worker " + className + " threw exception in startWork."
                                // The exception is logged at debug level only when logger.a is at
                                // most 3.
                                if (logger.a <= 3) {
                                    Log.d(tag, message, e)
                                }
                                // Under lock g, flag h picks l_2, logged as a retry, or otherwise
                                // k_2.
                                synchronized(worker.g) {
                                    if (worker.h) {
                                        logger.a(tag, "Constraints were unmet, Retrying.")
                                        worker.i.h(g2.l_2())
                                    } else {
                                        worker.i.h(g2.k_2())
                                    }
                                }
                            }

                        } else {
                            logger.a(
                                t2.a_2.a, "Constraints not met for delegate $className. Requesting retry."
                            )
                            worker.i.h(g2.l_2())
                        }
                    }
                }
            }
        }
    }

    private fun persistQueue() {
        val queueStore = target as g0_2

        // Deque f itself is the lock, so other code synchronized on it cannot change it while it
        // is joined. Each element is followed by separator e, the last one included; elements a
        // and b with separator "," give "a,b,".
        synchronized(queueStore.f as ArrayDeque<*>) {
            val edit = (queueStore.c as SharedPreferences).edit()
            val key = queueStore.d as String?
            val stringBuilder = StringBuilder()
            @Suppress("UNCHECKED_CAST")
            for (next in queueStore.f as ArrayDeque<String>) {
                stringBuilder.append(next)
                stringBuilder.append(queueStore.e as String?)
            }
            // commit() writes synchronously while the lock is still held, and the string is stored
            // under key d.
            edit.putString(key, stringBuilder.toString()).commit()
        }
    }

    /**
     * The null test outside the lock skips locking once a user is loaded. It is repeated under
     * userDao after reloading, so concurrent callers of this method insert at most one default
     * record.
     */
    private fun UserRepository.ensureDefaultEntity() {
        if (currentUser == null) {
            synchronized(userDao) {
                currentUser = userDao.getUser()
                if (currentUser == null) {
                    // When the dao has no user, a placeholder with pinned and hidden set and an
                    // empty author and title is inserted. currentUser is then re-read from the
                    // dao, so it holds the stored row rather than the local object.
                    val user = MediaEntity()
                    this.currentUser = user
                    user.pinned = true
                    user.author = ""
                    user.title = ""
                    user.hidden = true
                    this.userDao.insert(user)
                    this.currentUser = this.userDao.getUser()
                }
            }
        }
    }
}
