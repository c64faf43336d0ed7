/*
 * Holds three mutable untyped slots whose roles depend on the constructor, read back by casting in
 * each method. Roles include building a backend info value, sending a message to a connected
 * device, running tasks on a serial executor, and measuring and laying out constraint widgets.
 * Others drop a pending request when its task completes, and wrap a value request with an optional
 * executor. Setters and build share the backend slots, and the layout methods share one
 * MeasureResult and one child list. A method called on another role's slots fails its casts.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import app.cast.ConnectedDevice;
import app.cast.MessageOptions;
import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

import com.google.android.gms.internal.cast.zzc;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import device.DeviceClient;
import device.DeviceService;

import scheduling.Priority;

import tasks.CompletionResult;
import tasks.ResultCallback;
import tasks.TaskListener;

import executor.SerialExecutor;

import requests.PendingRequests;

import database.RoomDatabase;

import dispatch.ExecutorDispatcher;
import dispatch.MainThreadRunner;

import backend.BackendInfo;

import util.Preconditions;

import widgets.ConstraintWidget;
import widgets.ConstraintWidgetContainer;

import adapter.ExecutorRequest;
import adapter.InstanceProvider;
import adapter.TypeCreator;
import adapter.ValueRequest;

import measure.MeasureResult;
import measure.Measurer;

public final class TaskHolder implements ExecutorDispatcher, com.google.android.gms.common.api.internal.s_2, TaskListener, com.google.gson.internal.m_2, InstanceProvider {
    public Object state;
    public Object handler;
    public Object priority;

    public TaskHolder() {
    }

    /**
     * Collects the name of each missing required field; the byte array in handler may be null.
     * With both missing the message is "Missing required properties: backendName priority".
     */
    public final BackendInfo build() {
        String str = "";
        if (((String) this.state) == null) {
            str = str.concat(" backendName");
        }
        if (((Priority) this.priority) == null) {
            str = str.concat(" priority");
        }
        if (str.isEmpty()) {
            return new BackendInfo((String) this.state, (byte[]) this.handler, (Priority) this.priority);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override // com.google.android.gms.common.api.internal.s_2
    public final void accept(Object client, Object result) {
        // Checks the connection, then sends payload and options with code 13 before recording the
        // result callback. Any Throwable, checked ones included, is rethrown unchanged through
        // rethrow.
        try {
            ConnectedDevice connectedDevice = (ConnectedDevice) this.state;
            String payload = (String) this.handler;
            MessageOptions messageOptions = (MessageOptions) this.priority;
            DeviceClient deviceClient = (DeviceClient) client;
            ResultCallback resultCallback = (ResultCallback) result;
            Preconditions.checkState(connectedDevice.isConnected(), "Not connected to device");
            DeviceService deviceService = (DeviceService) deviceClient.getService();
            Parcel parcel = deviceService.zza();
            parcel.writeString(payload);
            zzc.zzc(parcel, messageOptions);
            deviceService.zzd(13, parcel);
            // Under the device lock only one result waits at a time: an earlier one is failed with
            // 2477 before being replaced.
            synchronized (connectedDevice.lock) {
                if (connectedDevice.pendingResult != null) {
                    connectedDevice.failPendingResult(2477);
                }
                connectedDevice.pendingResult = resultCallback;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the task on the serial executor the ExecutorService constructor stored.
     */
    public final void execute2(Runnable runnable) {
        ((SerialExecutor) this.state).execute(runnable);
    }

    /**
     * Copies the widget's behaviors and size into the MeasureResult shared by every call, lets the
     * measurer fill it, and writes size and baseline back. The strategy is reset to 0 afterwards,
     * and the result is whatever needsSolverPass the measurer left.
     */
    public final boolean measureChild(int strategy, ConstraintWidget constraintWidget, Measurer measurer) {
        ((MeasureResult) this.handler).horizontalBehavior = constraintWidget.dimensionBehaviors[0];
        ((MeasureResult) this.handler).verticalBehavior = constraintWidget.dimensionBehaviors[1];
        ((MeasureResult) this.handler).horizontalDimension = constraintWidget.getWidth();
        ((MeasureResult) this.handler).verticalDimension = constraintWidget.getHeight();
        MeasureResult measure = (MeasureResult) this.handler;
        measure.needsSolverPass = false;
        measure.measureStrategy = strategy;
        int horizontalBehavior = measure.horizontalBehavior;
        boolean horizontalMatch = horizontalBehavior == 3;
        boolean verticalMatch = measure.verticalBehavior == 3;
        boolean horizontalUseRatio = horizontalMatch && constraintWidget.dimensionRatio > 0.0f;
        boolean verticalUseRatio = verticalMatch && constraintWidget.dimensionRatio > 0.0f;
        int[] matchDefaults = constraintWidget.matchConstraintDefaults;
        // Only the copy in the MeasureResult changes: with horizontal behavior 3, ratio 1.5 and
        // default 4, the measurer sees behavior 1 while the widget keeps 3.
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = 1;
        }
        if (verticalUseRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = 1;
        }
        measurer.measure(constraintWidget, measure);
        constraintWidget.setWidth(((MeasureResult) this.handler).measuredWidth);
        constraintWidget.setHeight(((MeasureResult) this.handler).measuredHeight);
        MeasureResult e = (MeasureResult) this.handler;
        constraintWidget.hasBaseline = e.measuredHasBaseline;
        constraintWidget.baselineDistance = e.measuredBaseline;
        constraintWidget.hasBaseline = e.measuredBaseline > 0;
        ((MeasureResult) this.handler).measureStrategy = 0;
        return ((MeasureResult) this.handler).needsSolverPass;
    }

    public final void setBackendName(String str) {
        if (str != null) {
            this.state = str;
            return;
        }
        throw new NullPointerException("Null backendName");
    }

    public final void setPriority(Priority priority) {
        if (priority != null) {
            this.priority = priority;
            return;
        }
        throw new NullPointerException("Null priority");
    }

    public final void layoutContainer(ConstraintWidgetContainer constraintWidgetContainer, int optimizationLevel, int width, int height) {
        // Minimums are zeroed while width and height are set, then restored, with negatives
        // clamped to 0, so a saved -5 comes back as 0.
        int savedMinWidth = constraintWidgetContainer.minWidth;
        int savedMinHeight = constraintWidgetContainer.minHeight;
        constraintWidgetContainer.minWidth = 0;
        constraintWidgetContainer.minHeight = 0;
        constraintWidgetContainer.setWidth(width);
        constraintWidgetContainer.setHeight(height);
        if (savedMinWidth < 0) {
            constraintWidgetContainer.minWidth = 0;
        } else {
            constraintWidgetContainer.minWidth = savedMinWidth;
        }
        if (savedMinHeight < 0) {
            constraintWidgetContainer.minHeight = 0;
        } else {
            constraintWidgetContainer.minHeight = savedMinHeight;
        }
        // The layout runs on the root held in priority, which need not be the container passed in.
        ConstraintWidgetContainer root = (ConstraintWidgetContainer) this.priority;
        root.optimizationLevel = optimizationLevel;
        root.layout();
    }

    /**
     * Rebuilds the shared list from scratch with children whose behavior is 3 on either axis, then
     * marks the container's dependency graph dirty.
     */
    public final void collectBarrierChildren(ConstraintWidgetContainer constraintWidgetContainer) {
        ((ArrayList) this.state).clear();
        int size = constraintWidgetContainer.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = (ConstraintWidget) constraintWidgetContainer.children.get(i);
            int[] behaviors = constraintWidget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                ((ArrayList) this.state).add(constraintWidget);
            }
        }
        constraintWidgetContainer.dependencyGraph.dirty = true;
    }

    @Override // tasks.TaskListener
    public final void onComplete(CompletionResult result) {
        // The key is removed under the map's lock, and the scheduled future is cancelled without
        // interrupting a run in progress.
        PendingRequests pendingRequests = (PendingRequests) this.state;
        String key = (String) this.handler;
        Future<?> future = (ScheduledFuture) this.priority;
        synchronized (pendingRequests.pending) {
            pendingRequests.pending.remove(key);
        }
        future.cancel(false);
    }

    /**
     * The Handler is bound to the main looper, and tasks go through a SerialExecutor over the
     * given service.
     */
    public TaskHolder(ExecutorService executorService) {
        this.handler = new Handler(Looper.getMainLooper());
        this.priority = new MainThreadRunner(this, 0);
        this.state = new SerialExecutor(executorService);
    }

    public TaskHolder(ConstraintWidgetContainer constraintWidgetContainer) {
        this.state = new ArrayList();
        this.handler = new MeasureResult();
        this.priority = constraintWidgetContainer;
    }

    public TaskHolder(Object state, String handler, Object priority) {
        this.state = state;
        this.handler = handler;
        this.priority = priority;
    }

    @Override // adapter.InstanceProvider
    public final Type getType() {
        return (Type) this.state;
    }

    @Override // adapter.InstanceProvider
    public final Object adapt(final ValueRequest request) {
        final Executor executor = (Executor) this.handler;
        // A null executor returns the request unchanged; otherwise it is wrapped to run through
        // that executor.
        return executor == null ? request : new ExecutorRequest(executor, request);
    }

    public TaskHolder(RoomDatabase roomDatabase) {
        this.state = roomDatabase;
        this.handler = new PostInsertionAdapter(this, roomDatabase, 11);
        this.priority = new ReadFactory(this, roomDatabase, 2);
    }

    @Override // com.google.gson.internal.m_2
    public final Object p() {
        android.support.v4.media.a_2.C(this.state);
        throw null;
    }

    public TaskHolder(TypeCreator typeCreator, Type type, Executor executor) {
        this.priority = typeCreator;
        this.state = type;
        this.handler = executor;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // method never returns normally, and its return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
