/*
 * Runs one of many small actions chosen by kind, with payload and owner as its operands, so many
 * different callbacks can share a single Runnable type. run() switches on kind. Most branches cast
 * both fields, call one or two methods on them and return. The longer branches go to private
 * helpers: token updates (9), resolution errors (11), a limited dispatcher loop (12), a serial
 * executor drain (20) and measurement start-up (24). Kinds 12 and 20 reuse payload as the slot for
 * the task being run, so payload is the only mutable state. toString() reads that slot as well.
 */
package runnables;

import app.tasks.TaskState;

import app.task.TaskException;
import app.task.TriggerReceiver;

import ipc.ConnectionTask;
import ipc.MessengerRequest;
import ipc.Request;

import coroutine.ChannelHolder;
import coroutine.CoroutineHelper;
import coroutine.DispatchedTask;

import coroutinecontext.EmptyContext;

import logging.Logger;

import app.net.holder.ApiKey;
import app.net.holder.ApiManager;
import app.net.holder.ClientEntry;
import app.net.holder.ConnectivityReceiver;
import app.net.holder.ErrorContext;
import app.net.holder.HostFragment;
import app.net.holder.ListenerWrapper;
import app.net.holder.ResolveRequest;
import app.net.holder.SignInCoordinator;
import app.net.holder.TypedHolder;

import internal.AccountAccessor;
import internal.AccountAccessorStub;
import internal.AccountClient;
import internal.ErrorMessages;
import internal.Preconditions;
import internal.RemoteClient;
import internal.ResolveAccountResponse;
import internal.StubProxy;

import continuations.Continuation;

import diff.BatchingCallback;
import diff.Diagonal;
import diff.DiffTask;
import diff.DiffUtilHelper;
import diff.ListDiffer;
import diff.Range;

import recycler.ItemCallback;
import recycler.UpdateCallback;

import futures.FutureHolder;
import futures.FutureValues;
import futures.SerialExecutor;

import futuresinternal.InternalFuture;

import concurrent.Completer;

import objects.ToStringHelpers;

import workers.TaskQueue;

import fonts.FontCallback;

import consumers.ValueConsumer;

import taskutil.TaskCompletion;

import taskimpl.TaskResult;

import connection.ConnectionCallbacks;

import queue.QueuedRequest;
import queue.RequestDispatcher;

import results.ResultUtils;

import callbacks.EventDispatcher;

import events.Event;

import locks.Latch;

import notices.Notice;
import notices.NoticeListener;

import binder.BaseProxy;

import interceptors.EventInterceptor;

import components.Component;

import signin.SignInResponse;

import wrappers.AppTypeChecker;
import wrappers.PackageWrapper;

import compat.ReceiverCompat;

import sync.PendingTask;

import threads.ThreadChecks;

import playservices.AvailabilityHelper;
import playservices.ConnectionStatus;
import playservices.ListenerRef;
import playservices.ServiceAvailability;

import api.ApiClient;

import scheduler.DispatchUtil;
import scheduler.LimitedDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.measurement.D6_2;
import com.google.android.gms.internal.measurement.G6_2;
import com.google.android.gms.internal.measurement.H2_2;
import com.google.android.gms.internal.measurement.M2_2;
import com.google.android.gms.internal.measurement.N2_2;
import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.P2_2;
import com.google.android.gms.internal.measurement.Q2_2;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.android.gms.internal.measurement.Z2_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.m6_2;
import com.google.android.gms.internal.measurement.q6_2;
import com.google.android.gms.internal.measurement.t6;
import com.google.android.gms.internal.measurement.u6_2;
import com.google.android.gms.internal.measurement.v0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.common.util.concurrent.ListenableFuture;

import app.core.AppIdentity;
import app.core.AppInfo;
import app.core.AppStateManager;
import app.core.ChatStateStore;
import app.core.ConditionalProperty;
import app.core.ConfigHolder;
import app.core.ConsentAction;
import app.core.ConsentPolicy;
import app.core.ConsentStatus;
import app.core.ConsentType;
import app.core.DataComponent;
import app.core.DiagnosticsLogger;
import app.core.EventHandler;
import app.core.EventHelper;
import app.core.EventsComponent;
import app.core.Flags;
import app.core.GradientBlurDelegate;
import app.core.HealthMonitorConfig;
import app.core.HostedComponent;
import app.core.InitConfig;
import app.core.InstallArgs;
import app.core.JobHelper;
import app.core.MessagingTheme;
import app.core.PostbackPair;
import app.core.PrefStore;
import app.core.PrefsListener;
import app.core.ReportingTask;
import app.core.ScionHost;
import app.core.ServiceCallback;
import app.core.SessionManager;
import app.core.Settings;
import app.core.SyncAction;
import app.core.TimestampStore;
import app.core.TypefaceHolder;
import app.core.Worker;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

/**
 * Runnable whose action is chosen by {@code kind}; {@code payload} and {@code owner} hold its operands.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run() and toString(). Each value from 0 to 28 has its own case in
     * run(), and any other value falls to the default branch, which installs an event interceptor.
     */
    public final int kind;
    /**
     * Not final because kinds 12 and 20 overwrite it with the task they are about to run. Kind
     * 20's toString() reads it to report the running task.
     */
    public Object payload;
    /**
     * Its expected type depends on kind, and every branch casts it without a check. Pairing a kind
     * with the wrong operand types shows up only as a ClassCastException when run() executes.
     */
    public final Object owner;

    /**
     * The caller must pass operands whose types match the branch that kind selects, because
     * nothing here validates the pairing.
     */
    public TaskRunnable(int kind, Object payload, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    // Same as above, with owner and payload given in the opposite order.
    public TaskRunnable(int kind, Object owner, Object payload, boolean reversed) {
        // The boolean is never read, so true and false build the same object; only the order in
        // which owner and payload are passed differs from the first constructor.
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Builds an install-referrer request (kind 23). The third argument is not stored anywhere.
     */
    public TaskRunnable(InstallArgs installArgs, P2_2 referrerService, InstallArgs unusedArgs) {
        this.kind = 23;
        this.payload = referrerService;
        this.owner = installArgs;
    }

    /**
     * Builds a session-id request (kind 26). The receiver is the payload and the PostbackPair is
     * the owner.
     */
    public TaskRunnable(PostbackPair postbackPair, Z2_2 receiver) {
        this.kind = 26;
        this.payload = receiver;
        // A null PostbackPair fails here with NullPointerException rather than later inside run().
        Objects.requireNonNull(postbackPair);
        this.owner = postbackPair;
    }

    /**
     * Builds the serial executor worker (kind 20). payload starts as null, so toString() reports
     * the executor's state until drainQueue() takes a task.
     */
    public TaskRunnable(SerialExecutor executor) {
        this.kind = 20;
        this.owner = executor;
    }

    /**
     * Kind 9: parses the byte message in owner, then checks each listener of the target for named
     * entries whose state counts as changed. It notifies the target at most once however many
     * listeners see a change. Nothing happens when the listener reference holds no wrapper or when
     * the bytes fail to parse.
     */
    private final void applyTokenUpdates() {
        ListenerRef holder = (ListenerRef) this.payload;
        Q2_2 message = (Q2_2) this.owner;
        ListenerWrapper wrapper = (ListenerWrapper) holder.value;
        // With no wrapper there is no target to notify, so the message bytes are not even parsed.
        if (wrapper == null) {
            return;
        }
        H2_2 target = wrapper.target;
        message.getClass();
        u6_2 update;
        try {
            byte[] bytes = (byte[]) message.y;
            b0_2 registry = b0_2.a;
            int marker = O_2.a;
            // A v0_2 thrown while parsing ends the call silently, and no listener or target hears
            // about the message.
            update = u6_2.v(bytes, b0_2.b);
        }
        catch (v0_2 parseError) {
            return;
        }
        // Works as a once-only latch. If listeners A, B and C report no change, a change and a
        // change, b() is called once, at B, and C's change adds nothing.
        int notified = 0;
        for (q6_2 listener : (CopyOnWriteArrayList<q6_2>) ((D6_2) target.X).f) {
            // The changed-name collection is read again for every listener, so each listener is
            // checked against the full set of names.
            Collection names = update.u();
            listener.getClass();
            Q2_2 entries = t6.i;
            entries.getClass();
            int changed;
            // A null or empty name collection leaves changed at 0 for this listener, so an update
            // naming nothing never triggers notification.
            if (names != null && !names.isEmpty()) {
                changed = 0;
                for (String name : (Collection<String>) names) {
                    // Names with no entry in the map are skipped and never count as changes.
                    m6_2 entry = (m6_2) ((ConcurrentHashMap) entries.y).get(name);
                    if (entry != null) {
                        t6 flag = entry.a;
                        int flagChanged;
                        // An entry whose flag has e unset counts as changed straight away, without
                        // touching its pending task.
                        if (!flag.e) {
                            flagChanged = 1;
                        } else {
                            PendingTask pending = flag.a;
                            // The pending task is first checked without the lock and then checked
                            // again inside synchronized(flag). Only the thread that still sees the
                            // same finished state clears it and bumps the counter. This stops two
                            // threads from both clearing the task and double-counting it.
                            if (pending != null && (pending.completed || ((TaskState) pending.state).status == 3 || flag.h.b0())) {
                                synchronized (flag) {
                                    PendingTask current = flag.a;
                                    if (current != null && (current.completed || (((TaskState) current.state).status == 3 ? 1 : 0) != 0 || flag.h.b0())) {
                                        flag.a = null;
                                        ((AtomicInteger) flag.g.y).incrementAndGet();
                                    }
                                }
                            }
                            try {
                                // A flag that reaches this branch contributes 0 whether or not its
                                // pending task was just cleared, so only flags with e unset can
                                // make changed non-zero.
                                flagChanged = 0;
                            }
                            catch (Throwable error) {
                                Throwable lastError = error;
                                while (true) {
                                    try {
                                        flag.getClass();
                                        throw new IllegalMonitorStateException();
                                    }
                                    catch (Throwable nextError) {
                                        lastError = nextError;
                                    }
                                }
                            }
                        }
                        // The bitwise OR keeps changed at 1 once any name for this listener has
                        // reported a change.
                        changed |= flagChanged;
                    }
                }
            } else {
                changed = 0;
            }
            // Notifies only on the first listener that reports a change, even when later listeners
            // also report one.
            if (changed != 0 && notified == 0) {
                ((G6_2) target.y).b();
                notified = 1;
            }
        }
    }

    /**
     * Kind 11: deals with a failed connection result while the request is started. It tries three
     * things in order: launching the result's own PendingIntent, showing the availability error
     * dialog, and reporting failure. Error code 18 is the exception: it gets a progress dialog,
     * and the request waits for a package to be installed.
     */
    private final void showResolutionError() {
        ResolveRequest request = (ResolveRequest) this.owner;
        // If the request has not started, the whole method does nothing and the error stays as it
        // was.
        if (request.started) {
            ErrorContext context = (ErrorContext) this.payload;
            ConnectionStatus result = context.result;
            // Both a non-zero code and a non-null resolution are needed. A result with code 0 or
            // with no PendingIntent falls through to the dialog paths below.
            if (result.errorCode != 0 && result.resolution != null) {
                Object fragment = request.fragment;
                Activity activity = request.getActivity();
                PendingIntent intent = result.resolution;
                Preconditions.checkNotNull(intent);
                int clientId = context.clientId;
                int activityMarker = GoogleApiActivity.y;
                // The fragment starts this intent with request code 1, and that code comes back in
                // the fragment's activity-result callback.
                Intent launchIntent = new Intent(activity, GoogleApiActivity.class);
                launchIntent.putExtra("pending_intent", intent);
                launchIntent.putExtra("failing_client_id", clientId);
                launchIntent.putExtra("notify_manager", false);
                ((HostFragment) fragment).startActivityForResult(launchIntent, 1);
                return;
            }
            Activity activity = request.getActivity();
            int errorCode = result.errorCode;
            AvailabilityHelper availability = request.availability;
            // The dialog is shown only when the availability helper can build a resolution intent
            // for this code. Otherwise the code is checked against 18 below.
            if (availability.getErrorResolutionIntent(errorCode, activity, null) != null) {
                availability.showErrorDialog(request.getActivity(), (HostFragment) request.fragment, result.errorCode, request);
                return;
            }
            // Any code other than 18 with no resolution is treated as final. The pending error is
            // cleared and onResolutionFailed receives the result and the failing client id.
            if (result.errorCode != 18) {
                int clientId = context.clientId;
                request.pendingError.set(null);
                request.onResolutionFailed(result, clientId);
                return;
            }
            Activity dialogActivity = request.getActivity();
            // For code 18 the dialog shows an indeterminate large progress bar and the message for
            // code 18. Its positive button has an empty label and no listener.
            ProgressBar bar = new ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge);
            bar.setIndeterminate(true);
            bar.setVisibility(0);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
            builder.setView(bar);
            builder.setMessage(ErrorMessages.getMessage(dialogActivity, 18));
            builder.setPositiveButton("", null);
            AlertDialog dialog = builder.create();
            AvailabilityHelper.showDialog(dialogActivity, dialog, "GooglePlayServicesUpdatingDialog", request);
            Context applicationContext = request.getActivity().getApplicationContext();
            // The callback gets this runnable and the dialog, and is wrapped in a receiver for
            // package-added broadcasts. The "package" data scheme is required because those
            // broadcasts carry package: URIs, and a filter without that scheme would never match
            // them.
            app.miraren.core.database.i_2 callback = new app.miraren.core.database.i_2(11, this, dialog, false);
            IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            ConnectivityReceiver receiver = new ConnectivityReceiver(callback);
            ReceiverCompat.register(applicationContext, receiver, filter, 2);
            // The context is recorded after registering, so the unregister step later knows which
            // context to use and can tell, through null, that it has already been done.
            receiver.context = applicationContext;
            // If updating has already finished by the time the receiver is registered, no
            // broadcast may ever arrive. The request is therefore resolved at once, the dialog is
            // dismissed and the receiver is removed.
            if (!ServiceAvailability.isUpdating(applicationContext)) {
                ResolveRequest currentRequest = (ResolveRequest) this.owner;
                currentRequest.pendingError.set(null);
                currentRequest.onResolved();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Unregistering and nulling the context happen under the receiver's lock. A second
                // teardown attempt then sees null and skips unregisterReceiver, which would
                // otherwise throw for a receiver that is already unregistered.
                synchronized (receiver) {
                    Context registeredContext = (Context) receiver.context;
                    if (registeredContext != null) {
                        registeredContext.unregisterReceiver(receiver);
                    }
                    receiver.context = null;
                }
                return;
            }
        }
    }

    /**
     * Kind 12: a worker loop for a LimitedDispatcher. It runs the task in payload, asks the
     * dispatcher for the next one and stops when none is left. After 16 tasks it may hand itself
     * back to the underlying dispatcher so other work gets the thread.
     */
    private final void runTaskQueue() {
        try {
            int processed = 0;
            while (true) {
                try {
                    ((Runnable) this.payload).run();
                }
                catch (Throwable error) {
                    // A failing task is reported to the coroutine exception handler with an empty
                    // context, and the loop goes on to the next task instead of losing the worker.
                    CoroutineHelper.handleException(EmptyContext.INSTANCE, error);
                }
                // A null here is the only normal exit. That path returns without changing
                // runningWorkers; only the throwing path below decrements it.
                Runnable next = ((LimitedDispatcher) this.owner).obtainTask();
                if (next == null) {
                    return;
                }
                // payload holds the next task before any re-dispatch, so a resumed worker runs
                // that task first instead of fetching a new one.
                this.payload = next;
                // After 16 tasks, give the thread back to the underlying dispatcher if it wants it.
                if (++processed >= 16) {
                    LimitedDispatcher dispatcher = (LimitedDispatcher) this.owner;
                    if (DispatchUtil.isDispatchNeeded(dispatcher.dispatcher, dispatcher)) {
                        LimitedDispatcher current = (LimitedDispatcher) this.owner;
                        // Re-dispatching this same runnable keeps its worker slot, so
                        // runningWorkers is not decremented on this path.
                        DispatchUtil.dispatch(current.dispatcher, current, this);
                        return;
                    }
                }
            }
        }
        catch (Throwable error) {
            // Reached only when something outside task.run() throws, such as obtainTask or
            // dispatch. The worker count is lowered under the dispatcher's lock before rethrowing.
            LimitedDispatcher dispatcher = (LimitedDispatcher) this.owner;
            synchronized (dispatcher.lock) {
                LimitedDispatcher.runningWorkers.decrementAndGet(dispatcher);
            }
            throw error;
        }
    }

    /**
     * Kind 20: drains the serial executor. If an Error escapes, the executor state is set back to
     * 1, which toString() shows as IDLE, before the Error is rethrown. Exceptions thrown by tasks
     * never reach this point, because drainQueue() logs them.
     */
    private final void runWithErrorReporting() {
        try {
            this.drainQueue();
            return;
        }
        catch (Error error) {
            // The reset happens under the same queue lock that drainQueue() uses to read and write
            // state, so it does not interleave with a state change there.
            synchronized (((SerialExecutor) this.owner).queue) {
                ((SerialExecutor) this.owner).state = 1;
            }
            throw error;
        }
    }

    /**
     * Kind 24: starts measurement on the host's worker thread. It creates and attaches the core
     * components and initialises the event helper, preferences, app identity and jobs, each of
     * which refuses a second initialisation. It then compares the count of initialised components
     * with the expected count, and settles receivers, consent, TCF, first-open time and app-id
     * changes. It ends by scheduling a trigger fetch.
     */
    private final void initializeMeasurement() {
        ScionHost host = (ScionHost) this.owner;
        InitConfig initConfig = (InitConfig) this.payload;
        Worker worker = host.worker;
        DiagnosticsLogger diagnostics = host.diagnostics;
        PrefStore prefStore = host.prefStore;
        EventHelper eventHelper = host.eventHelper;
        // Throws unless the worker exists and this is its thread, and every later step relies on
        // that thread.
        ScionHost.ensureInitialized(worker);
        worker.checkOnWorkerThread();
        ConfigHolder config = host.config;
        ((ScionHost) config.host).getClass();
        EventsComponent events = new EventsComponent(host);
        events.attachEarly();
        host.events = events;
        h3_2 params = initConfig.params;
        // With no params the numeric value becomes 0 and the runtime app id stays an empty string.
        // A bundle without the key gives the same empty default.
        long paramsValue = params == null ? 0L : params.x;
        String runtimeAppId = "";
        if (params != null) {
            BaseBundle bundle = params.Y;
            if (bundle != null) {
                runtimeAppId = bundle.getString("runtime_google_app_id", "");
            }
        }
        long version = initConfig.version;
        AppIdentity identity = new AppIdentity(host, version, paramsValue, runtimeAppId);
        identity.attach();
        host.identity = identity;
        DataComponent dataComponent = new DataComponent(host);
        dataComponent.attach();
        host.dataComponent = dataComponent;
        AppStateManager appState = new AppStateManager(host);
        appState.attach();
        host.appState = appState;
        boolean helperInitialized = eventHelper.initialized;
        ScionHost helperHost = (ScionHost) eventHelper.host;
        // Each sub-initialisation has this guard, so running kind 24 twice on the same host throws
        // here at the event helper before any preference is touched.
        if (helperInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        eventHelper.checkOnWorkerThread();
        // A zero seed is drawn again once. If the second draw is also zero, a warning is logged
        // and that zero is stored anyway.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                DiagnosticsLogger helperDiagnostics = ((ScionHost) eventHelper.host).diagnostics;
                ScionHost.ensureInitialized(helperDiagnostics);
                helperDiagnostics.warning.log("Utils falling back to Random for random id");
            }
        }
        eventHelper.randomSeed.set(nextLong);
        // Every component that finishes increments initializedCount. The total is compared with
        // componentCount further down to detect components that were skipped.
        helperHost.initializedCount.incrementAndGet();
        eventHelper.initialized = true;
        if (prefStore.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // First-open detection: has_been_opened is read into hasBeenOpened, and when it was false
        // it is written as true. The next start therefore sees true. apply() writes
        // asynchronously.
        if (!(prefStore.hasBeenOpened = (prefStore.prefs = ((ScionHost) prefStore.host).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)).getBoolean("has_been_opened", false))) {
            SharedPreferences.Editor editor = prefStore.prefs.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // A negative flag value is clamped to 0, and 0 then fails checkArgument. For example -5
        // becomes 0 and start-up fails, so the flag must hold a positive period.
        long period = Math.max(0L, ((Long) Flags.MONITOR_PERIOD.get(null)).longValue());
        HealthMonitorConfig healthMonitor = new HealthMonitorConfig();
        healthMonitor.store = prefStore;
        Preconditions.checkNotEmpty("health_monitor");
        Preconditions.checkArgument(period > 0L);
        healthMonitor.startKey = "health_monitor:start";
        healthMonitor.countKey = "health_monitor:count";
        healthMonitor.valueKey = "health_monitor:value";
        healthMonitor.period = period;
        prefStore.healthMonitor = healthMonitor;
        ((ScionHost) prefStore.host).initializedCount.incrementAndGet();
        prefStore.initialized = true;
        AppIdentity appIdentity = host.identity;
        if (appIdentity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        ScionHost identityHost = (ScionHost) appIdentity.host;
        DiagnosticsLogger identityDiagnostics = identityHost.diagnostics;
        DiagnosticsLogger identityLog = identityHost.diagnostics;
        ScionHost.ensureInitialized(identityDiagnostics);
        identityDiagnostics.verbose.logValues(appIdentity.sdkVersion, appIdentity.dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
        Context context = identityHost.context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String fallbackAppId = "";
        String versionName = "Unknown";
        String installerName = "unknown";
        int versionCode;
        String appName;
        // Without a PackageManager, versionCode becomes Integer.MIN_VALUE, the app and version
        // names become "Unknown" and the installer keeps its initial "unknown".
        if (packageManager == null) {
            ScionHost.ensureInitialized(identityLog);
            identityLog.error.logValue("PackageManager is null, app identity information might be inaccurate. appId", DiagnosticsLogger.formatAppId(packageName));
            versionCode = Integer.MIN_VALUE;
            appName = "Unknown";
            versionName = "Unknown";
        } else {
            try {
                installerName = packageManager.getInstallerPackageName(packageName);
            }
            catch (IllegalArgumentException e) {
                ScionHost.ensureInitialized(identityLog);
                identityLog.error.logValue("Error retrieving app installer package name. appId", DiagnosticsLogger.formatAppId(packageName));
            }
            // Installer mapping: null becomes "manual_install", the one package name compared here
            // becomes an empty string, and any other installer is kept as it is.
            if (installerName == null) {
                installerName = "manual_install";
            } else if ("com.android.vending".equals(installerName)) {
                installerName = "";
            }
            appName = "Unknown";
            try {
                // A NameNotFoundException keeps appName and versionName at "Unknown" and sets
                // versionCode to Integer.MIN_VALUE, as the null-PackageManager path does.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    appName = "Unknown";
                    versionName = "Unknown";
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                ScionHost.ensureInitialized(identityLog);
                identityLog.error.logValues(DiagnosticsLogger.formatAppId(packageName), appName, "Error retrieving package info. appId, appName");
                versionCode = Integer.MIN_VALUE;
            }
        }
        appIdentity.packageName = packageName;
        appIdentity.installerName = installerName;
        appIdentity.versionName = versionName;
        appIdentity.versionCode = versionCode;
        appIdentity.appName = appName;
        appIdentity.installTimestamp = 0L;
        // Only logging depends on this value. 0 logs enabled; 1, 3, 4, 6, 7 and 8 each log their
        // own disabled reason; any other value, such as 2 or 5, logs both a disabled notice and an
        // invalid-state internal error.
        int collectionState = identityHost.getCollectionState();
        if (collectionState != 0) {
            if (collectionState != 1) {
                if (collectionState != 3) {
                    if (collectionState != 4) {
                        if (collectionState != 6) {
                            if (collectionState != 7) {
                                if (collectionState != 8) {
                                    ScionHost.ensureInitialized(identityLog);
                                    identityLog.info.log("App measurement disabled");
                                    ScionHost.ensureInitialized(identityLog);
                                    identityLog.internalError.log("Invalid scion state in identity");
                                } else {
                                    ScionHost.ensureInitialized(identityLog);
                                    identityLog.info.log("App measurement disabled due to denied storage consent");
                                }
                            } else {
                                ScionHost.ensureInitialized(identityLog);
                                identityLog.info.log("App measurement disabled via the global data collection setting");
                            }
                        } else {
                            ScionHost.ensureInitialized(identityLog);
                            identityLog.notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        }
                    } else {
                        ScionHost.ensureInitialized(identityLog);
                        identityLog.info.log("App measurement disabled via the manifest");
                    }
                } else {
                    ScionHost.ensureInitialized(identityLog);
                    identityLog.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                }
            } else {
                ScionHost.ensureInitialized(identityLog);
                identityLog.info.log("App measurement deactivated via the manifest");
            }
        } else {
            ScionHost.ensureInitialized(identityLog);
            identityLog.verbose.log("App measurement collection enabled");
        }
        // Set before the lookup, so an IllegalStateException from resolving the id leaves
        // googleAppId empty instead of keeping an older value.
        appIdentity.googleAppId = "";
        try {
            String appId = appIdentity.configuredAppId;
            // A configured id takes precedence, and the settings resolution with the host's
            // override runs only when the configured one is empty.
            if (TextUtils.isEmpty(appId)) {
                appId = Settings.resolveGoogleAppId(context, identityHost.appIdOverride);
            }
            appIdentity.googleAppId = !TextUtils.isEmpty(appId) ? appId : fallbackAppId;
            if (collectionState == 0) {
                ScionHost.ensureInitialized(identityLog);
                identityLog.verbose.logValues(appIdentity.packageName, appIdentity.googleAppId, "App measurement enabled for app package, google app id");
            }
        }
        catch (IllegalStateException e) {
            ScionHost.ensureInitialized(identityLog);
            identityLog.error.logValues(DiagnosticsLogger.formatAppId(packageName), e, "Fetching Google App Id failed with exception. appId");
        }
        List safelisted = null;
        appIdentity.safelistedEvents = null;
        ConfigHolder identityConfig = identityHost.config;
        ScionHost configHost = (ScionHost) identityConfig.host;
        Preconditions.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = identityConfig.getMetadata();
        Integer resourceId;
        // resourceId stays null when the metadata bundle is null or lacks the key. In either case
        // no string array is loaded and safelisted stays null.
        if (metadata == null) {
            DiagnosticsLogger configLog = configHost.diagnostics;
            ScionHost.ensureInitialized(configLog);
            configLog.error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        if (resourceId != null) {
            // A missing resource is logged and leaves safelisted null, so no safelist is stored.
            try {
                String[] stringArray = configHost.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    safelisted = Arrays.asList(stringArray);
                }
            }
            catch (Resources.NotFoundException e) {
                DiagnosticsLogger configLog = configHost.diagnostics;
                ScionHost.ensureInitialized(configLog);
                configLog.error.logValue("Failed to load string array from metadata: resource not found", e);
            }
        }
        // The safelist is stored only if it is absent or every entry is a valid event name.
        safelist:
        {
            allValid:
            {
                // Worked cases: null is stored as null; an empty list logs a notice and leaves the
                // field null; a list with any name that isValidName rejects also leaves it null; a
                // list where every name passes is stored.
                if (safelisted != null) {
                    if (safelisted.isEmpty()) {
                        ScionHost.ensureInitialized(identityLog);
                        identityLog.notice.log("Safelisted event list is empty. Ignoring");
                        break safelist;
                    } else {
                        Iterator iterator = safelisted.iterator();
                        String eventName;
                        EventHelper validator;
                        do {
                            if (!iterator.hasNext()) {
                                break allValid;
                            }
                            eventName = (String) iterator.next();
                            validator = identityHost.eventHelper;
                            ScionHost.ensureCreated(validator);
                        } while (validator.isValidName("safelisted event", eventName));
                        break safelist;
                    }
                }
            }
            appIdentity.safelistedEvents = safelisted;
        }
        // The instant-app flag is 1 or 0, and it is forced to 0 when there was no PackageManager.
        if (packageManager != null) {
            appIdentity.instantAppFlag = AppTypeChecker.isInstant(context) ? 1 : 0;
        } else {
            appIdentity.instantAppFlag = 0;
        }
        ((ScionHost) appIdentity.host).initializedCount.incrementAndGet();
        appIdentity.initialized = true;
        JobHelper jobs = new JobHelper(host);
        jobs.attach();
        host.jobs = jobs;
        if (jobs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The jobs component is counted as initialised even if the platform returns no
        // JobScheduler, because the service result is not checked.
        jobs.jobScheduler = (JobScheduler) ((ScionHost) jobs.host).context.getSystemService("jobscheduler");
        ((ScionHost) jobs.host).initializedCount.incrementAndGet();
        jobs.initialized = true;
        ScionHost.ensureInitialized(diagnostics);
        Logger debugLog = diagnostics.debug;
        Logger infoLog = diagnostics.info;
        Logger verboseLog = diagnostics.verbose;
        Logger errorLog = diagnostics.error;
        config.getVersion();
        infoLog.logValue("App measurement initialized, version", 161000L);
        ScionHost.ensureInitialized(diagnostics);
        infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = identity.getAppPackage();
        // Picks which adb hint to log: how to turn off faster debug logging when this package is
        // already the debug app, and how to turn it on otherwise.
        if (eventHelper.isDebugApp(appPackage, config.debugApp)) {
            ScionHost.ensureInitialized(diagnostics);
            infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            ScionHost.ensureInitialized(diagnostics);
            infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appPackage)));
        }
        ScionHost.ensureInitialized(diagnostics);
        debugLog.log("Debug-level message logging enabled");
        int expectedCount = host.componentCount;
        AtomicInteger initializedCount = host.initializedCount;
        // A mismatch is only logged. Start-up goes on and the host is still marked started.
        if (expectedCount != initializedCount.get()) {
            ScionHost.ensureInitialized(diagnostics);
            errorLog.logValues(host.componentCount, initializedCount.get(), "Not all components initialized");
        }
        host.started = true;
        long firstOpen = host.startTime;
        PostbackPair postbackPair = host.postbackPair;
        Worker hostWorker = host.worker;
        ScionHost.ensureInitialized(hostWorker);
        hostWorker.checkOnWorkerThread();
        ScionHost.ensureNotNull(host.jobs);
        int jobStatus = host.jobs.getJobStatus();
        V1_2.a();
        boolean fetchTriggers = config.isFlagEnabled(null, Flags.TRIGGER_FETCH);
        int scheduleJob;
        // Worked cases for the block below. If trigger fetch is enabled and the API version is 1,
        // the receiver is registered and a job is scheduled only if jobStatus is 2. Otherwise
        // jobStatus 2 registers the receiver and schedules the job, and any other status skips
        // both.
        if (jobStatus == 2) {
            scheduleJob = 1;
        } else {
            scheduleJob = 0;
        }
        registration:
        {
            registerNow:
            {
                if (fetchTriggers) {
                    eventHelper.checkOnWorkerThread();
                    if (eventHelper.getMeasurementApiVersion() == 1L) break registerNow;
                }
                if (scheduleJob == 0) break registration;
                scheduleJob = 1;
            }
            eventHelper.checkOnWorkerThread();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            TriggerReceiver receiver = new TriggerReceiver(helperHost);
            ReceiverCompat.register(helperHost.context, receiver, filter, 2);
            DiagnosticsLogger helperLog = helperHost.diagnostics;
            ScionHost.ensureInitialized(helperLog);
            helperLog.debug.log("Registered app receiver");
            if (scheduleJob != 0) {
                ScionHost.ensureNotNull(host.jobs);
                // The job delay comes from the JOB_DELAY flag, read here on the worker thread.
                host.jobs.scheduleJob((Long) Flags.JOB_DELAY.get(null));
            }
        }
        TypedHolder appInstanceId = prefStore.appInstanceId;
        ChatStateStore storedConsent = prefStore.getConsent();
        int storedSource = storedConsent.source;
        ConsentStatus adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentStatus analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
        ChatStateStore consent;
        // Manifest defaults win only when at least one of the two is set and source -10 outranks
        // the stored consent_source, which defaults to 100 when absent. Otherwise, with a Google
        // app id and a stored source of 0, 10, 30 or 40, a fresh -10 consent is applied with
        // false. In every case except the first, the stored consent is what gets set.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized) && ChatStateStore.isHigherPrecedence(-10, prefStore.getPrefs().getInt("consent_source", 100))) {
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_STORAGE, adStorage);
            map.put(analyticsType, analyticsStorage);
            consent = new ChatStateStore(map, -10);
        } else if (!TextUtils.isEmpty(host.getIdentity().getGoogleAppId())) {
            if (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40) {
                ScionHost.ensureActive(postbackPair);
                postbackPair.applyConsent(new ChatStateStore(-10), false);
                consent = null;
            } else {
                consent = null;
            }
        } else {
            consent = null;
        }
        if (consent != null) {
            ScionHost.ensureActive(postbackPair);
            postbackPair.applyConsent(consent, true);
        } else {
            consent = storedConsent;
        }
        ScionHost.ensureActive(postbackPair);
        ScionHost postbackHost = (ScionHost) postbackPair.host;
        postbackPair.setConsent(consent);
        prefStore.checkOnWorkerThread();
        // The stored DMA source decides below whether the manifest's ad-user-data default may
        // override it. The ad-personalization default is only logged.
        int dmaSource = MessagingTheme.parse(prefStore.getPrefs().getString("dma_consent_settings", null)).source;
        ConsentStatus adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalization != uninitialized) {
            ScionHost.ensureInitialized(diagnostics);
            verboseLog.logValue("Default ad personalization consent from Manifest", adPersonalization);
        }
        ConsentStatus adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        // The manifest value is applied only when it is set and outranks the stored DMA source.
        // Without it, an app with a Google app id and a stored source of 0 or 30 gets an all-null
        // -10 DMA consent.
        if (adUserData != uninitialized && ChatStateStore.isHigherPrecedence(-10, dmaSource)) {
            ScionHost.ensureActive(postbackPair);
            EnumMap map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_USER_DATA, adUserData);
            postbackPair.applyDmaConsent(new MessagingTheme(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(host.getIdentity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            ScionHost.ensureActive(postbackPair);
            postbackPair.applyDmaConsent(new MessagingTheme((Boolean) null, -10, (Boolean) null, (String) null), true);
        }
        Boolean tcfEnabled = config.getMetaBoolean("google_analytics_tcf_data_enabled");
        // A missing TCF flag counts as enabled, so only an explicit false skips registering the
        // TCF preference listener.
        if (tcfEnabled == null || tcfEnabled) {
            ScionHost.ensureInitialized(diagnostics);
            debugLog.log("TCF client enabled.");
            ScionHost.ensureActive(postbackPair);
            postbackPair.checkOnWorkerThread();
            DiagnosticsLogger postbackLog = postbackHost.diagnostics;
            ScionHost.ensureInitialized(postbackLog);
            postbackLog.debug.log("Register tcfPrefChangeListener.");
            // The callback and listener are created once and reused, so repeated start-ups
            // register the same listener object rather than new ones.
            if (postbackPair.tcfListener == null) {
                postbackPair.tcfCallback = new ServiceCallback(postbackPair, postbackHost, 2);
                postbackPair.tcfListener = new PrefsListener(postbackPair);
            }
            PrefStore postbackPrefs = postbackHost.prefStore;
            ScionHost.ensureCreated(postbackPrefs);
            postbackPrefs.getTcfPrefs().registerOnSharedPreferenceChangeListener(postbackPair.tcfListener);
            ScionHost.ensureActive(postbackPair);
            postbackPair.updateTcf();
        }
        TimestampStore firstOpenTime = prefStore.firstOpenTime;
        // The first-open time is written only while the stored value is 0, so later starts keep
        // the original time.
        if (firstOpenTime.get() == 0L) {
            ScionHost.ensureInitialized(diagnostics);
            verboseLog.logValue("Persisting first open", firstOpen);
            firstOpenTime.set(firstOpen);
        }
        ScionHost.ensureActive(postbackPair);
        ConsentPolicy policy = postbackPair.consentPolicy;
        // When the policy asks for both a reset and is pending, the stored consent value is
        // cleared.
        if (policy.shouldReset() && policy.isPending()) {
            PrefStore policyPrefs = policy.host.prefStore;
            ScionHost.ensureCreated(policyPrefs);
            policyPrefs.storedConsentValue.setValue(null);
        }
        // When the host is not enabled but collection is, each missing prerequisite is logged as
        // an error, followed by a final error saying uploads are impossible. When collection is
        // off too, nothing is logged.
        if (!host.isEnabled()) {
            if (host.isCollectionEnabled()) {
                if (!eventHelper.hasPermission("android.permission.INTERNET")) {
                    ScionHost.ensureInitialized(diagnostics);
                    errorLog.log("App is missing INTERNET permission");
                }
                if (!eventHelper.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    ScionHost.ensureInitialized(diagnostics);
                    errorLog.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context hostContext = host.context;
                // Instant apps and package-side configurations skip the receiver and service
                // checks.
                if (!PackageWrapper.of(hostContext).isInstantApp() && !config.isPackageSide()) {
                    if (!EventHelper.isReceiverEnabled(hostContext)) {
                        ScionHost.ensureInitialized(diagnostics);
                        errorLog.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!EventHelper.isServiceEnabled(hostContext)) {
                        ScionHost.ensureInitialized(diagnostics);
                        errorLog.log("AppMeasurementService not registered/enabled");
                    }
                }
                ScionHost.ensureInitialized(diagnostics);
                errorLog.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // Worked case: with "A" stored and "B" resolved, all preferences are cleared except
            // measurement_enabled. Storage is cleared, app state reconnects, first-open is reset
            // to this start time and the instance id is dropped. "B" is then stored. If either id
            // is empty, nothing is cleared.
            if (!TextUtils.isEmpty(host.getIdentity().getGoogleAppId())) {
                String googleAppId = host.getIdentity().getGoogleAppId();
                prefStore.checkOnWorkerThread();
                String storedAppId = prefStore.getPrefs().getString("gmp_app_id", null);
                boolean empty = TextUtils.isEmpty(googleAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                if (!empty && !storedEmpty) {
                    Preconditions.checkNotNull(googleAppId);
                    if (!googleAppId.equals(storedAppId)) {
                        ScionHost.ensureInitialized(diagnostics);
                        infoLog.log("Rechecking which service to use due to a GMP App Id change");
                        prefStore.checkOnWorkerThread();
                        prefStore.checkOnWorkerThread();
                        Boolean measurementEnabled;
                        // measurement_enabled is read before clear() and written back only if it
                        // existed, so an unset value stays unset.
                        if (prefStore.getPrefs().contains("measurement_enabled")) {
                            measurementEnabled = prefStore.getPrefs().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor editor = prefStore.getPrefs().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            prefStore.checkOnWorkerThread();
                            SharedPreferences.Editor restoreEditor = prefStore.getPrefs().edit();
                            restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                            restoreEditor.apply();
                        }
                        host.getStorage().clear();
                        host.appState.disconnect();
                        host.appState.connect();
                        firstOpenTime.set(firstOpen);
                        appInstanceId.setValue(null);
                    }
                }
                String currentAppId = host.getIdentity().getGoogleAppId();
                prefStore.checkOnWorkerThread();
                SharedPreferences.Editor editor = prefStore.getPrefs().edit();
                editor.putString("gmp_app_id", currentAppId);
                editor.apply();
            }
            // Without analytics storage consent the instance id is dropped before it is copied
            // into the cached reference.
            if (!prefStore.getConsent().isGranted(analyticsType)) {
                appInstanceId.setValue(null);
            }
            ScionHost.ensureActive(postbackPair);
            String instanceId = appInstanceId.getValue();
            postbackPair.cachedAppInstanceId.set(instanceId);
            // Loading the class by name tests whether the remote config library is present. When
            // it is absent, any stored rollout state is cleared with a warning.
            try {
                helperHost.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            }
            catch (ClassNotFoundException e) {
                TypedHolder rollouts = prefStore.rolloutState;
                if (!TextUtils.isEmpty(rollouts.getValue())) {
                    ScionHost.ensureInitialized(diagnostics);
                    diagnostics.warning.log("Remote config removed with active feature rollouts");
                    rollouts.setValue(null);
                }
            }
            if (!TextUtils.isEmpty(host.getIdentity().getGoogleAppId())) {
                boolean collectionEnabled = host.isCollectionEnabled();
                SharedPreferences preferences = prefStore.prefs;
                // The deferred-collection preference is written as the opposite of
                // collectionEnabled only when no value is stored yet and the config has no
                // default.
                if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.hasDeferredDefault()) {
                    prefStore.setDeferredCollection(!collectionEnabled);
                }
                if (collectionEnabled) {
                    ScionHost.ensureActive(postbackPair);
                    postbackPair.enableCollection();
                }
                SessionManager sessionManager = host.sessionManager;
                ScionHost.ensureActive(sessionManager);
                // The session timer is reset before the app instance id is requested and the
                // stored state is sent.
                sessionManager.timer.reset();
                host.getAppState().requestAppInstanceId(new AtomicReference<>());
                host.getAppState().sendStoredState(prefStore.storedState.load());
            }
        }
        V1_2.a();
        if (config.isFlagEnabled(null, Flags.TRIGGER_FETCH)) {
            eventHelper.checkOnWorkerThread();
            if ((eventHelper.getMeasurementApiVersion() == 1L ? 1 : 0) != 0) {
                // Worked delay: a flag of 90 with jitter 2000 and an uptime of 60000 ms gives
                // 90000 + 2000 - 60000 = 32000 ms. After 200 s of uptime the sum is negative and
                // the 500 ms floor applies.
                long bootDelay = ((Integer) Flags.BOOT_DELAY.get(null)).intValue();
                int jitter = new Random().nextInt(5000);
                host.clock.getClass();
                long delay = Math.max(500L, bootDelay * 1000L + jitter - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    ScionHost.ensureInitialized(diagnostics);
                    verboseLog.logValue("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                }
                ScionHost.ensureActive(postbackPair);
                postbackPair.checkOnWorkerThread();
                // The trigger-fetch callback is created once, and later start-ups reschedule that
                // same object.
                if (postbackPair.triggerFetch == null) {
                    postbackPair.triggerFetch = new ServiceCallback(postbackPair, postbackHost, 0);
                }
                postbackPair.triggerFetch.schedule(delay);
            }
        }
        // Set only after every step above has run without throwing.
        prefStore.startupFlag.set(true);
    }

    /**
     * Drains the serial executor's queue on the calling thread. The first pass, under the queue
     * lock, exits if the state is already 4 (RUNNING); otherwise it counts a run and sets RUNNING.
     * Each task is polled under the lock and run outside it. The state becomes 1 (IDLE) when the
     * queue is empty, and an interrupt cleared before any task is restored on exit.
     */
    public void drainQueue() {
        int started = 0;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque queue = ((SerialExecutor) this.owner).queue;
                finish:
                {
                    idle:
                    {
                        synchronized (queue) {
                            if (started == 0) {
                                SerialExecutor executor = (SerialExecutor) this.owner;
                                // Another worker already holds RUNNING, so this one leaves without
                                // polling, and tasks are never run by two workers at once.
                                if (executor.state == 4) {
                                    break finish;
                                }
                                executor.runCount += 1L;
                                executor.state = 4;
                                started = 1;
                            }
                            // The empty poll and the switch to IDLE happen in one synchronized
                            // block, so no other holder of this lock can see an empty queue still
                            // marked RUNNING.
                            if ((this.payload = (Runnable) ((SerialExecutor) this.owner).queue.poll()) == null) {
                                ((SerialExecutor) this.owner).state = 1;
                                break idle;
                            }
                        }
                        // Clears the thread's interrupt status so a task does not see an interrupt
                        // meant for an earlier one, and records it so it can be restored.
                        interrupted |= Thread.interrupted();
                        try {
                            ((Runnable) this.payload).run();
                        }
                        catch (Exception e) {
                            // Exceptions are logged at SEVERE and the loop continues. An Error is
                            // not caught here, so it reaches runWithErrorReporting().
                            SerialExecutor.LOG.get().log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, e);
                        } finally {
                            // Clearing the slot makes toString() report the executor state again
                            // between tasks.
                            this.payload = null;
                        }
                        continue;
                    }
                    // Both exits re-assert the interrupt when any was cleared during the drain.
                    // The break leads to the interrupt call after the loop.
                    if (interrupted) {
                        break;
                    }
                    return;
                }
                if (interrupted) {
                    break;
                }
                return;
            }
        }
        catch (Throwable error) {
            // A throw also restores any interrupt that was swallowed before it propagates.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw error;
        }
        Thread.currentThread().interrupt();
    }

    /**
     * Each case casts owner and payload to the types its kind expects. Most cases finish with a
     * single call, and the longer ones delegate to the private helpers above.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        // Always false; used as the boolean false value in kind 22 and in the default branch.
        boolean falseValue = false;
        switch (kind) {
            // Completes an AsyncFunction from a future that is already done. An ExecutionException
            // passes on its cause, or itself when there is no cause. A RuntimeException or an
            // Error is passed to fail as it is, and a value is passed to complete.
            case 0: {
                AsyncFunction function = (AsyncFunction) this.owner;
                Object value;
                done: {
                    Throwable failure;
                    try {
                        value = FutureFactory.getDone((Future) this.payload);
                        break done;
                    }
                    catch (ExecutionException e) {
                        // ExecutionException is caught first, so only its cause reaches fail and
                        // the wrapper is dropped, except when the cause is null.
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            function.fail(e);
                            return;
                        }
                        function.fail(cause);
                        return;
                    }
                    catch (RuntimeException e) {
                        failure = e;
                    }
                    catch (Error e) {
                        failure = e;
                    }
                    function.fail(failure);
                    return;
                }
                function.complete(value);
                return;
            }
            case 1: {
                // The finally block schedules the next queued task even if this one throws.
                // scheduleNext runs under the queue's lock.
                try {
                    ((Runnable) this.owner).run();
                } finally {
                    synchronized (((TaskQueue) this.payload).lock) {
                        ((TaskQueue) this.payload).scheduleNext();
                    }
                }
                return;
            }
            case 2: {
                TypefaceHolder holder = (TypefaceHolder) this.payload;
                Typeface typeface = (Typeface) this.owner;
                FontCallback callback = (FontCallback) holder.callback;
                // With no callback registered, the retrieved typeface is dropped.
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                    return;
                }
                return;
            }
            case 3: {
                ((ValueConsumer) this.payload).accept(this.owner);
                break;
            }
            case 4: {
                IBinder binder = (IBinder) this.owner;
                MessengerRequest connection = (MessengerRequest) this.payload;
                // Everything runs under the connection's lock. A null binder fails the connection,
                // a RemoteException while wrapping the binder fails it with that message, and
                // success moves it to state 2 and queues a ConnectionTask on the client's
                // executor.
                synchronized (connection) {
                    if (binder == null) {
                        connection.fail("Null service connection");
                        return;
                    }
                    try {
                        connection.messenger = new app.miraren.core.database.i_2(binder);
                    }
                    catch (RemoteException e) {
                        connection.fail(e.getMessage());
                        return;
                    }
                    connection.state = 2;
                    ConnectionTask task = new ConnectionTask(connection, 1);
                    ((ScheduledExecutorService) connection.client.executor).execute(task);
                    return;
                }
            }
            case 5: {
                Request request = (Request) this.owner;
                MessengerRequest connection = (MessengerRequest) this.payload;
                int requestId = request.id;
                synchronized (connection) {
                    SparseArray pending = connection.pending;
                    // A request that has already been answered is no longer in the map, so a late
                    // timeout does nothing.
                    Request timedOut = (Request) pending.get(requestId);
                    if (timedOut != null) {
                        int length = String.valueOf(requestId).length();
                        // The builder capacity is the digit count plus 20, the length of "Timing
                        // out request: ". For example, id 42 gives 22 characters.
                        Log.w("MessengerIpcClient", new StringBuilder(length + 20).append("Timing out request: ").append(requestId).toString());
                        pending.remove(requestId);
                        timedOut.fail(new TaskException("Timed out waiting for response", null));
                        // After removing the timed-out request, the connection may release itself
                        // if no requests remain.
                        connection.releaseIfIdle();
                    }
                    return;
                }
            }
            case 6: {
                ((ChannelHolder) this.owner).dispatch((DispatchedTask) this.payload);
                break;
            }
            case 7: {
                // Runs the callable and publishes its result. The IllegalStateException thrown
                // inside the try for an already completed task is itself caught below and passed
                // to completion.fail. The one thrown from the cancellation handler propagates.
                TaskCompletion completion = (TaskCompletion) this.payload;
                TaskResult task = (TaskResult) completion.task;
                try {
                    if (!task.trySetResult(((Callable) this.owner).call())) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                }
                catch (CancellationException e) {
                    if (!task.trySetCanceled()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                }
                catch (Exception e) {
                    completion.fail(e);
                }
                break;
            }
            case 8: {
                ConnectionStatus result = (ConnectionStatus) this.payload;
                ConnectionCallbacks callbacks = (ConnectionCallbacks) this.owner;
                ApiManager manager = (ApiManager) callbacks.manager;
                ApiClient client = (ApiClient) callbacks.client;
                // A connection result for an API key with no client entry is ignored.
                ClientEntry entry = (ClientEntry) manager.clients.get((ApiKey) callbacks.apiKey);
                if (entry != null) {
                    // On success, clients that don't need sign-in fetch the remote service at
                    // once, using their scopes or an empty set. Sign-in clients fetch it only if
                    // kind 10 has already stored an accessor, so either kind can finish first.
                    if (result.errorCode == 0) {
                        callbacks.connected = true;
                        if (!client.requiresSignIn()) {
                            try {
                                AccountClient accountClient = (AccountClient) client;
                                Set scopes = accountClient.hasScopes() ? accountClient.scopes : Collections.EMPTY_SET;
                                ((RemoteClient) client).getRemoteService(null, scopes);
                            }
                            catch (SecurityException e) {
                                // A SecurityException disconnects the client and reports a failure
                                // with code 10 to the entry.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                ((RemoteClient) client).disconnectWithReason("Failed to get service from broker.");
                                entry.onConnectionFailed(new ConnectionStatus(10, null, null), null);
                            }
                        } else if (callbacks.connected) {
                            AccountAccessor accessor = (AccountAccessor) callbacks.accountAccessor;
                            if (accessor != null) {
                                Set scopes = (Set) callbacks.scopes;
                                ((RemoteClient) client).getRemoteService(accessor, scopes);
                            }
                        }
                    } else {
                        entry.onConnectionFailed(result, null);
                    }
                }
                break;
            }
            case 9: {
                this.applyTokenUpdates();
                break;
            }
            case 10: {
                // Handles the sign-in result for a connection. An accessor and scopes are stored,
                // and the remote service is fetched now if kind 8 already marked the connection
                // connected; otherwise kind 8 fetches it later. Every path except the early return
                // disconnects the sign-in client at the end.
                SignInCoordinator coordinator = (SignInCoordinator) this.owner;
                SignInResponse response = (SignInResponse) this.payload;
                coordinator.getClass();
                ConnectionStatus result = response.result;
                if (result.errorCode == 0) {
                    ResolveAccountResponse accountResponse = response.response;
                    Preconditions.checkNotNull(accountResponse);
                    ConnectionStatus accountResult = accountResponse.result;
                    // The sign-in succeeded but the account resolution failed, so that failure is
                    // reported and the sign-in client disconnected before returning.
                    if (accountResult.errorCode != 0) {
                        String status = String.valueOf(accountResult);
                        Exception trace = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(status), trace);
                        coordinator.connection.onFailure(accountResult);
                        ((RemoteClient) coordinator.client).disconnect();
                        return;
                    }
                    ConnectionCallbacks connection = coordinator.connection;
                    IBinder accessorBinder = accountResponse.accessorBinder;
                    AccountAccessor accessor;
                    if (accessorBinder == null) {
                        accessor = null;
                    } else {
                        int stubId = AccountAccessorStub.stubId;
                        // A binder from the same process returns its local interface directly.
                        // Otherwise a StubProxy wraps the binder for cross-process calls.
                        IInterface localInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new StubProxy(accessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                        }
                    }
                    Set scopes = coordinator.scopes;
                    connection.getClass();
                    // A null accessor or null scopes fails the connection with code 4 instead of
                    // fetching the service.
                    if (accessor != null && scopes != null) {
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.connected) {
                            ((RemoteClient) (ApiClient) connection.client).getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.onFailure(new ConnectionStatus(4, null, null));
                    }
                } else {
                    coordinator.connection.onFailure(result);
                }
                ((RemoteClient) coordinator.client).disconnect();
                break;
            }
            case 11: {
                this.showResolutionError();
                break;
            }
            case 12: {
                this.runTaskQueue();
                break;
            }
            case 13: {
                // put() can block until the request queue has room.
                try {
                    ((RequestDispatcher) this.owner).requests.put((QueuedRequest) this.payload);
                }
                catch (InterruptedException e) {
                    // An interrupt drops this request and re-asserts the thread's interrupt flag
                    // so callers further up can see it.
                    Thread.currentThread().interrupt();
                    break;
                }
                break;
            }
            case 14: {
                // The continuation resumes with a failure result built from the Throwable held in
                // owner.
                android.support.v4.media.session.b.v((Continuation) this.payload).resumeWith(ResultUtils.createFailure((Throwable) this.owner));
                break;
            }
            case 15: {
                ((EventDispatcher) this.owner).dispatch((Event) this.payload);
                break;
            }
            case 16: {
                DiffTask task = (DiffTask) this.owner;
                ListDiffer differ = (ListDiffer) task.differ;
                // Only the latest submitted diff is applied.
                if (differ.maxGeneration == task.generation) {
                    // Diagonals are walked from the last to the first, so removals and inserts at
                    // higher positions never shift positions not yet handled. currentListSize
                    // follows the list's size as each update is emitted.
                    List newList = task.newList;
                    DiffUtilHelper result = (DiffUtilHelper) this.payload;
                    Runnable commitCallback = (Runnable) task.commitCallback;
                    differ.list = newList;
                    differ.readOnlyList = Collections.unmodifiableList(newList);
                    UpdateCallback updateCallback = differ.updateCallback;
                    int[] oldFlags = result.oldFlags;
                    ArrayList diagonals = result.diagonals;
                    int currentListSize = result.oldSize;
                    ItemCallback itemCallback = result.callback;
                    BatchingCallback batching = new BatchingCallback(updateCallback);
                    ArrayDeque postponed = new ArrayDeque<Range>();
                    int newPos = result.newSize;
                    int index = diagonals.size() - 1;
                    int oldPos = currentListSize;
                    while (index >= 0) {
                        Diagonal diagonal = (Diagonal) diagonals.get(index);
                        int startX = diagonal.x;
                        int size = diagonal.size;
                        int endX = startX + size;
                        int startY = diagonal.y;
                        int endY = startY + size;
                        while (oldPos > endX) {
                            oldPos--;
                            int status = oldFlags[oldPos];
                            // An old-list entry with either 0xC bit set is handled as a move, with
                            // its partner position in the bits above the low four. If the partner
                            // has not been seen, a Range postpones it, storing the distance from
                            // the end of the list.
                            if ((status & 0xC) != 0) {
                                int position = status >> 4;
                                Range update = DiffUtilHelper.getPostponedUpdate(postponed, position, false);
                                if (update != null) {
                                    // Turns the partner's stored distance from the end back into
                                    // an index. For example, with currentListSize 10 and
                                    // currentPos 3, targetPos is 6.
                                    int targetPos = currentListSize - update.currentPos - 1;
                                    batching.onMoved(oldPos, targetPos);
                                    if ((status & 4) != 0) {
                                        itemCallback.getChangePayload(oldPos, position);
                                        batching.onChanged(targetPos, 1);
                                    }
                                } else {
                                    postponed.add(new Range(oldPos, currentListSize - oldPos - 1, true));
                                }
                            } else {
                                // An entry without the move bits is a removal, and the running
                                // size shrinks so that later end-relative positions stay correct.
                                batching.onRemoved(oldPos, 1);
                                currentListSize--;
                            }
                        }
                        while (newPos > endY) {
                            newPos--;
                            int status = result.newFlags[newPos];
                            if ((status & 0xC) != 0) {
                                int position = status >> 4;
                                Range update = DiffUtilHelper.getPostponedUpdate(postponed, position, true);
                                // The first side of a move seen from the new list is postponed.
                                // Its stored position counts from oldPos to the current end.
                                if (update == null) {
                                    postponed.add(new Range(newPos, currentListSize - oldPos, false));
                                } else {
                                    batching.onMoved(currentListSize - update.currentPos - 1, oldPos);
                                    if ((status & 4) != 0) {
                                        itemCallback.getChangePayload(position, newPos);
                                        batching.onChanged(oldPos, 1);
                                    }
                                }
                            } else {
                                // An insert at oldPos grows the running size. Inserts land at
                                // oldPos because the old list is already trimmed to that point.
                                batching.onInserted(oldPos, 1);
                                currentListSize++;
                            }
                        }
                        int oldIndex = startX;
                        int newIndex = startY;
                        for (int i = 0; i < size; i++) {
                            // Within a diagonal, items match one to one, and only those whose low
                            // four flag bits equal 2 produce a change event.
                            if ((oldFlags[oldIndex] & 0xF) == 2) {
                                itemCallback.getChangePayload(oldIndex, newIndex);
                                batching.onChanged(oldIndex, 1);
                            }
                            oldIndex++;
                            newIndex++;
                        }
                        index--;
                        oldPos = startX;
                        newPos = startY;
                    }
                    // Flushes the last batched event before the differ signals that the list
                    // changed and runs the commit callback.
                    batching.dispatchLastEvent();
                    differ.onCurrentListChanged(commitCallback);
                }
                break;
            }
            case 17: {
                Latch latch = (Latch) this.owner;
                try {
                    ((Runnable) this.payload).run();
                }
                finally {
                    // The latch is released even if the task throws, so a thread waiting on it is
                    // not left blocked.
                    latch.release();
                }
                break;
            }
            case 18: {
                ((NoticeListener) this.payload).onNotice((Notice) this.owner);
                break;
            }
            case 19: {
                FutureHolder holder = (FutureHolder) this.owner;
                Future future = (Future) this.payload;
                // For InternalFuture a stored failure is taken directly, without calling getDone.
                if (future instanceof InternalFuture) {
                    Throwable failure = ((InternalFuture) future).tryGetFailure();
                    if (failure != null) {
                        holder.setException(failure);
                        return;
                    }
                }
                Object value;
                try {
                    value = FutureValues.getDone(future);
                }
                catch (ExecutionException e) {
                    holder.setException(e.getCause());
                    return;
                }
                catch (Throwable e) {
                    holder.setException(e);
                    return;
                }
                holder.set(value);
                return;
            }
            case 20: {
                this.runWithErrorReporting();
                break;
            }
            case 21: {
                try {
                    ActivityResultCallback callback = (ForwardingFuture) this.owner;
                    // Waits without reacting to interrupts. A null completer means the value or
                    // exception is dropped, but inputFuture is still cleared.
                    Object value = FutureFactory.getUninterruptibly((ListenableFuture) this.payload);
                    Completer completer = callback.completer;
                    if (completer != null) {
                        completer.set(value);
                    }
                }
                catch (CancellationException e) {
                    ((ForwardingFuture) this.owner).cancel(false);
                }
                catch (ExecutionException e) {
                    ActivityResultCallback callback = (ForwardingFuture) this.owner;
                    Throwable cause = e.getCause();
                    Completer completer = callback.completer;
                    if (completer != null) {
                        completer.setException(cause);
                    }
                } finally {
                    ((ForwardingFuture) this.owner).inputFuture = null;
                }
                break;
            }
            case 22: {
                HostedComponent component = (HostedComponent) this.payload;
                component.checkAlive();
                // On the main thread, this same runnable is re-posted to the component's worker,
                // so the check and fire below always run off the main thread.
                if (ThreadChecks.isMainThread()) {
                    component.getWorker().post(this);
                } else {
                    ReportingTask task = (ReportingTask) this.owner;
                    // A scheduledAt of 0 means nothing is due. It is cleared before fire(), so a
                    // second run of this runnable does not fire again.
                    boolean scheduled = task.scheduledAt != 0L ? true : falseValue;
                    task.scheduledAt = 0L;
                    if (scheduled) {
                        task.fire();
                    }
                }
                break;
            }
            case 23: {
                InstallArgs args = (InstallArgs) this.owner;
                ScionHost host = (ScionHost) args.connection.host;
                Worker worker = host.worker;
                ScionHost.ensureInitialized(worker);
                worker.checkOnWorkerThread();
                // The request bundle carries only the package name and is sent with transaction
                // code 1. A null reply bundle and any exception are both logged rather than
                // rethrown.
                Bundle request = new Bundle();
                request.putString("package_name", args.packageName);
                P2_2 service = (P2_2) this.payload;
                try {
                    BaseProxy proxy = (N2_2) service;
                    Parcel data = proxy.obtainData();
                    M2_2.b(data, request);
                    Parcel reply = proxy.transact(data, 1);
                    Bundle response = (Bundle) M2_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        DiagnosticsLogger diagnostics = host.diagnostics;
                        ScionHost.ensureInitialized(diagnostics);
                        diagnostics.error.log("Install Referrer Service returned a null response");
                    }
                }
                catch (Exception e) {
                    DiagnosticsLogger diagnostics = host.diagnostics;
                    ScionHost.ensureInitialized(diagnostics);
                    diagnostics.error.logValue("Exception occurred while retrieving the Install Referrer", e.getMessage());
                }
                Worker workerAfter = host.worker;
                ScionHost.ensureInitialized(workerAfter);
                workerAfter.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 24: {
                this.initializeMeasurement();
                break;
            }
            case 25: {
                EventHandler engine = ((GradientBlurDelegate) this.owner).engine;
                engine.checkStarted();
                ConditionalProperty property = (ConditionalProperty) this.payload;
                AppInfo appInfo;
                String appId;
                // A null property value removes the conditional property; any other value saves
                // it. In both cases an appId that loads no AppInfo leaves storage untouched.
                if (property.userProperty.getValue() == null) {
                    engine.getClass();
                    appId = property.appId;
                    Preconditions.checkNotNull(appId);
                    appInfo = engine.loadApp(appId);
                    if (appInfo != null) {
                        engine.removeConditional(property, appInfo);
                    }
                } else {
                    engine.getClass();
                    appId = property.appId;
                    Preconditions.checkNotNull(appId);
                    appInfo = engine.loadApp(appId);
                    if (appInfo != null) {
                        engine.saveConditional(property, appInfo);
                    }
                }
                break;
            }
            case 26: {
                Z2_2 receiver = (Z2_2) this.payload;
                Component component = (PostbackPair) this.owner;
                ScionHost host = (ScionHost) component.host;
                ScionHost callbackHost = (ScionHost) component.host;
                SessionManager sessionManager = host.sessionManager;
                ScionHost.ensureActive(sessionManager);
                ScionHost sessionHost = (ScionHost) sessionManager.host;
                PrefStore prefStore = sessionHost.prefStore;
                ScionHost.ensureCreated(prefStore);
                Long sessionId;
                // A session id is returned only when analytics storage consent is granted, the
                // session has not expired at the current wall-clock time and a non-zero start time
                // is stored.
                if (!prefStore.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    DiagnosticsLogger diagnostics = sessionHost.diagnostics;
                    ScionHost.ensureInitialized(diagnostics);
                    diagnostics.notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    ScionHost.ensureCreated(prefStore);
                    TimestampStore sessionStart = prefStore.sessionTimestamp;
                    sessionHost.clock.getClass();
                    if (!prefStore.isSessionExpired(System.currentTimeMillis()) && sessionStart.get() != 0L) {
                        sessionId = sessionStart.get();
                    } else {
                        sessionId = null;
                    }
                }
                // A found id goes to the receiver through the event helper. Otherwise the null
                // path is taken and any RemoteException from it is only logged.
                if (sessionId != null) {
                    EventHelper eventHelper = callbackHost.eventHelper;
                    ScionHost.ensureCreated(eventHelper);
                    eventHelper.returnLong(receiver, sessionId);
                } else {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        receiver.w(null);
                    }
                    catch (RemoteException e) {
                        DiagnosticsLogger diagnostics = callbackHost.diagnostics;
                        ScionHost.ensureInitialized(diagnostics);
                        diagnostics.error.logValue("getSessionId failed with exception", e);
                    }
                }
                break;
            }
            case 27: {
                ((PostbackPair) this.owner).setMeasurementEnabled((Boolean) this.payload, true);
                break;
            }
            case 28: {
                Component component = (PostbackPair) this.owner;
                ScionHost host = (ScionHost) component.host;
                PrefStore prefStore = host.prefStore;
                DiagnosticsLogger diagnostics = host.diagnostics;
                ScionHost.ensureCreated(prefStore);
                prefStore.checkOnWorkerThread();
                prefStore.checkOnWorkerThread();
                MessagingTheme stored = MessagingTheme.parse(prefStore.getPrefs().getString("dma_consent_settings", null));
                MessagingTheme proposed = (MessagingTheme) this.payload;
                int source = proposed.source;
                // The proposed DMA consent replaces the stored one only if its source outranks the
                // stored source; a lower-ranked proposal is only logged.
                if (ChatStateStore.isHigherPrecedence(source, stored.source)) {
                    SharedPreferences.Editor editor = prefStore.getPrefs().edit();
                    editor.putString("dma_consent_settings", proposed.serialized);
                    editor.apply();
                    ScionHost.ensureInitialized(diagnostics);
                    diagnostics.verbose.logValue("Setting DMA consent(FE)", proposed);
                    ScionHost componentHost = (ScionHost) component.host;
                    // With a bound service the consent change is queued as a ConsentAction.
                    // Otherwise, if sending is possible, a SyncAction with freshly built app info
                    // is queued, and if not, nothing is queued.
                    if (componentHost.getAppState().hasService()) {
                        AppStateManager appState = componentHost.getAppState();
                        appState.checkOnWorkerThread();
                        appState.checkActive();
                        appState.enqueue(new ConsentAction(appState, 1));
                    } else {
                        AppStateManager appState = componentHost.getAppState();
                        appState.checkOnWorkerThread();
                        appState.checkActive();
                        if (appState.canSend()) {
                            AppInfo appInfo = appState.buildAppInfo(false);
                            appState.enqueue(new SyncAction(appState, appInfo));
                        }
                    }
                } else {
                    ScionHost.ensureInitialized(diagnostics);
                    diagnostics.info.logValue("Lower precedence consent source ignored, proposed source", source);
                }
                break;
            }
            default: {
                PostbackPair postbackPair = ((AppMeasurementDynamiteService) this.owner).g.postbackPair;
                ScionHost.ensureActive(postbackPair);
                EventInterceptor interceptor = (EventInterceptor) this.payload;
                postbackPair.checkOnWorkerThread();
                postbackPair.checkActive();
                EventInterceptor current = postbackPair.interceptor;
                // The same interceptor may be set again, and any interceptor may replace a null
                // one. Replacing a different non-null interceptor fails checkState.
                if (interceptor != current) {
                    Preconditions.checkState("EventInterceptor already set.", current == null ? true : falseValue);
                }
                postbackPair.interceptor = interceptor;
                break;
            }
        }
    }

    /**
     * Kind 20 reports the running task or the executor state. Kind 19 shows the future holder
     * through a chained helper. Kind 0 shows the simple class name and the owner. Every other kind
     * uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 20: {
                Runnable running = (Runnable) this.payload;
                String text;
                if (running != null) {
                    text = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((SerialExecutor) this.owner).state;
                    // State names: 1 is IDLE, 2 QUEUING, 3 QUEUED and 4 RUNNING, and any other
                    // state prints "null".
                    text = builder.append(state != 1 ? (state != 2 ? (state != 3 ? (state != 4 ? "null" : "RUNNING") : "QUEUED") : "QUEUING") : "IDLE").append("}").toString();
                }
                return text;
            }
            case 19: {
                TypedHolder helper = ToStringHelpers.of(this);
                FutureHolder holder = (FutureHolder) this.owner;
                app.miraren.core.database.e_2 entry = new app.miraren.core.database.e_2(22, false);
                ((app.miraren.core.database.e_2) helper.last).Y = entry;
                helper.last = entry;
                entry.X = holder;
                return helper.toString();
            }
            case 0:
        }
        // Reached only by kind 0, whose case is empty and leaves the switch. Its owner is an
        // AsyncFunction.
        return TaskRunnable.class.getSimpleName() + "," + (AsyncFunction) this.owner;
    }
}
