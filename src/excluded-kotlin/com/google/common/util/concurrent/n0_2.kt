/*
 * Runs one of many small jobs chosen by an integer kind, so a single Runnable type can be posted
 * to executors, views and the UI thread. Each constructor sets the kind in b and stores up to two
 * operands in c and d. run() dispatches on b and casts those operands to the types that kind
 * expects. The jobs include future callbacks, a sequential executor's worker loop, list-diff
 * commits, an HTTP request tool, a redirect tracer, an SSH connect, FTP deletes and editor
 * updates. Kinds 3 and 14 reuse this same object: kind 3's loop keeps the running task in c, and
 * kind 14 reposts itself until it is done.
 */
package com.google.common.util.concurrent

import analytics.Events
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.l1_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import base.ToolFragment
import callbacks.CallbackLambda
import com.belromex.aeview.AEWebView
import com.belromex.autodafe.AutodafeBridge
import com.belromex.dirdialog.TextLoaderResult
import com.google.android.material.behavior.SwipeDismissBehavior
import concat.StringConcat
import app.connections.FtpController
import connections.HttpRequestRunnable
import app.editor.DelayedTextTask
import editor.Worker
import flags.PremiumFlags
import fontload.FontLoadRequest
import fonts.FontReadyCallback
import fragments.EditorCallback
import app.fragments.HttpTestFragment
import fragments.HttpUiTask
import app.fragments.ReachTestFragment
import app.fragments.SourceEditorFragment
import app.fragments.TracerFragment
import fragments.TracerUiTask
import app.fragments.ViewUpdateRunnable
import functions.ValueConsumer
import futures.FastPathFailureAccess
import app.task.ReinitPurchaseCallback
import holders.PrefsHolder
import httpclient.HttpClient
import httpclient.HttpClientBuilder
import httpclient.HttpRequest
import httpclient.HttpRequestBody
import httpclient.HttpRequestBuilder
import httptool.HttpRecord
import httptool.HttpRequestOptions
import httptool.HttpResult
import httptool.HttpToolTask
import httputil.Durations
import media.MediaTypes
import net.HttpFetcher
import net.ReachRecord
import org.json.JSONArray
import prefs.Prefs
import protocol.SshHelper
import queued.QueuedTask
import ranges.TextRange
import recreation.ActivityRecreation
import recreation.RecreationCallbacks
import scopes.ScopeKind
import serial.BookmarkStore
import settable.SettableResult
import ssh.SshConnector
import sshlib.SshBytes
import sshlib.SshException
import sshlib.SshSession
import strings.StringUtils
import tasks.TaskItem
import tasks.TaskQueue
import tracer.TraceHop
import tracing.TraceUtil
import app.webview.AppUtils
import web.WebViewHolder
import webtools.ddm.com.webtools.R
import webtools.ddm.com.webtools.ui.FTPSession
import webtools.ddm.com.webtools.ui.LogActivity
import workrunner.WorkRunner
import wrappers.ConsumerWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.regex.Pattern

class n0_2 : Runnable {

    // Selects which task run() performs
    @JvmField
    val b: Int

    /**
     * Payload for the selected kind. For kind 3 the worker loop replaces it with the task being
     * run and clears it afterwards, and toString() reads it to describe that task.
     */
    @JvmField
    var c: Any? = null

    /**
     * Target the job acts on, such as a fragment, executor, callback or controller. Its type
     * depends on b, so a mismatched pair fails with ClassCastException only when run() casts it.
     */
    @JvmField
    val d: Any?

    constructor(kind: Int, payload: Any?, target: Any?) {
        // General form: the kind, then the payload into c and the target into d.
        this.b = kind
        this.c = payload
        this.d = target
    }

    /**
     * Same three fields as the general form, with the target passed first. Kind 23 builds its
     * kind-22 error job this way, passing itself as target and the exception as payload.
     */
    constructor(kind: Int, target: Any?, payload: Any?, swapped: Boolean) {
        this.b = kind
        this.d = target
        this.c = payload
    }

    /**
     * Builds the kind-14 settle job: the behaviour goes in d and the view it reposts itself on
     * goes in c.
     */
    constructor(behavior: SwipeDismissBehavior<*>?, view: View?, unused: Boolean) {
        this.b = 14
        this.d = behavior
        this.c = view
    }

    /**
     * Builds the kind-3 worker for an executor. c starts null and later holds each task while it
     * runs.
     */
    constructor(executor: b1_2?) {
        this.b = 3
        this.d = executor
    }

    /**
     * Builds a job of kind 29, which run() handles in its else branch: c is the future whose value
     * is read and d is the runner told when the work ends.
     */
    constructor(runner: WorkRunner?, future: SettableResult<*>?, tag: String?) {
        this.b = 29
        this.d = runner
        this.c = future
    }

    // Runs the HTTP request described by the options, then stores the result and the request history
    @Suppress("UNCHECKED_CAST")
    private fun a() {
        // Kind 11: d is the task and c is an array whose first element holds the request options.
        // The task is marked unfinished, the fragment busy and UI state 0 is posted. The result
        // then starts with placeholder strings, so a failure at any point still leaves a record
        // the UI can show.
        val task = d as HttpToolTask
        task.finished = false
        val fragment = task.fragment as HttpTestFragment
        fragment.busy = true
        fragment.runOnUi(HttpUiTask(fragment, 0))
        val result = HttpResult()
        result.code = 0
        result.timeMs = 0L
        result.size = 0L
        result.headers = SpannableStringBuilder()
        result.url = AutodafeBridge.instance().getString(R.string.app_unknown_url)
        result.body = AutodafeBridge.instance().getString(R.string.app_no_http)
        result.error = AutodafeBridge.instance().getString(R.string.app_error)
        result.method = AutodafeBridge.instance().getString(R.string.app_unknown_mt)
        result.message = "N/A"
        result.failed = false
        result.redirect = false
        // Only element 0 is used. This read happens before the try block, so an empty array throws
        // out of a() and no result or history entry is written.
        val options = (c as Array<HttpRequestOptions>)[0]
        try {
            val builder = HttpClient().newBuilder()
            val follow = options.followRedirects
            val url = options.url
            val method = options.method
            // Both redirect flags take the same option value, so following is either fully on or
            // fully off.
            builder.followRedirects = follow
            builder.followSslRedirects = follow
            val timeout = options.timeout
            val unit = TimeUnit.SECONDS
            // One timeout option, in seconds, applies to connect, read and write. The write value
            // is the one returned by Durations.check for the same seconds.
            builder.connectTimeout(timeout, unit)
            builder.readTimeout(options.timeout, unit)
            builder.writeTimeoutMillis = Durations.check("timeout", options.timeout, unit)
            val requestBuilder = HttpRequestBuilder()
            if (options.useHook) {
                // With the hook option on, the builder gets a kind-27 CallbackLambda bound to this
                // job and to the options.
                builder.hook = CallbackLambda(27, this, options)
            }
            // The body's media type comes from a Content-Type header row, if one is set. Without a
            // body, POST, PUT and PATCH send an empty one.
            if (options.hasBody) {
                // The header name is matched ignoring case, so "content-type" also counts. With no
                // such row, the body is created with a null media type.
                val content = options.headers.entries.firstOrNull { "Content-Type".equals(it.key as String, true) }?.value as String?
                requestBuilder.method(method, HttpRequestBody.create(content?.let { MediaTypes.parse(it) }, options.body))
            } else {
                // Methods other than these three, such as GET or HEAD, get a null body.
                requestBuilder.method(method, if (method == "POST" || method == "PUT" || method == "PATCH") HttpRequestBody.create(null, ByteArray(0)) else null)
            }
            // Header rows are added in the map's order. The loop stops early once i() on the task
            // state returns false, so the remaining rows are left out.
            for (entry in options.headers.entries) {
                requestBuilder.addHeader(entry.key as String, entry.value as String)
                if (!(task.state as androidx.appcompat.widget.a_2).i()) {
                    break
                }
            }
            // All cookies form one Cookie header, with the separator only between entries; for
            // example {a=1, b=2} becomes "a=1; b=2".
            if (!options.cookies.isEmpty()) {
                val cookies = StringBuilder()
                for (entry in options.cookies.entries) {
                    if (cookies.length > 0) {
                        cookies.append("; ")
                    }
                    cookies.append(entry.key as String?)
                    cookies.append("=")
                    cookies.append(entry.value as String?)
                }
                requestBuilder.addHeader("Cookie", cookies.toString())
            }
            // Start time is taken before the client is built. elapsed is read once the response is
            // back and before the body is read, so timeMs does not include reading the body.
            val startTime = System.currentTimeMillis()
            val client = HttpClient(builder)
            requestBuilder.url(url)
            val response = client.newCall(HttpRequest(requestBuilder)).execute()
            // If reading fails, the response is closed and any close error is attached as
            // suppressed before rethrowing to the outer catch. On success it is closed after this
            // block.
            try {
                val headers = response.headers
                val body = response.body
                val code = response.code
                val elapsed = System.currentTimeMillis() - startTime
                val message = response.message
                var contentLength = body.contentLength()
                var contentType = headers.get("Content-Type")
                if (contentType == null) {
                    contentType = ""
                }
                val text: String
                // Binary types are not decoded: the body becomes a one-line marker naming the
                // type, and contentLength keeps whatever the server reported, even a non-positive
                // one.
                if (HttpToolTask.isBinary(task, contentType)) {
                    text = "[Binary content: $contentType]"
                } else {
                    // An empty charset option leaves decoding to body.string(). Otherwise the raw
                    // bytes are decoded with the named charset, and an unknown name throws into
                    // the failure path.
                    val charset = options.charset
                    if (TextUtils.isEmpty(charset)) {
                        text = body.string()
                    } else {
                        val bytes = body.bytes()
                        text = String(bytes, Charset.forName(charset))
                    }
                    // When no positive length was reported, size falls back to the decoded
                    // character count. A 12-character body therefore reports 12 even if its UTF-8
                    // form is longer.
                    if (contentLength <= 0L) {
                        contentLength = text.length.toLong()
                    }
                }
                result.code = code
                result.size = contentLength
                result.timeMs = elapsed
                // A placeholder is replaced only by a non-empty value, so an empty url, method or
                // message keeps its default text.
                if (!TextUtils.isEmpty(url)) {
                    result.url = url
                }
                if (!TextUtils.isEmpty(method)) {
                    result.method = method
                }
                if (!TextUtils.isEmpty(message)) {
                    result.message = message
                }
                result.redirect = response.isRedirect
                val headerText = SpannableStringBuilder()
                // Header names, sorted case-insensitively and listed once each
                val names = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
                // A header sent several times, or in different letter cases, ends up as one name
                // in the set, and headers.get(name) supplies the single value shown for it.
                val size = headers.size()
                for (i in 0 until size) {
                    names.add(headers.name(i))
                }
                for (name in Collections.unmodifiableSet(names)) {
                    // Each name is lowercased in the default locale and then passed to
                    // TraceUtil.capitalize. For example, "CONTENT-TYPE" is first lowered to
                    // "content-type", then styled as a label and followed by its value and a
                    // newline.
                    headerText.append(
                        AppUtils.styleLabel(
                            (if (name.isNotEmpty()) TraceUtil.capitalize(name.lowercase(Locale.getDefault())) else name) + ": "
                        )
                    ).append(headers.get(name))
                    headerText.append("\n")
                }
                result.headers = headerText
                // An empty body keeps the placeholder text, so the saved file holds the
                // placeholder rather than nothing.
                if (!TextUtils.isEmpty(text)) {
                    result.body = text
                }
            } catch (e: Throwable) {
                try {
                    response.close()
                } catch (closeError: Throwable) {
                    e.addSuppressed(closeError)
                }
                throw e
            }
            response.close()
        } catch (e: Exception) {
            val url = options.url
            if (!TextUtils.isEmpty(url)) {
                result.url = url
            }
            val method = options.method
            if (!TextUtils.isEmpty(method)) {
                result.method = method
            }
            val message = e.message
            if (!TextUtils.isEmpty(message)) {
                result.error = message
            }
            result.failed = true
        }
        // The body text, real or placeholder, is written as UTF-8 to http_<millis>.txt in the
        // output directory. If writing fails, fileName stays null and the UI receives no file
        // name.
        val bodyText = result.body
        var fileName: String? = null
        if (bodyText != null) {
            val name = "http_" + System.currentTimeMillis() + ".txt"
            val dir = PremiumFlags.outputDir()
            val file = File(dir, name)
            try {
                FileOutputStream(file).use { stream ->
                    stream.write(bodyText.toByteArray(StandardCharsets.UTF_8))
                }
                fileName = name
            } catch (e: IOException) {
            }
        }
        Prefs.getInstance()
        val preferences = Prefs.open("http_request_history")
        val history = ArrayList<HttpRecord>()
        // History is a JSON array string stored under "items", and a missing key reads as "[]". If
        // parsing fails partway, only the records read before the bad entry are kept.
        val stored = preferences.getString("items", "[]")
        try {
            val array = JSONArray(stored)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                history.add(HttpRecord(jsonObject))
            }
        } catch (e: Exception) {
        }
        val url = result.url
        val method = result.method
        val code = result.code
        val timeMs = result.timeMs
        val size = result.size
        val failed = result.failed
        val error = result.error
        val record = HttpRecord()
        record.url = url
        record.method = method
        record.code = code
        record.timeMs = timeMs
        record.size = size
        record.timestamp = System.currentTimeMillis()
        record.failed = failed
        record.error = error
        // The new record is inserted first, so the list runs from newest to oldest and trimming
        // from the end drops the oldest entries.
        history.add(0, record)
        // Keeps only the newest 100 entries
        while (history.size > 100) {
            history.removeAt(history.size - 1)
        }
        try {
            val array = JSONArray()
            for (item in history) {
                array.put(item.toJson())
            }
            // If any step of serialising fails, the save is skipped and the previously stored list
            // stays as it was.
            preferences.edit().putString("items", array.toString()).apply()
        } catch (e: Exception) {
        }
        // The result and file name are handed to the UI. onFinished runs only if finished is still
        // false, so it is called at most once after the flag was cleared at the start.
        fragment.runOnUi(HttpRequestRunnable(fragment, result, fileName, 5))
        if (!task.finished) {
            task.finished = true
            fragment.onFinished()
        }
    }

    /**
     * Kind 27: d is a callback whose c holds an EditorCallback. This hides the editor's progress
     * and shows an I/O error toast with the text from this job's c appended after a space.
     */
    private fun b() {
        val callback = d as androidx.appcompat.app.v0_2
        ((callback.c as EditorCallback).editor as SourceEditorFragment).showProgress(false)
        AppUtils.showToast(
            ((callback.c as EditorCallback).editor as SourceEditorFragment).hostContext.getString(R.string.app_err_io) +
                " " + (c as String?)
        )
    }

    // Adds one traced hop as a row to the tracer list
    private fun c() {
        // Kind 28: d is the tracer fragment and c is one hop. This inflates a row, colours its
        // accent bar by outcome and appends it to the container, so it has to run on the UI
        // thread.
        val fragment = d as TracerFragment
        val hop = c as TraceHop
        val view = View.inflate(fragment.hostContext, R.layout.tracer_item, null)
        val accent = view.findViewById<View>(R.id.tracer_accent)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The margins are 5 pixels on
        // the left, right and bottom, and 0 on top.
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-1, -2)
        params.setMargins(5, 0, 5, 5)
        val title = view.findViewById<TextView>(R.id.tracer_title)
        val subtitle = view.findViewById<TextView>(R.id.tracer_subtitle)
        val text: String
        // A failed hop gets the error accent, a title of its index and the error label, and a
        // subtitle with the url on one line and the error on the next.
        if (hop.failed) {
            val index = hop.index
            val error = fragment.hostContext.getString(R.string.app_error)
            text = "#" + index + " \u2014 " + error
            accent.setBackgroundColor(fragment.hostContext.getColor(R.color.color_accent_error))
            subtitle.setText(hop.url + "\n" + hop.error)
        } else {
            val index = hop.index
            val code = hop.code
            val timeMs = hop.timeMs
            // The title is built from "#", the index, " — ", the status code and " (", and then
            // joined with the time and "ms)".
            text = StringConcat.join(timeMs, "ms)", StringUtils.build("#", index, " \u2014 ", code, " ("))
            // The final hop of a trace gets the ok accent and every earlier redirect hop gets the
            // redirect accent.
            if (hop.isFinal) {
                accent.setBackgroundColor(fragment.hostContext.getColor(R.color.color_accent_ok))
            } else {
                accent.setBackgroundColor(fragment.hostContext.getColor(R.color.color_accent_redirect))
            }
            val builder = StringBuilder()
            builder.append(hop.url)
            // The Location line, marked with an arrow, and the Server line are added only when
            // they are non-empty.
            if (!TextUtils.isEmpty(hop.location)) {
                builder.append("\n\u2192 ")
                builder.append(hop.location)
            }
            if (!TextUtils.isEmpty(hop.server)) {
                builder.append("\nServer: ")
                builder.append(hop.server)
            }
            subtitle.setText(builder.toString())
        }
        title.setText(text)
        fragment.container.addView(view, params)
    }

    // Runs queued tasks of the executor until its queue is empty
    fun d() {
        // started records that this call has claimed the executor by setting its d to 4, which
        // toString() shows as RUNNING. If d is already 4 on the first pass, another worker holds
        // it and this call returns without running anything.
        var started = false
        var interrupted = false
        try {
            while (true) {
                val executor = d as b1_2
                var stop = false
                // The claim, the poll and the reset of d to 1 (IDLE) on an empty queue all happen
                // while holding c, so they act as single steps for any other code that locks c.
                synchronized(executor.c) {
                    if (!started) {
                        if (executor.d == 4) {
                            stop = true
                        } else {
                            // e is incremented once for each claim, on the first pass only, never
                            // for each task.
                            executor.e += 1L
                            executor.d = 4
                            started = true
                        }
                    }
                    if (!stop) {
                        c = (d as b1_2).c.poll() as Runnable?
                        if (c == null) {
                            (d as b1_2).d = 1
                            stop = true
                        }
                    }
                }
                if (stop) {
                    break
                }
                // Thread.interrupted() clears the interrupt flag before each task, so an interrupt
                // does not carry into the next task. Whether one occurred is remembered and
                // restored on the thread when the loop ends or throws.
                interrupted = interrupted or Thread.interrupted()
                try {
                    (c as Runnable).run()
                } catch (e: RuntimeException) {
                    val task = (c as Runnable?).toString()
                    b1_2.g.log(Level.SEVERE, "Exception while executing runnable " + task, e)
                } finally {
                    // Clearing c after every task, even a failed one, makes toString() report the
                    // executor state instead of a finished task.
                    c = null
                }
            }
        } catch (e: Throwable) {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            throw e
        }
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts d and c to the types its constructor stored. Kinds 0 to 28 have their
        // own branches, and any other value, such as the 29 set by the runner constructor, takes
        // the else branch.
        when (b) {
            0 -> {
                // Kind 0 delivers a finished future to a callback. A fast-path failure is passed
                // as is, an ExecutionException passes its cause, and RuntimeExceptions and Errors
                // pass themselves. Otherwise the value from p0_2.b goes to onSuccess.
                val callback = d as m0_2<Any?>
                val future = c as ListenableFuture<*>
                if (future is FastPathFailureAccess) {
                    val failure = future.tryInternalFastPathGetFailure()
                    if (failure != null) {
                        callback.onFailure(failure)
                        return
                    }
                }
                val value: Any?
                try {
                    value = p0_2.b(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                callback.onSuccess(value)
            }
            1 -> {
                val worker = d as ConstraintTrackingWorker
                // Kind 1 checks d and calls one of e's two methods while holding c, so nothing
                // else locking c can change d between the check and the call.
                synchronized(worker.c) {
                    if (worker.d) {
                        worker.e.h(androidx.work.k_2())
                    } else {
                        worker.e.j(c as ListenableFuture<Nothing>)
                    }
                }
            }
            2 -> {
                val update = d as l1_2
                val differ = update.g as androidx.recyclerview.widget.h_2
                // Kind 2 commits the diff only when differ.g still equals update.c; otherwise the
                // result is dropped. The new list is stored in e and as a read-only view in f, and
                // the previous read-only list is passed on together with the commit callback.
                if (differ.g == update.c) {
                    val newList = update.e
                    val diffResult = c as androidx.recyclerview.widget.v_2
                    val commitCallback = update.f as Runnable?
                    val previousList = differ.f
                    differ.e = newList
                    differ.f = Collections.unmodifiableList(newList)
                    diffResult.a(differ.a)
                    differ.a(previousList, commitCallback)
                }
            }
            // Kind 3 runs the worker loop. If a task throws an Error, the executor's d is reset to
            // 1 (IDLE) under its lock before rethrowing, so it is not left at 4.
            3 -> try {
                d()
            } catch (e: Error) {
                synchronized((d as b1_2).c) {
                    (d as b1_2).d = 1
                }
                throw e
            }
            // Kind 4 records d as the current activity on the callbacks in c. Kind 5 unregisters
            // those callbacks from the Application in c.
            4 -> (c as RecreationCallbacks).currentActivity = d
            5 -> (c as Application).unregisterActivityLifecycleCallbacks(d as RecreationCallbacks)
            6 -> {
                // Kind 6 stops an activity by reflection: d is the token and c is the activity
                // thread object. The method that takes a reason string is used when it is
                // available, otherwise the form without a reason.
                val token = d
                val activityThread = c
                try {
                    val method = ActivityRecreation.performStopWithReason
                    if (method != null) {
                        method.invoke(activityThread, token, java.lang.Boolean.FALSE, "AppCompat recreation")
                    } else {
                        ActivityRecreation.performStop.invoke(activityThread, token, java.lang.Boolean.FALSE)
                    }
                } catch (e: RuntimeException) {
                    // Only a RuntimeException of exactly that class, with a message starting
                    // "Unable to stop", is rethrown. Subclasses, other messages and every other
                    // Throwable from the call are swallowed.
                    if (e.javaClass == RuntimeException::class.java && e.message != null &&
                        e.message!!.startsWith("Unable to stop")
                    ) {
                        throw e
                    }
                } catch (e: Throwable) {
                }
            }
            7 -> {
                val controller = d as FtpController
                // Kind 7 deletes each path in c in list order. Directories go through
                // removeDirectory, and other paths send DELE with the reply checked by
                // SshHelper.isPositive. Each success posts a message and refreshes, each refusal
                // posts an error, and an IOException on one path does not stop the rest.
                for (path in c as List<String>) {
                    if (controller.isDirectory(path)) {
                        try {
                            if (controller.removeDirectory(path)) {
                                controller.postMessage(R.string.app_removed, path, false)
                                controller.refresh(false)
                            } else {
                                controller.postMessage(R.string.app_err_rd, path, true)
                            }
                        } catch (e: IOException) {
                            controller.postError(R.string.app_err_io, path, true)
                        }
                    } else {
                        try {
                            if (SshHelper.isPositive(controller.client.sendCommand("DELE", path))) {
                                controller.postMessage(R.string.app_removed, path, false)
                                controller.refresh(false)
                            } else {
                                controller.postMessage(R.string.app_err_rm, path, true)
                            }
                        } catch (e: IOException) {
                            controller.postError(R.string.app_err_io, path, true)
                        }
                    }
                }
            }
            8 -> {
                val worker = d as Worker
                try {
                    // Kind 8 applies the stored result only if the text view's h still equals
                    // store.generation and the range fits the current text, so a stale result is
                    // skipped. Character-style spans in the range are removed before text and
                    // store go to c.v. The finally block clears i and l even when nothing was
                    // applied or a call threw.
                    val store = c as BookmarkStore?
                    if (store != null && (worker.host as DelayedTextTask).textView.h.get() == store.generation) {
                        val text = (worker.host as DelayedTextTask).textView.text
                        if (text != null && (store.range as TextRange).fitsIn(text.length)) {
                            val range = store.range as TextRange
                            val spans = text.getSpans(range.start, range.end, CharacterStyle::class.java)
                            for (style in spans) {
                                text.removeSpan(style)
                            }
                            (worker.host as DelayedTextTask).textView.c.v(text, store)
                        }
                    }
                } finally {
                    (worker.host as DelayedTextTask).textView.i = false
                    (worker.host as DelayedTextTask).textView.l = false
                }
            }
            // Kind 9 passes the string in c to method a of the holder's web view.
            9 -> ((d as WebViewHolder).webView as AEWebView).a(c as String?)
            10 -> {
                val webView = d as AEWebView
                // Kind 10: while i is false it only sets n. Otherwise it shows the overlay and
                // stores the pending text (null becomes "") and the file name from c in z and A.
                // The script then reads both back through AEJSInterface, and it does nothing when
                // window.bridge is absent.
                if (!webView.i) {
                    webView.n = true
                } else {
                    val overlay = webView.f
                    overlay?.setVisibility(View.VISIBLE)
                    val pendingText = webView.l
                    val file = c as String?
                    webView.z = pendingText?.toString() ?: ""
                    webView.A = file
                    webView.evaluateJavascript(
                        "if(window.bridge) {  bridge.setText({    text: window.AEJSInterface.pullPendingText(),    file: window.AEJSInterface.pullPendingFile()  });}",
                        null
                    )
                }
            }
            11 -> a()
            12 -> {
                val settings = c as com.google.android.material.datepicker.c_2
                val connector = d as SshConnector
                // Kind 12 connects an SSH session from the settings in c. Any Exception, including
                // the SshExceptions thrown here for a null host or a negative timeout, marks the
                // connector disconnected, logs a connect-error event and hands a kind-3 d1_2 to
                // a_2.f.
                val client = connector.client
                AppUtils.logEvent(Events.tool("ssh"), "app_tool_use")
                try {
                    val identity = settings.e as String
                    val password = settings.c as String?
                    val identityPath = settings.e as String?
                    if (!identity.isEmpty()) {
                        val passphrase = settings.f as String?
                        if (!TextUtils.isEmpty(passphrase)) {
                            val bytes = SshBytes.toBytes(passphrase)
                            client.addIdentity(identityPath, bytes)
                            if (bytes != null) {
                                SshBytes.wipe(bytes)
                            }
                        } else {
                            client.addIdentity(identityPath, null)
                        }
                    }
                    val host = settings.d as String?
                    val port = settings.a
                    val user = settings.b as String?
                    if (host == null) {
                        throw SshException("host must not be null.", 0)
                    }
                    val session = SshSession(client, user, host, port)
                    connector.session = session
                    // Timeout seconds become milliseconds, so 10 becomes 10000. Without a socket
                    // only the stored timeout is set, after negative values are rejected; with a
                    // socket, a failure to set it is rethrown as an SshException.
                    val timeoutMs = connector.timeoutSeconds * 1000
                    val socket = session.socket
                    if (socket == null) {
                        if (timeoutMs < 0) {
                            throw SshException("invalid timeout value", 0)
                        }
                        session.timeout = timeoutMs
                    } else {
                        try {
                            socket.setSoTimeout(timeoutMs)
                            session.timeout = timeoutMs
                        } catch (e: Exception) {
                            throw SshException(e.toString(), e, 0)
                        }
                    }
                    // A password is set on the session only when it is non-empty.
                    if (!TextUtils.isEmpty(password)) {
                        val target = connector.session
                        if (password != null) {
                            target.password = SshBytes.toBytes(password)
                        }
                    }
                    // Each config line holds "key value" or "key=value"
                    for (line in connector.options.trim { it <= ' ' }.split("\n")) {
                        try {
                            // The line is split on whitespace runs or '=', so "Compression yes"
                            // and "Compression=yes" both give key Compression and value yes. A
                            // one-token line throws on parts[1] and is skipped, and any tokens
                            // after the second are ignored.
                            val parts = Pattern.compile("\\s+|=").split(line)
                            val key = parts[0]
                            val value = parts[1]
                            connector.session.setConfig(key, value)
                        } catch (e: Exception) {
                        }
                    }
                    // With an identity set, public-key authentication is listed first, ahead of
                    // keyboard-interactive and password.
                    if (!(settings.e as String).isEmpty()) {
                        connector.session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password")
                    }
                    connector.session.connect()
                } catch (e: Exception) {
                    connector.connected = false
                    AppUtils.logEvent(Events.tool("ssh"), "app_connect_error")
                    val activity = connector.activity
                    val applicationContext = activity.applicationContext
                    androidx.appcompat.widget.a_2.f(
                        activity,
                        androidx.appcompat.widget.d1_2(activity, 3, applicationContext, 4)
                    )
                }
            }
            13 -> {
                // Kind 13 traces redirects for the url in c by sending HEAD requests through a
                // client that follows no redirects itself and has 15-second connect and read
                // timeouts.
                val task = d as HttpToolTask
                task.finished = false
                val fragment = task.fragment as TracerFragment
                fragment.busy = true
                fragment.runOnUi(TracerUiTask(fragment, 0))
                var url = c as String?
                val builder = HttpClientBuilder()
                builder.followRedirects = false
                builder.followSslRedirects = false
                val unit = TimeUnit.SECONDS
                builder.connectTimeout(15L, unit)
                builder.readTimeout(15L, unit)
                val client = HttpClient(builder)
                var hops = 0
                // Follows redirects one hop at a time, at most 30 hops
                while ((task.state as androidx.appcompat.widget.a_2).i() && hops < 30) {
                    hops++
                    val hop = TraceHop()
                    hop.code = 0
                    hop.timeMs = 0L
                    hop.location = ""
                    hop.server = ""
                    hop.error = ""
                    hop.failed = false
                    hop.isFinal = false
                    // Hop indexes start at 1, and the loop stops at 30 hops or once i() on the
                    // task state returns false, without marking any hop final.
                    hop.index = hops
                    hop.url = url
                    try {
                        val requestBuilder = HttpRequestBuilder()
                        requestBuilder.url(url)
                        requestBuilder.method("HEAD", null)
                        val request = HttpRequest(requestBuilder)
                        val startTime = System.currentTimeMillis()
                        val response = client.newCall(request).execute()
                        val redirected: Boolean
                        try {
                            hop.timeMs = System.currentTimeMillis() - startTime
                            hop.code = response.code
                            var server = response.headers.get("Server")
                            if (server == null) {
                                server = ""
                            }
                            if (!TextUtils.isEmpty(server)) {
                                hop.server = server
                            }
                            var location = response.headers.get("Location")
                            if (location == null) {
                                location = ""
                            }
                            if (!TextUtils.isEmpty(location)) {
                                if (location.startsWith("/")) {
                                    try {
                                        val uri = URI(url)
                                        location = uri.resolve(location).toString()
                                    } catch (e: Exception) {
                                    }
                                }
                                hop.location = location
                            }
                            url = location
                            val code = response.code
                            // A hop is final for any code outside 300-399, or for a 3xx with no
                            // Location, such as 304 without one. Only a 3xx with a Location goes
                            // on to the next hop.
                            if (code < 300 || code >= 400 || TextUtils.isEmpty(url)) {
                                hop.isFinal = true
                                fragment.addHop(hop)
                                redirected = false
                            } else {
                                fragment.addHop(hop)
                                redirected = true
                            }
                        } catch (e: Throwable) {
                            try {
                                response.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        response.close()
                        // The loop continues only after the response has been closed. Every other
                        // path reaches the break, so a final hop ends the trace.
                        if (redirected) {
                            continue
                        }
                    } catch (e: Exception) {
                        // A failed request adds a failed hop carrying the exception message and
                        // ends the trace.
                        hop.error = e.message
                        hop.failed = true
                        fragment.addHop(hop)
                    }
                    break
                }
                // onFinished runs only if finished is still false, as in kind 11.
                if (!task.finished) {
                    task.finished = true
                    fragment.onFinished()
                }
            }
            14 -> {
                val helper = (d as SwipeDismissBehavior<*>).a
                // Kind 14 reposts itself on the view's animation timeline while settle() returns
                // true. It runs once per frame until settling is done or the helper is null.
                if (helper != null && helper.settle()) {
                    (c as View).postOnAnimation(this)
                }
            }
            15 -> {
                val context = c as Context
                val session = d as FTPSession
                // Kind 15 marks the FTP session inactive. If AppUtils.isAlive accepts the session,
                // it appends a newline and the disconnected message to the log, shows that message
                // in the status view and resets the connect item's icon and title.
                session.active = false
                if (AppUtils.isAlive(session)) {
                    session.setConnected(false)
                    val message = context.getString(R.string.app_disconnected)
                    session.logText = StringUtils.concat(session.logText, "\n", StringBuilder())
                    session.logText = StringUtils.concat(session.logText, message, StringBuilder())
                    session.statusView.setText(message)
                    val item = session.connectItem
                    if (item != null) {
                        item.setIcon(R.drawable.check)
                        item.setTitle(context.getString(R.string.app_connect))
                    }
                }
            }
            16 -> {
                // Kind 16 shows the HTML passed in the intent extra, and only when that extra is
                // non-empty.
                val stringExtra = (c as Intent).getStringExtra("extra_html")
                if (!TextUtils.isEmpty(stringExtra)) {
                    val activity = d as LogActivity
                    AppUtils.showHtml(activity, stringExtra, activity.contentView)
                }
            }
            // Kinds 17 and 20 both submit to a TaskQueue, but with the queue and the item in
            // opposite fields.
            17 -> (d as TaskQueue).submit(c as TaskItem?)
            18 -> {
                // Kind 18 passes the typeface, which may be null, to the request's callback when
                // one is set.
                val request = c as FontLoadRequest
                val typeface = d as Typeface?
                val callback = request.callback as FontReadyCallback?
                if (callback != null) {
                    callback.onFontReady(typeface)
                }
            }
            // Kind 19 passes d to the consumer in c.
            19 -> (c as ValueConsumer<Any?>).accept(d)
            20 -> (c as TaskQueue).submit(d as QueuedTask?)
            21 -> {
                val fragment = d as ReachTestFragment
                val record = c as ReachRecord
                // Scope ordinals 0, 1 and 2 map to LOCAL, GLOBAL and WORLD. Any other ordinal adds
                // no result.
                when (ScopeKind.ordinalOf(record.scope)) {
                    0 -> ReachTestFragment.addResult(fragment, record, "LOCAL")
                    1 -> ReachTestFragment.addResult(fragment, record, "GLOBAL")
                    2 -> ReachTestFragment.addResult(fragment, record, "WORLD")
                }
            }
            22 -> {
                // Kind 22 is posted by kind 23 when loading fails: d is that kind-23 job, whose d
                // is the editor, and c is the exception. It clears busy, hides progress and shows
                // the error label followed directly by the message, with no separator.
                val outer = d as n0_2
                val fragment: ToolFragment = outer.d as SourceEditorFragment
                fragment.busy = false
                fragment.showProgress(false)
                AppUtils.showToast(
                    (outer.d as SourceEditorFragment).hostContext.getString(R.string.app_error) + (c as Exception).message
                )
            }
            23 -> {
                // Kind 23 fetches the url in c, posting UI state 0 first. A non-empty body
                // replaces the editor source, and then state 1 is posted. A failure while reading
                // posts kind 22 instead, and the response, if there is one, is closed on every
                // path.
                val fragment = d as SourceEditorFragment
                fragment.busy = true
                fragment.runOnUi(ViewUpdateRunnable(this, 0))
                val response = HttpFetcher.execute(c as String?, null)
                try {
                    try {
                        if (response != null) {
                            val source = response.body.string()
                            if (!TextUtils.isEmpty(source)) {
                                fragment.setSource(source)
                            }
                        }
                        fragment.runOnUi(ViewUpdateRunnable(this, 1))
                    } catch (e: Exception) {
                        fragment.runOnUi(n0_2(22, this, e, false))
                    }
                } catch (e: Throwable) {
                    if (response != null) {
                        response.close()
                    }
                    throw e
                }
                if (response != null) {
                    response.close()
                }
            }
            24 -> {
                // Kinds 24 and 26 hide progress and show a file I/O error toast with the detail
                // from c appended. Kind 26 reaches the fragment through the wrapper's holder.
                val holder = d as PrefsHolder
                (holder.second as SourceEditorFragment).showProgress(false)
                AppUtils.showToast(
                    (holder.second as SourceEditorFragment).hostContext.getString(R.string.app_file_io) + " " + (c as String?)
                )
            }
            25 -> {
                // Kind 25 finishes a file load: the holder's first is the file Uri, which is
                // recorded before the loaded data replaces the source.
                val holder = d as PrefsHolder
                val fragment = holder.second as SourceEditorFragment
                fragment.showProgress(false)
                SourceEditorFragment.setFileUri(fragment, holder.first as Uri?)
                fragment.setSource((c as TextLoaderResult).data)
            }
            26 -> {
                val wrapper = d as ConsumerWrapper
                ((wrapper.holder as PrefsHolder).second as SourceEditorFragment).showProgress(false)
                AppUtils.showToast(
                    ((wrapper.holder as PrefsHolder).second as SourceEditorFragment).hostContext.getString(R.string.app_file_io) +
                        " " + (c as String?)
                )
            }
            // Kinds 27 and 28 run the helper methods b() and c() defined above.
            27 -> b()
            28 -> c()
            else -> {
                // Else branch: reads the future in c. A null result is logged and the branch
                // returns; a value is stored on the runner. Cancellation, interruption and
                // execution failures are logged, and the finally block calls onWorkFinished on
                // every path.
                val runner = d as WorkRunner
                try {
                    try {
                        val workResult = (c as SettableResult<*>).get() as androidx.work.m_2?
                        if (workResult == null) {
                            val logger = androidx.work.n_2.d()
                            logger.c()
                            return
                        }
                        val logger = androidx.work.n_2.d()
                        String.format("%s returned a %s result.", runner.workSpec.workerClassName, workResult)
                        logger.b()
                        runner.result = workResult
                        return
                    } catch (e: CancellationException) {
                        val logger = androidx.work.n_2.d()
                        logger.e(e)
                        return
                    } catch (e: InterruptedException) {
                        val logger = androidx.work.n_2.d()
                        logger.c(e)
                    } catch (e: ExecutionException) {
                        val logger = androidx.work.n_2.d()
                        logger.c(e)
                    }
                } finally {
                    runner.onWorkFinished()
                }
            }
        }
    }

    /**
     * Only kinds 0 and 3 get their own text; every other kind uses the default from
     * super.toString().
     */
    override fun toString(): String {
        when (b) {
            0 -> {
                // Kind 0 appends a new holder carrying the callback to the helper's chain, links
                // it through the old tail's second, and returns the helper's text.
                val helper = ReinitPurchaseCallback(n0_2::class.java.simpleName)
                val callback = d as m0_2<*>
                val holder = PrefsHolder(16, false)
                (helper.tail as PrefsHolder).second = holder
                helper.tail = holder
                holder.first = callback
                return helper.toString()
            }
            3 -> {
                val running = c as Runnable?
                val text: String
                if (running != null) {
                    val task = running.toString()
                    // The first argument equals the full text length:
                    // "SequentialExecutorWorker{running=" is 33 characters and "}" is 1, giving 34
                    // plus the task text. The same counting gives 31 + 1 = 32 for the state form.
                    text = com.caltalia.sdk.g_2.k(task.length + 34, "SequentialExecutorWorker{running=", task, "}")
                } else {
                    // With no task running, the executor's d is shown by name: 1 is IDLE, 2 is
                    // QUEUING, 3 is QUEUED and 4 is RUNNING. Any other value prints as "null".
                    val state = when ((d as b1_2).d) {
                        1 -> "IDLE"
                        2 -> "QUEUING"
                        3 -> "QUEUED"
                        4 -> "RUNNING"
                        else -> "null"
                    }
                    text = com.caltalia.sdk.g_2.k(state.length + 32, "SequentialExecutorWorker{state=", state, "}")
                }
                return text
            }
            else -> return super.toString()
        }
    }
}
