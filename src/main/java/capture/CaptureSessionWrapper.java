/*
 * A single class packs many small callbacks into one type. Each instance carries two untyped
 * payloads, first and second, plus a kind selector. Every interface method casts those payloads to
 * the types it expects. attachCompleter, create, e and j switch on kind, while the other methods
 * assume one fixed pairing of payloads. The typed constructors fix both kind and payload order, so
 * a caller of the generic constructor must choose a kind that matches the method that will later
 * be invoked, or a cast fails with ClassCastException. The uses cover camera surface and GL
 * renderer setup, library-version components, Sentry scope updates and block-state results.
 */
package capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;
import android.os.Trace;
import android.view.Surface;

import androidx.camera.extensions.ExtensionsManager$Companion;

import app.miraren.core.BlockStateBroadcastReceiver;
import app.miraren.core.Logger;
import app.miraren.core.event.BlockStateEvent;
import app.miraren.core.interfaces.MethodCallResult;
import app.background.TaskFunction;
import app.callbacks.Consumer2;
import app.callbacks.Supplier;
import camera.CaptureCallbackRegistry;
import camera.UpdateListener;
import camera.UpdateSource;
import components.Component;
import components.ComponentContainer;
import components.ComponentFactory;
import consumers.ResultConsumer;
import app.delegates.DelegateWrapper;
import app.dispatch.TaskRunner;
import dualeffects.DualSurfaceProcessor;
import effects.GlRenderer;
import effects.SurfaceProcessor;
import executors.CameraExecutors;
import extractors.ValueExtractor;
import fallback.FallbackAction;
import futures.Completer;
import futures.Resolver;
import glutils.GlUtils;
import glutils.InputFormat;
import holders.Wrapper;
import hooks.Hook;
import intents.CompleterCallback;
import intents.IntentHandler;
import intents.PendingRequests;
import maps.KeyMap;
import pending.CompletionListener;
import pending.Continuation;
import pending.Task;
import preview.CaptureResultCallback;
import preview.CaptureWaiter;
import preview.TextureViewImpl;
import results.Unit;
import app.support.AppUtils;
import tasks.BlockStateRequest;
import app.tasks.TaskCallback;
import versions.LibraryVersion;
import workers.DirectExecutor;
import workers.FlagSetter;
import workers.WorkResult;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.firebase.FirebaseCommonRegistrar;

import io.sentry.A1_2;
import io.sentry.I2_2;
import io.sentry.R2_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.i2_2;
import io.sentry.v1_2;
import io.sentry.x1_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public final class CaptureSessionWrapper implements Resolver, Continuation, CompletionListener, ComponentFactory, UpdateListener, Hook, MethodCallResult, TransformationInfoListener, io.sentry.w0_2, x1_2, A1_2, io.sentry.android.core.m0_2, v1_2, Consumer2 {

	/**
	 * First payload. Its runtime type depends on kind and on which interface method reads it.
	 */
	public final Object first;

	// Selects which behaviour each callback method runs.
	public final int kind;

	/**
	 * Second payload, paired with first. It is cast per kind in the same way.
	 */
	public final Object second;

	/**
	 * Nothing checks that kind suits the payloads. A mismatch only appears as a ClassCastException
	 * when a callback casts them.
	 */
	public CaptureSessionWrapper(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	/**
	 * Kind 11 is read by attachCompleter, which casts first to DualSurfaceProcessor and second to
	 * OutputConfig.
	 */
	public CaptureSessionWrapper(DualSurfaceProcessor processor, OutputConfig surface) {
		this.kind = 11;
		Map<Object, Object> emptyMap = Collections.EMPTY_MAP;
		this.first = processor;
		this.second = surface;
	}

	/**
	 * The processor goes into second and the request into first, the reverse of kinds 10 and 11.
	 * onTransformationInfoUpdate reads them in exactly this order.
	 */
	public CaptureSessionWrapper(SurfaceProcessor processor, SurfaceRequest surfaceRequest) {
		this.kind = 9;
		this.second = processor;
		this.first = surfaceRequest;
	}

	/**
	 * Kind 10 is read by attachCompleter, which casts first to SurfaceProcessor and second to
	 * OutputConfig.
	 */
	public CaptureSessionWrapper(SurfaceProcessor processor, OutputConfig surface) {
		this.kind = 10;
		Map<Object, Object> emptyMap = Collections.EMPTY_MAP;
		this.first = processor;
		this.second = surface;
	}

	/**
	 * Kind 26 keeps the camera handle in first and the callback list in second. attachCompleter
	 * appends each new result callback to that list.
	 */
	public CaptureSessionWrapper(CaptureWaiter waiter, CameraHandle request, ArrayList tagBundle) {
		this.kind = 26;
		this.first = request;
		this.second = tagBundle;
	}

	/**
	 * Hands the completer to an asynchronous operation and returns a label for the pending future.
	 * The future is finished later by whatever received the completer, not by this method.
	 */
	@Override
	public Object attachCompleter(Completer completer) throws CameraAccessException {
		switch (kind) {
			case 0:
				SurfaceRequest surfaceRequest = (SurfaceRequest) this.first;
				((AtomicReference) this.second).set(completer);
				return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
			case 10:
				SurfaceProcessor processor = (SurfaceProcessor) this.first;
				OutputConfig config = (OutputConfig) this.second;
				Map map = Collections.EMPTY_MAP;
				// The TaskRunner carries the completer, so the queued GL setup task finishes the
				// future; the returned string is only a tag.
				processor.executeSafely(new TaskRunner(processor, config, completer), new FallbackAction(4));
				return "Init GlRenderer";
			case 11:
				DualSurfaceProcessor dualProcessor = (DualSurfaceProcessor) this.first;
				OutputConfig dualConfig = (OutputConfig) this.second;
				Map map2 = Collections.EMPTY_MAP;
				dualProcessor.executeSafely(new TaskRunner(dualProcessor, dualConfig, completer), new FallbackAction(4));
				return "Init GlRenderer";
			case 24:
				// Kind 24 delegates completely and returns whatever the companion call returns.
				return ExtensionsManager$Companion.a((Context) this.first, (InMemoryDataSource) this.second, completer);
			case 26:
				CameraHandle cameraHandle = (CameraHandle) this.first;
				ArrayList pendingCallbacks = (ArrayList) this.second;
				CaptureResultCallback resultCallback = new CaptureResultCallback(completer, cameraHandle);
				// The callback is added to the shared list before registration, so the list holds
				// every callback this wrapper has attached.
				pendingCallbacks.add(resultCallback);
				((CaptureCallbackRegistry) cameraHandle).addCaptureCallback(CameraExecutors.defaultExecutor(), resultCallback);
				return "waitForCaptureResult";
			case 27:
				TextureViewImpl textureView = (TextureViewImpl) this.first;
				Surface surface = (Surface) this.second;
				AppUtils.logDebug("TextureViewImpl", "Surface set on Preview.");
				// The surface goes to the texture view's current request, and ResultConsumer
				// receives the outcome together with the completer.
				textureView.surfaceRequest.provideSurface(surface, CameraExecutors.defaultExecutor(), new ResultConsumer(3, completer));
				return "provideSurface[request=" + textureView.surfaceRequest + " surface=" + surface + "]";
			case 28:
				Executor executor = (Executor) this.first;
				TaskFunction taskFunction = (TaskFunction) this.second;
				// The flag starts false and FlagSetter flips it on cancellation. DirectExecutor
				// runs that listener on the cancelling thread, and the queued runnable shares the
				// same flag.
				AtomicBoolean cancelled = new AtomicBoolean(false);
				completer.addCancellationListener(new FlagSetter(cancelled, 0), DirectExecutor.INSTANCE);
				executor.execute(new io.sentry.react.d_2(cancelled, completer, taskFunction, 5));
				return "setForegroundAsync";
			default:
				// Any kind not matched above lands here. It mirrors case 28 with a Function0 and
				// returns Unit.INSTANCE instead of a tag.
				Executor executor2 = (Executor) this.first;
				Function0 function0 = (Function0) this.second;
				AtomicBoolean cancelled2 = new AtomicBoolean(false);
				completer.addCancellationListener(new FlagSetter(cancelled2, 1), DirectExecutor.INSTANCE);
				executor2.execute(new io.sentry.react.d_2(cancelled2, completer, function0, 6));
				return Unit.INSTANCE;
		}
	}

	/**
	 * The task's outcome is ignored; the stored intent is handed to the handler whenever the task
	 * completes.
	 */
	@Override
	public void onTaskComplete(Task task) {
		((IntentHandler) this.first).handle((Intent) this.second);
	}

	/**
	 * Fills the baggage from the scope and options only while its flag is set, then clears the
	 * flag. A second call with the same baggage therefore writes nothing.
	 */
	@Override
	public void a(Wrapper wrapper) {
		io.sentry.Z_2 scope = (io.sentry.Z_2) this.first;
		I2_2 options = (I2_2) this.second;
		io.sentry.c_2 baggage = (io.sentry.c_2) wrapper.third;
		if (baggage.f) {
			Wrapper propagation = scope.B();
			io.sentry.protocol.w_2 replayId = scope.l();
			baggage.d("sentry-trace_id", ((io.sentry.protocol.w_2) propagation.first).a());
			baggage.d("sentry-public_key", options.retrieveParsedDsn().b_2);
			baggage.d("sentry-release", options.getRelease());
			baggage.d("sentry-environment", options.getEnvironment());
			// The replay id is written only when it differs from the w_2.y value; otherwise no
			// replay entry is added.
			if (!io.sentry.protocol.w_2.y.equals(replayId)) {
				baggage.d("sentry-replay_id", replayId.a());
			}
			baggage.d("sentry-org_id", options.getEffectiveOrgId());
			// Transaction and sampled are written as null here, not taken from the scope.
			baggage.d("sentry-transaction", null);
			if (baggage.f) {
				baggage.c = null;
			}
			baggage.d("sentry-sampled", null);
			baggage.f = false;
		}
	}

	/**
	 * The activity is held weakly. If it has been collected, is finishing or is destroyed, nothing
	 * is posted to the UI thread.
	 */
	@Override
	public void b() {
		io.sentry.android.core.p0_2 handler = (io.sentry.android.core.p0_2) this.first;
		Activity activity = (Activity) ((WeakReference) this.second).get();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		activity.runOnUiThread(new io.sentry.android.core.S_2(1, handler, activity));
	}

	/**
	 * Picks the renderer input format. YUV requires both a YUV-capable camera and YUV input in the
	 * update. For example, a capable camera with hasYuvInput false yields DEFAULT.
	 */
	@Override
	public void onTransformationInfoUpdate(TransformationInfo info) {
		InputFormat format;
		SurfaceProcessor processor = (SurfaceProcessor) this.second;
		SurfaceRequest surfaceRequest = (SurfaceRequest) this.first;
		// getClass() throws NullPointerException on a null processor, so a missing processor fails
		// here rather than later.
		processor.getClass();
		if (surfaceRequest.camera.isYuvCapable() && info.hasYuvInput) {
			format = InputFormat.YUV;
		} else {
			format = InputFormat.DEFAULT;
		}
		GlRenderer renderer = processor.glRenderer;
		// The renderer must already be initialised, and this must run on its GL thread, before its
		// format is touched.
		GlUtils.checkInitState((AtomicBoolean) renderer.initialized, true);
		GlUtils.checkGlThread((Thread) renderer.glThread);
		// Reconfiguration happens only on an actual change. A repeated update with the same format
		// leaves the output surface as it is.
		if (((InputFormat) renderer.inputFormat) != format) {
			renderer.inputFormat = format;
			renderer.reconfigure(renderer.outputSurface);
		}
	}

	/**
	 * Kind 3 builds a LibraryVersion whose value is computed from the Context. Every other kind
	 * runs the component's own factory inside a trace section.
	 */
	@Override
	public Object create(ComponentContainer container) {
		switch (kind) {
			case 3:
				String name = (String) this.first;
				ValueExtractor extractor = (ValueExtractor) this.second;
				Context context = (Context) container.get(Context.class);
				String value;
				// Type 21 gives targetSdkVersion and 22 gives minSdkVersion. 23 gives a
				// form-factor word, and any other type gives the installer package. An empty
				// string stands in when the data is unavailable.
				switch (extractor.type) {
					case 21: {
						ApplicationInfo applicationInfo = context.getApplicationInfo();
						if (applicationInfo != null) {
							value = String.valueOf(applicationInfo.targetSdkVersion);
							break;
						}
						value = "";
						break;
					}
					case 22: {
						ApplicationInfo applicationInfo = context.getApplicationInfo();
						if (applicationInfo != null) {
							value = String.valueOf(applicationInfo.minSdkVersion);
							break;
						}
						value = "";
						break;
					}
					// The checks run in order and the first match wins, so a device reporting both
					// television and watch features yields "tv".
					case 23:
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
							value = "tv";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
							value = "watch";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
							value = "auto";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
							value = "embedded";
							break;
						}
						value = "";
						break;
					default: {
						String installerPackageName = context.getPackageManager()
								.getInstallerPackageName(context.getPackageName());
						if (installerPackageName != null) {
							// The installer package name is passed through
							// FirebaseCommonRegistrar.a rather than used raw; a null installer
							// gives "".
							value = FirebaseCommonRegistrar.a(installerPackageName);
							break;
						}
						value = "";
						break;
					}
				}
				return new LibraryVersion(name, value);
			default:
				String sectionName = (String) this.first;
				Component component = (Component) this.second;
				// The finally block pairs endSection with beginSection even when the factory
				// throws, keeping trace sections balanced.
				try {
					Trace.beginSection(sectionName);
					return component.factory.create(container);
				} finally {
					Trace.endSection();
				}
		}
	}

	/**
	 * Each branch calls scope.t() only when the given span is the same object as the stored one:
	 * the transaction for kind 13, the stored span for 14, or the listener's Z field otherwise.
	 */
	@Override
	public void e(io.sentry.l0_2 span) {
		int selector = this.kind;
		Object secondValue = this.second;
		Object firstValue = this.first;
		switch (selector) {
			case 13:
				R2_2 transaction = (R2_2) firstValue;
				io.sentry.Z_2 scope = (io.sentry.Z_2) secondValue;
				transaction.getClass();
				if (span == transaction) {
					scope.t();
					return;
				}
				return;
			case 14:
				io.sentry.l0_2 expectedSpan = (io.sentry.l0_2) firstValue;
				io.sentry.Z_2 scope2 = (io.sentry.Z_2) secondValue;
				int ignored = ActivityLifecycleIntegration.L0;
				if (span == expectedSpan) {
					scope2.t();
					return;
				}
				return;
			default:
				io.sentry.android.core.internal.gestures.g_2 gestureListener = (io.sentry.android.core.internal.gestures.g_2) firstValue;
				io.sentry.Z_2 scope3 = (io.sentry.Z_2) secondValue;
				if (span == gestureListener.Z) {
					scope3.t();
					return;
				}
				return;
		}
	}

	/**
	 * Reads a number by trying int, then double, then long. Failures of the first two are
	 * swallowed and only a failing nextLong propagates. A value of 3.5, for example, fails nextInt
	 * and comes back as a Double.
	 */
	@Override
	public Object f() {
		io.sentry.C0_2 owner = (io.sentry.C0_2) this.first;
		io.sentry.E0_2 reader = (io.sentry.E0_2) this.second;
		owner.getClass();
		try {
			return reader.nextInt();
		} catch (Exception e) {
			try {
				return Double.valueOf(reader.nextDouble());
			} catch (Exception e2) {
				return Long.valueOf(reader.nextLong());
			}
		}
	}

	/**
	 * Fans the supplier out to both consumers in order. If the first throws, the second never
	 * runs.
	 */
	@Override
	public void accept2(Supplier supplier) {
		Consumer2 firstConsumer = (Consumer2) this.first;
		Consumer2 secondConsumer = (Consumer2) this.second;
		firstConsumer.accept2(supplier);
		secondConsumer.accept2(supplier);
	}

	/**
	 * The incoming source is ignored; the listener is told the update came from the stored
	 * delegate wrapper.
	 */
	@Override
	public void onUpdate(UpdateSource source) {
		DelegateWrapper delegateWrapper = (DelegateWrapper) this.first;
		UpdateListener listener = (UpdateListener) this.second;
		delegateWrapper.getClass();
		listener.onUpdate(delegateWrapper);
	}

	/**
	 * Kinds 15 and 18 hand scope.R a callback built from the stored objects and the scope. Kind 20
	 * sets the user, and any other kind updates one context key.
	 */
	@Override
	public void j(io.sentry.Z_2 scope) {
		int selector = this.kind;
		Object secondValue = this.second;
		Object firstValue = this.first;
		switch (selector) {
			case 15:
				ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) firstValue;
				io.sentry.l0_2 span = (io.sentry.l0_2) secondValue;
				int ignored = ActivityLifecycleIntegration.L0;
				scope.R(new io.sentry.android.core.d_2(activityLifecycleIntegration, scope, span));
				return;
			case 18:
				io.sentry.android.core.internal.gestures.g_2 gestureListener = (io.sentry.android.core.internal.gestures.g_2) firstValue;
				io.sentry.l0_2 span2 = (io.sentry.l0_2) secondValue;
				scope.R(new TaskCallback(gestureListener, scope, span2, 11));
				return;
			case 20:
				ReadableMap userMap = (ReadableMap) firstValue;
				ReadableMap dataMap = (ReadableMap) secondValue;
				io.sentry.react.b logger = io.sentry.react.i_2.r;
				// When both maps are absent, the user is set to null.
				if (userMap == null && dataMap == null) {
					scope.p(null);
					return;
				}
				try {
					// A null user map still yields a user, built from an empty map, so data can be
					// attached on its own.
					Map userValues = userMap != null ? io.sentry.react.c_2.c(userMap) : new HashMap();
					io.sentry.util.h_2 jsonObjectReader = new io.sentry.util.h_2(userValues);
					io.sentry.protocol.J_2 user = io.sentry.protocol.D_2.b(jsonObjectReader, logger);
					if (dataMap != null) {
						HashMap hashMap = new HashMap();
						ReadableMapKeySetIterator it = dataMap.keySetIterator();
						while (it.hasNextKey()) {
							String key = it.nextKey();
							String string = dataMap.getString(key);
							// Keys whose value reads as a null string are skipped, so only
							// non-null strings reach the user's data map.
							if (string != null) {
								hashMap.put(key, string);
							}
						}
						user.w0 = io.sentry.util.b.o(hashMap);
					}
					scope.p(user);
					return;
				} catch (Exception e) {
					logger.d(i2_2.ERROR, "Failed to deserialize user from map.", e);
					scope.p(null);
					return;
				}
			default:
				ReadableMap contextMap = (ReadableMap) firstValue;
				String key = (String) secondValue;
				// A null map sends only the key to scope.x. Otherwise the map is copied with
				// toHashMap and passed with the key to scope.M.
				if (contextMap == null) {
					scope.x(key);
					return;
				} else {
					scope.M(key, contextMap.toHashMap());
					return;
				}
		}
	}

	/**
	 * Drops the pending entry for this key and returns the same task, so the chain continues with
	 * the original result.
	 */
	@Override
	public Object then(Task task) {
		PendingRequests pendingRequests = (PendingRequests) this.first;
		String key = (String) this.second;
		// The lock is the pendingRequests object itself, so other code touching the map must
		// synchronise on the same object.
		synchronized (pendingRequests) {
			((KeyMap) pendingRequests.pending).remove(key);
		}
		return task;
	}

	/**
	 * On error, the outer completer gets a fresh WorkResult. On success, a BlockStateEvent is
	 * published and the outer completer is left untouched here.
	 */
	@Override
	public void onComplete(Exception exc, Object obj) {
		Completer completer = (Completer) this.first;
		BlockStateRequest request = (BlockStateRequest) this.second;
		Bundle extras = (Bundle) obj;
		int ignored = BlockStateBroadcastReceiver.a;
		if (exc != null) {
			Logger.e("BlockState", "Failed getting channel or channel group bundle, received error: ", exc);
			completer.set(new WorkResult());
			return;
		}
		Completer requestCompleter = (Completer) request.completer;
		int typeId = request.type;
		boolean isBlocked = request.blocked;
		// The request's own completer is wrapped in the CompleterCallback that travels inside the
		// published event.
		CompleterCallback fail = new CompleterCallback(13, requestCompleter);
		app.miraren.core.c_2.a(new BlockStateEvent(typeId, extras, isBlocked, fail));
	}
}
