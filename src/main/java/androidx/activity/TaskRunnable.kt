/*
 * Runs one small task chosen by an integer id fixed at construction, casting the stored target to
 * the type that id expects, so a mismatched pair fails with ClassCastException. The cases cover UI
 * refreshes, a self-reposting auto-scroll step, a Room invalidation check, worker and billing
 * result delivery, a reference-queue cleanup loop, a playback countdown and a
 * background-transition analytics step. The invalidation check reads table ids inside a
 * transaction under the database read lock through queryInvalidatedTableIds, then notifies
 * observers after that lock is released. Ids 0 to 28 except 7 have cases, and every other id,
 * including 7 and negatives, forces a wake-lock release.
 */
package androidx.activity

import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.z1_2
import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.work.Worker
import autoscroll.AutoScroller
import autoscroll.ListScrolling
import cache.ActiveResourceCleaner
import cache.ResourceReference
import castui.ControlsUpdate
import com.bumptech.glide.RequestManager
import com.alsavio.custom.SimplePlayerView
import com.alsavio.custom.cast.ExpandedControlsActivity
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.media.widget.CastSeekBar
import com.google.android.gms.internal.measurement.zzqo
import com.google.android.gms.internal.play_billing.zzu
import core.ApiService
import core.DetailsCallback
import core.PurchasesCallback
import core.ServiceConnectionHandler
import core.SqlQuery
import dragging.DragHelper
import drawable.StateDrawable
import execution.TaskScheduler
import execution.ThreadBoundTask
import idle.IdleReleaser
import measurement.BackgroundTransition
import measurement.MeasurementFlags
import measurement.MeasurementRuntime
import measurement.SessionManager
import menus.DispatchingMenu
import playback.PlaybackController
import purchases.PurchaseUpdateListener
import room.InvalidationTracker
import rpc.ResultCallback
import service.ServiceTask
import viewcompat.ViewCompatApi
import viewcompat.ViewCompatState
import wakelock.WakeLockHolder
import java.io.IOException

/**
 * Runs one of several small tasks, selected by [taskId], against [target].
 */
class TaskRunnable(@JvmField val target: Any, @JvmField val taskId: Int) : Runnable {

    /**
     * Each early return or caught database error ends the check without notifying observers, and
     * the read lock is released in finally on every path.
     */
    private fun runInvalidationCheck() {
        val tracker = target as InvalidationTracker
        val lock = tracker.database.readWriteLock.readLock()
        lock.lock()
        val invalidatedTableIds: Set<Int> = try {
            if (!tracker.isReady()) {
                return
            }
            // Atomically consumes the pending-refresh flag, so of several runs queued for one
            // request only the first gets past this point.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                return
            }
            if (tracker.database.inTransaction()) {
                return
            }
            val writableDatabase = tracker.database.getOpenHelper().writableDatabase
            // The read and the cleanup update share one transaction; if anything throws before
            // setTransactionSuccessful, endTransaction rolls both back.
            writableDatabase.beginTransaction()
            try {
                val tableIds = queryInvalidatedTableIds()
                writableDatabase.setTransactionSuccessful()
                tableIds
            } finally {
                writableDatabase.endTransaction()
            }
        } catch (e: IllegalStateException) {
            // A closed or failing database is logged and treated as an empty result, so no
            // observer is called.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            emptySet()
        } catch (e: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            emptySet()
        } finally {
            lock.unlock()
        }
        if (invalidatedTableIds.isNotEmpty()) {
            // Observers are called outside the read lock but under the observer map's monitor, and
            // each receives the same set of ids.
            synchronized(tracker.observerMap) {
                for (entry in tracker.observerMap) {
                    entry.value.onTablesInvalidated(invalidatedTableIds)
                }
            }
        }
    }

    private fun handleIdleTimeout() {
        val releaser = target as IdleReleaser
        // Under the class-wide lock, nothing is released while idleSince is -1.
        synchronized(IdleReleaser.lock) {
            if (releaser.idleSince != -1L) {
                releaser.release(15)
            }
        }
    }

    /**
     * If the holder still reports held after releaseAll, its count is forced to 1 and one more
     * release is made, so the remaining hold ends in a single release call.
     */
    private fun forceReleaseWakeLock() {
        val holder = target as WakeLockHolder
        synchronized(holder.lock) {
            if (holder.isHeld()) {
                Log.e("WakeLock", "${holder.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                holder.releaseAll()
                if (holder.isHeld()) {
                    holder.heldCount = 1
                    holder.releaseOnce()
                }
            }
        }
    }

    /**
     * Collects the integer in column 0 of each row flagged invalidated = 1 and resets the flags
     * only when at least one id was found. For example, flagged rows 2 and 5 give {2, 5} and run
     * the cleanup statement, while no flagged rows give an empty set and no update.
     * runInvalidationCheck calls it inside its own transaction.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val tracker = target as InvalidationTracker
        val invalidatedTableIds = buildSet {
            tracker.database.query(SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            val statement = requireNotNull(tracker.cleanupStatement)
            statement.executeUpdateDelete()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (taskId) {
            0 -> {
                try {
                    // Only an IllegalStateException with exactly this message is swallowed; any
                    // other message is rethrown.
                    ComponentActivity.m(target as ComponentActivity)
                } catch (e: IllegalStateException) {
                    if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e
                    }
                }
            }
            1 -> {
                // Item-change dispatch is paused while the menu is rebuilt and resumed in finally
                // even if a callback throws. onPreparePanel is skipped when onCreatePanelMenu
                // returns false, and either false result leaves the menu empty.
                val actionBar = target as ToolbarActionBar
                val callback = actionBar.b
                val menu = actionBar.x()
                val dispatchingMenu = menu as? DispatchingMenu
                dispatchingMenu?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    dispatchingMenu?.startDispatchingItemsChanged()
                }
            }
            2 -> {
                val stateDrawable = target as StateDrawable
                stateDrawable.setActive(true)
                stateDrawable.invalidateSelf()
            }
            3 -> {
                val listView = target as z1_2
                listView.m = null
                listView.drawableStateChanged()
            }
            4 -> {
                // Does nothing when the toolbar has no menu view or the menu view has no
                // presenter.
                val menuView = (target as Toolbar).a
                if (menuView != null) {
                    val presenter = menuView.u
                    presenter?.n()
                }
            }
            5 -> {
                val helper = target as AutoScroller
                if (helper.isAnimating) {
                    // A reset restarts the timing at the current time and clears stopTime to -1,
                    // so the finished test below cannot pass until a stop time is set again.
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val scroller = helper.scroller
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }
                    val scroller = helper.scroller
                    // Finishes only after a stop time has been set and the current time is past it
                    // plus the ramp-down.
                    val finished = scroller.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.effectiveRampDown
                    if (!finished && helper.shouldAnimate()) {
                        // The synthetic touch event is sent to the target view once per reset of
                        // needsCancel, before any scrolling.
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            helper.targetView.onTouchEvent(event)
                            event.recycle()
                        }
                        // A deltaTime of 0 means no start time was ever recorded, so there is no
                        // previous frame to measure from.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.getValueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - scroller.deltaTime
                        scroller.deltaTime = currentAnimationTimeMillis
                        // The factor 4v(1 − v) peaks at 1.0 when v = 0.5. With elapsed 16 ms, v
                        // 0.5 and velocity 2, deltaY = 16 × 1.0 × 2 = 32, truncated toward zero.
                        val deltaY = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.targetVelocityY).toInt()
                        ListScrolling.scrollListBy(helper.listTarget, deltaY)
                        val view = helper.targetView
                        val animatorMap = ViewCompatState.animatorMap
                        // Reposts this same runnable for the next animation frame, and the loop
                        // stops only when isAnimating is cleared in the else branch.
                        ViewCompatApi.postOnAnimation(view, this)
                    } else {
                        helper.isAnimating = false
                    }
                }
            }
            6 -> (target as DragHelper).setDragState(0)
            8 -> {
                val fastScroller = target as FastScroller
                val state = fastScroller.A
                val animator = fastScroller.z
                // State 1 cancels the running animator first, state 2 starts the fade directly,
                // and any other state leaves it untouched.
                if (state != 1) {
                    if (state != 2) {
                        return
                    }
                } else {
                    animator.cancel()
                }
                fastScroller.A = 3
                // Fades from wherever the animation currently stands down to 0 over 500 ms, after
                // marking state 3.
                animator.setFloatValues(animator.animatedValue as Float, 0.0f)
                animator.setDuration(500)
                animator.start()
            }
            9 -> (target as StaggeredGridLayoutManager).E0()
            10 -> runInvalidationCheck()
            11 -> {
                val viewPager = target as ViewPager
                // Clears the scroll state before repopulating.
                viewPager.setScrollState(0)
                viewPager.populate()
            }
            12 -> {
                val worker = target as Worker
                // Any Throwable from doWork, errors included, is handed to f.i rather than
                // propagated, so this runnable never rethrows it.
                try {
                    val result = worker.doWork()
                    worker.f.h(result)
                } catch (e: Throwable) {
                    worker.f.i(e)
                }
            }
            13 -> {
                val connection = target as ServiceConnectionHandler
                // The client's state and service are cleared before the error result is delivered
                // to the connection.
                connection.client.state = 0
                connection.client.service = null
                connection.deliverResult(ApiService.errorResult)
            }
            // Ids 14, 15 and 16 each report the shared error result, with zzu.zzh() or null as the
            // second value where the callback takes one.
            14 -> (target as PurchaseUpdateListener).onBillingResult(ApiService.errorResult)
            15 -> (target as PurchasesCallback).onPurchasesResult(ApiService.errorResult, zzu.zzh())
            16 -> (target as DetailsCallback).onDetailsResult(ApiService.errorResult, null)
            17 -> {
                val requestManager = target as RequestManager
                requestManager.d.e(requestManager)
            }
            18 -> {
                val cleaner = target as ActiveResourceCleaner
                // Blocks on the reference queue until interrupted, cleaning each reference as it arrives.
                while (true) {
                    try {
                        while (true) {
                            cleaner.cleanupReference(cleaner.referenceQueue.remove() as ResourceReference)
                        }
                    } catch (e: InterruptedException) {
                        // remove() clears the interrupt flag when it throws, so the flag is set
                        // again before the loop exits; any other exception propagates out of run.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            19 -> {
                val playerView = target as SimplePlayerView
                val player = playerView.player
                // Without a player the duration takes the same sentinel value that the check below
                // treats as unknown, which hides the countdown.
                val duration = if (player == null) {
                    -9223372036854775807L
                } else {
                    player.duration
                }
                val currentPlayer = playerView.player
                val position = currentPlayer?.currentPosition ?: 0L
                if (duration != -9223372036854775807L) {
                    // With duration 60000 and position 45000, 15000 ms is shown formatted. A
                    // remaining time of zero or less hides the text.
                    val remaining = duration - position
                    if (remaining > 0L) {
                        playerView.countdownText?.visibility = View.VISIBLE
                        // If the text view is null, returns without hiding anything.
                        val countdownText = playerView.countdownText ?: return
                        countdownText.text = Util.getStringForTime(playerView.timeBuilder, playerView.timeFormatter, remaining)
                        return
                    }
                }
                playerView.countdownText?.visibility = View.GONE
            }
            20 -> (target as ServiceTask).execute()
            21 -> {
                val task = target as ThreadBoundTask
                // The current thread is recorded on the task before its work runs.
                ThreadBoundTask.setThread(task, Thread.currentThread())
                task.runTask()
            }
            22 -> (target as TaskScheduler).flush()
            23 -> (target as PlaybackController).updateState(false)
            24 -> (target as CastSeekBar).sendAccessibilityEvent(4)
            25 -> {
                val update = target as ControlsUpdate
                val activity = update.activity as ExpandedControlsActivity
                val controlsState = ExpandedControlsActivity.controlsState
                activity.applyUpdate(update.payload)
            }
            26 -> handleIdleTimeout()
            27 -> {
                // Logs only when trySetError returns true, and nothing is logged when it returns
                // false.
                if ((target as ResultCallback).trySetError(IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response")
                }
            }
            28 -> {
                val transition = target as BackgroundTransition
                val tracker = transition.tracker
                val timestampMillis = transition.timestampMillis
                (tracker.owner as SessionManager).checkOnWorkerThread()
                // The order is a worker-thread check, a verbose log, setting the persisted
                // background flag, and then marking the session manager as backgrounded.
                val logger = ((tracker.owner as SessionManager).runtime as MeasurementRuntime).logger
                MeasurementRuntime.requireInitialized(logger)
                logger.verbose.log("Application going to the background")
                val persistedState = ((tracker.owner as SessionManager).runtime as MeasurementRuntime).persistedState
                MeasurementRuntime.requireStarted(persistedState)
                persistedState.backgroundFlag.set(true)
                val sessionManager = tracker.owner as SessionManager
                sessionManager.checkOnWorkerThread()
                sessionManager.inBackground = true
                // Unless engagement tracking is disabled, the pending session-timer task is
                // cancelled and engagement is recorded at the transition's elapsed-realtime value.
                if (!((tracker.owner as SessionManager).runtime as MeasurementRuntime).config.isEngagementTrackingDisabled()) {
                    val sessionTimer = (tracker.owner as SessionManager).sessionTimer
                    val elapsedRealtime = transition.elapsedRealtime
                    sessionTimer.pendingTask.cancel()
                    (tracker.owner as SessionManager).sessionTimer.recordEngagement(elapsedRealtime, false, false)
                }
                zzqo.zzc()
                // With the flag on, the background timestamp is only debug-logged. Otherwise an
                // "_ab" event with origin "auto", an empty bundle and the same timestamp is
                // logged.
                if (((tracker.owner as SessionManager).runtime as MeasurementRuntime).config.isFlagEnabled(null, MeasurementFlags.backgroundTimestampLogging)) {
                    val backgroundLogger = ((tracker.owner as SessionManager).runtime as MeasurementRuntime).logger
                    MeasurementRuntime.requireInitialized(backgroundLogger)
                    backgroundLogger.debug.logValue(timestampMillis, "Application backgrounded at: timestamp_millis")
                } else {
                    val eventLogger = ((tracker.owner as SessionManager).runtime as MeasurementRuntime).eventLogger
                    MeasurementRuntime.requireReady(eventLogger)
                    eventLogger.logEvent("auto", "_ab", Bundle(), timestampMillis)
                }
            }
            else -> forceReleaseWakeLock()
        }
    }
}
