/*
 * Builds a client from a CoreApp and two executors, checking the app's state and configuration
 * before storing the executors. The constructor reads the app's context and options and gets a
 * process-wide RestoreTarget, which is created once and then reused. It pulls an object from that
 * target's provider, then requires the context, the options and the DependencyHolder's result to
 * be present and the project id to be set. A missing value aborts construction with an exception.
 */
package app.integrity;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.play.core.integrity.b_2;

import core.CoreApp;
import core.CoreOptions;
import holder.DependencyHolder;
import inject.Provider;
import listener.Result;
import restore.RestoreTarget;

import java.util.concurrent.Executor;

public final class IntegrityClient {
    public final Executor backgroundExecutor;
    public final Executor callbackExecutor;

    public IntegrityClient(CoreApp firebaseApp,
                           Executor executor,
                           Executor callback) {
        firebaseApp.checkState();
        String packageName = firebaseApp.options.name;
        firebaseApp.checkState();
        Context app = firebaseApp.context;
        RestoreTarget target;
        // Locking on the class makes the null check and the assignment atomic, so concurrent
        // constructors share a single RestoreTarget.
        synchronized (com.google.android.play.core.integrity.a_2.class) {
            if (com.google.android.play.core.integrity.a_2.a == null) {
                Context context = app.getApplicationContext();
                if (context == null) {
                    context = app;
                }
                com.google.android.play.core.integrity.a_2.a = new RestoreTarget(context, 12);
            }
            target = com.google.android.play.core.integrity.a_2.a;
        }
        b_2 integrity = (b_2) ((Provider) target.provider).get();
        firebaseApp.checkState();
        Context context = firebaseApp.context;
        firebaseApp.checkState();
        CoreOptions options = firebaseApp.options;
        Result result = ((DependencyHolder) firebaseApp.get(DependencyHolder.class)).result;
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(options);
        Preconditions.checkNotNull(result);
        String str = options.key;
        if (options.projectId == null) {
            throw new IllegalArgumentException("FirebaseOptions#getProjectId cannot be null.");
        }
        backgroundExecutor = executor;
        callbackExecutor = callback;
    }
}
