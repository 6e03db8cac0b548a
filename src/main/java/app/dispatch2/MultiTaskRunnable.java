/*
 * Bundles nine kinds of deferred work behind one Runnable with two untyped arguments whose runtime
 * types depend on kind. Kinds 0 to 3 forward to yr1, zm0 or zy1. Kind 4 loads a stored token from
 * SharedPreferences and completes a TaskCompletionSource, and kind 5 installs a provider and
 * passes it to a waiting handler. Kind 6 adds to a lazily filled set, and kind 7 applies a thread
 * priority and StrictMode policy before running a task. Any other kind, which CallableTask uses as
 * 8, runs a Callable and reports its outcome to a future.
 */
package app.dispatch2;

import android.content.SharedPreferences;
import android.os.StrictMode;
import android.view.View;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.b_2;

import yads.dn0;
import yads.yr1;
import yads.zm0;
import yads.zy1;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;

    public final Object argument1;

    public final Object argument2;

    /**
     * The constructor checks nothing, so an argument whose type does not match kind fails with
     * ClassCastException only inside run.
     */
    public MultiTaskRunnable(int kind, Object argument1, Object argument2) {
        this.kind = kind;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                yr1.a(((yr1) this.argument1), ((Throwable) this.argument2));
                break;
            case 1:
                yr1.a(((yr1) this.argument1), ((Map) this.argument2));
                break;
            case 2:
                ((zm0) this.argument1).a(((dn0) this.argument2));
                break;
            case 3:
                zy1.a(((zy1) this.argument1), ((View) this.argument2));
                break;
            case 4: {
                // Reads the stored App Check token; an unknown token type clears the stored entries.
                s6.a_2 appCheck = (s6.a_2) this.argument1;
                TaskCompletionSource taskSource = (TaskCompletionSource) this.argument2;
                s6.c_2 storageHelper = appCheck.c;
                int tokenType = s6.c_2.b;
                x6.m_2 preferences = storageHelper.a;
                String tokenTypeName = ((SharedPreferences) preferences.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String tokenJson = ((SharedPreferences) preferences.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                // The type name and the token JSON must both be present; if either is missing,
                // nothing is parsed or cleared, and the task still completes below.
                if (tokenTypeName != null && tokenJson != null) {
                    try {
                        if (tokenTypeName == null) {
                            throw new NullPointerException("Name is null");
                        }
                        // Only the two exact names map to a type, 1 for the default token and 2
                        // for the unknown one; any other name throws IllegalArgumentException into
                        // the outer catch.
                        if (tokenTypeName.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            tokenType = 1;
                        } else {
                            if (!tokenTypeName.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                                throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.".concat(tokenTypeName));
                            }
                            tokenType = 2;
                        }
                        // v.e_2.d turns the type into a branch index: 0 parses the JSON here, 1
                        // hands the raw string to pd.e_2.d, and any other value does nothing.
                        int ordinal = v.e_2.d(tokenType);
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                pd.e_2.d(tokenJson);
                            }
                        } else {
                            try {
                                // A missing or unconvertible token, receivedAt or expiresIn field
                                // throws JSONException, which is caught below without clearing the
                                // preferences.
                                JSONObject json = new JSONObject(tokenJson);
                                String token = json.getString("token");
                                long receivedAt = json.getLong("receivedAt");
                                long expiresIn = json.getLong("expiresIn");
                                new pd.e_2(token, expiresIn, receivedAt);
                            } catch (JSONException e) {
                                e.getMessage();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // Both preference keys are removed in one editor, and apply writes them to
                        // disk asynchronously.
                        e.getMessage();
                        ((SharedPreferences) preferences.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // The result is null whether the token was parsed, skipped or cleared, so waiters
                // get completion but no token from it.
                taskSource.setResult(null);
                break;
            }
            case 5: {
                // Sets the provider once and hands it to the pending handler.
                x6.o_2 optionalProvider = (x6.o_2) this.argument1;
                b_2 provider = (b_2) this.argument2;
                // The static o_2.d marks the unset state; any other value in b means a provider is
                // already installed, so a second call throws.
                if (optionalProvider.b != x6.o_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                w7.a_2 handler;
                // Reading and clearing the pending handler and storing the provider happen under
                // one lock, so other synchronized users see either the old state or the new state,
                // never a mix.
                synchronized (optionalProvider) {
                    handler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                handler.c(provider);
                break;
            }
            case 6: {
                x6.n_2 lazySet = (x6.n_2) this.argument1;
                b_2 provider = (b_2) this.argument2;
                synchronized (lazySet) {
                    // While b is null, the provider itself is queued in a; once b exists, the
                    // provider is resolved with get and its value is added directly.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                    } else {
                        lazySet.b.add(provider.get());
                    }
                }
                break;
            }
            case 7: {
                y6.a_2 config = (y6.a_2) this.argument1;
                Runnable task = (Runnable) this.argument2;
                int priority = config.c;
                // The priority and policy change the thread that executes this runnable and stay
                // in effect after the task returns; a null policy leaves the current one
                // unchanged.
                android.os.Process.setThreadPriority(priority);
                StrictMode.ThreadPolicy threadPolicy = config.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                break;
            }
            default: {
                Callable task = (Callable) this.argument1;
                u.g_2 future = (y6.g_2) ((nf.l_2) this.argument2).c;
                try {
                    // A normal result goes to the future's i, and any Exception thrown by call
                    // goes to its j, so failures reach the future rather than the executor.
                    future.i(task.call());
                } catch (Exception e) {
                    future.j(e);
                }
                break;
            }
        }
    }

}
