/*
 * Adapts one object to many callback and listener interfaces by holding an untyped target and an
 * integer kind that records which constructor filled it. Each interface method casts target to the
 * type it needs and delegates to it, so the target must match the method being called. The methods
 * cover several areas: retrying a request chain, action-bar and window-inset handling, clipboard
 * access, web-message delivery, a sorted entry list, and reading a settings file. The sorted-list
 * helpers and toString share the ArrayList kept in target.
 */
package app.bridge

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.app.n0_2
import androidx.appcompat.widget.d1_2
import androidx.appcompat.widget.h4_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.emoji2.text.p_2
import androidx.emoji2.text.w_2
import androidx.viewpager2.widget.o_2

import com.belromex.dirdialog.R
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

import id.q_2
import id.r_2

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.NoSuchPaddingException

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONObject

import r0.c2_2
import r0.u0_2
import r0.u_2

import webtools.ddm.com.webtools.ui.SSHSession

class DispatchAdapter : androidx.appcompat.app.d_2, h4_2, p_2, s0.n_2, b7.a_2, InterstitialAdEventListener,
    AppOpenAdLoadListener, u_2, df.a_2, SuccessContinuation<Any?, Void?>, i6.h_2, id.h_2, kb.b_2,
    WebMessageListenerBoundaryInterface, jb.k_2 {

    /**
     * Set once by the primary constructor; only toString reads it, and kind 16 selects the
     * list-printing branch.
     */
    val kind: Int
    /**
     * Mutable because the list helpers create the ArrayList on first use; a cast to the wrong type
     * throws ClassCastException.
     */
    var target: Any?

    constructor(kind: Int) : this(if (kind == 17) q_2(hd.c_2.l) else null, kind)

    /**
     * Uses the application context, so the clipboard lookup does not keep the passed context
     * alive.
     */
    constructor(context: Context) : this(
        context.applicationContext.getSystemService("clipboard") as ClipboardManager?, 24
    )

    constructor(v: EditText) : this(g6.b_2(v), 20)

    /**
     * appId is not stored; only source is kept, as kind 15.
     */
    constructor(source: d7.j, appId: String) : this(source, 15)

    /**
     * The settings file sits inside the directory held by store.c, which readSettingsJson later
     * opens.
     */
    constructor(store: j7.c_2) : this(File(store.c as File, "com.crashlytics.settings.json"), 25)

    constructor(flag: Boolean) : this(AtomicBoolean(flag), 14)

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Runs the call in target until it returns a response, retrying follow-up steps and
     * recoverable IOExceptions until call.k.r stops the loop.
     */
    override fun a(): id.p_2 {
        val call = target as r_2

        var firstException: IOException? = null
        while (!call.k.r) {
            try {
                val response = call.b()

                if (!response.g()) {
                    val exchange = response.h()

                    // When the exchange from h() has neither a next step nor a failure, the
                    // response's d() result is used as the follow-up instead.
                    val followUp = if (exchange.b == null && exchange.c == null) {
                        response.d()
                    } else {
                        exchange
                    }

                    val followUpExchange = followUp.b
                    val followUpFailure = followUp.c

                    if (followUpFailure != null) {
                        throw followUpFailure
                    }

                    if (followUpExchange != null) {
                        // Pushing to the front of call.p makes the follow-up the next step tried
                        // on the following pass.
                        call.p.addFirst(followUpExchange)
                        continue
                    }
                }

                return response.a()
            } catch (e: IOException) {
                // The first IOException is kept as the one thrown; later ones are handed to
                // pd.h_2.a together with it.
                if (firstException == null) {
                    firstException = e
                } else {
                    pd.h_2.a(firstException, e)
                }
                // A false result from call.a(null) means no retry is allowed, so the first failure
                // is rethrown.
                if (!call.a(null)) {
                    throw firstException
                }
            }
        }
        // Reached only when the loop ends because call.k.r became true.
        throw IOException("Canceled")
    }

    override fun b(): Context {
        return (target as n0_2).y()
    }

    /**
     * Bit 4 of the action bar's d() value decides the result: d()=6 gives 6 and 4 = 4, so true;
     * d()=3 gives 0, so false; no action bar also gives false.
     */
    override fun c(): Boolean {
        (target as n0_2).B()
        val ab = (target as n0_2).p
        return if (ab != null && (ab.d() and 4) != 0) true else false
    }

    override fun d() {
        val activity = target as c8.c_2
        cf.c_2.c = false
        cf.c_2.e(activity)
    }

    /**
     * Stores new insets on the layout only when they differ from layout.o; otherwise nothing
     * changes and no layout pass is requested.
     */
    override fun e(view: View, insets: c2_2): c2_2 {
        val insetsImpl = insets.a
        val layout = target as CoordinatorLayout

        if (!Objects.equals(layout.o, insets)) {
            layout.o = insets
            val hasTopSystemWindowInset = insets.d() > 0
            layout.p = hasTopSystemWindowInset

            // Drawing is skipped only when there is no top inset and no background to paint.
            layout.setWillNotDraw(!hasTopSystemWindowInset && layout.background == null)

            if (!insetsImpl.q()) {
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    // the shared map is read but its value is not used
                    val viewMap: WeakHashMap<*, *> = u0_2.a

                    if (child.fitsSystemWindows && (child.layoutParams as c0.e_2).a != null && insetsImpl.q()) {
                        break
                    }
                }
            }

            layout.requestLayout()
        }

        return insets
    }

    /**
     * Moves provider.f forward to the item after the clicked pager's current one, but only while
     * that pager's s flag is set; the click always counts as handled.
     */
    override fun f(view: View): Boolean {
        val viewPager = view as o_2
        val provider = target as u2.h_2
        val nextItem: Int = viewPager.currentItem + 1
        val pager = provider.f as o_2
        if (pager.s) {
            pager.e(nextItem, true)
        }
        return true
    }

    override fun g(): r_2 {
        return target as r_2
    }

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun getText(): CharSequence? {
        return (target as ClipboardManager).text
    }

    override fun h(): Any {
        return this
    }

    /**
     * B() runs first so that p is set up before use; when there is no action bar, the drawable and
     * description are dropped.
     */
    override fun i(drawable: Drawable?, contentDescRes: Int) {
        val c = (target as n0_2)
        c.B()
        val ab = c.p
        if (ab != null) {
            ab.s(drawable)
            ab.r(contentDescRes)
        }
    }

    override fun j() {
    }

    override fun k() {
        val ctx = target as SSHSession
        val res = ctx.applicationContext
        androidx.appcompat.widget.a_2.f(ctx, d1_2(ctx, 2, res, 4))
    }

    /**
     * Returning false stops the scan at the first span equal to target. On a match, w.c keeps its
     * low two bits and gains bit 4, for example 5 stays 5 and 2 becomes 6. A null text throws.
     */
    override fun l(
        text: CharSequence?,
        start: Int, end: Int, w: w_2
    ): Boolean {
        val s = text!!.subSequence(start, end)
        if (TextUtils.equals(s, target as String?)) {
            w.c = (w.c and 3) or 4
            return false
        }
        return true
    }

    /**
     * Reads the themed home-as-up indicator at index 0, then calls d0 on the array before
     * returning the drawable.
     */
    override fun m(): Drawable? {
        val typedArray = a4.d_2.W((target as n0_2).y(), null, intArrayOf(R.attr.homeAsUpIndicator))

        val result = typedArray.N(0)

        typedArray.d0()

        return result;
    }

    override fun n(resId: Int) {
        val ctx = target as n0_2
        ctx.B()
        val ab = ctx.p
        ab?.r(resId)
    }

    /**
     * Inserts before the first entry whose a.b key is strictly greater, so equal keys keep their
     * arrival order. For keys [1,3,3,5], a new 3 lands at index 3, before the 5. A null a throws.
     */
    fun addSortedEntry(sek: e3.m_2) {
        if(target == null)
            target = ArrayList<e3.m_2>()
        val arr = target as ArrayList<e3.m_2>
        for(i in 0 until arr.size) {
            if(arr[i].a!!.b > sek.a!!.b) {
                arr.add(i, sek)
                return
            }
        }
        arr.add(sek)
    }

    /**
     * Wraps each native port and the payload, then hands the message, origin and reply proxy to
     * the m2.d_2 target.
     */
    override fun onPostMessage(
        view: WebView,
        messageBoundaryInterface: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val webMessage = ie.b_2.M(WebMessageBoundaryInterface::class.java,
            messageBoundaryInterface) as WebMessageBoundaryInterface

        val ports = webMessage.ports
        // port wrappers go to the listener with the message
        val port = arrayOfNulls<c8.c_2>(ports.size)
        for(i in ports.indices) {
            port[i] = c8.c_2(28, false)
            val wrapperSateFulObj = ports[i]
            port[i]!!.c = ie.b_2.M(WebMessagePortBoundaryInterface::class.java, wrapperSateFulObj)
                    as WebMessagePortBoundaryInterface
        }

        var message: m2.c_2? = null
        // When l_2.a.b() is true the typed payload is read; otherwise the plain string data is
        // used.
        if (l_2.a.b()) {
            val web = ie.b_2.M(WebMessagePayloadBoundaryInterface::class.java,
                webMessage.messagePayload) as WebMessagePayloadBoundaryInterface
            // Only type 0 (string) and type 1 (array buffer) build a message; any other type
            // leaves it null and nothing is delivered.
            when(web.type) {
                0 ->
                    message = m2.c_2(web.asString, port)

                1 ->
                    message = m2.c_2(web.asArrayBuffer, port)
            }
        } else {
            message = m2.c_2(webMessage.data, port)
        }

        if(message != null) {
            val replyProxyWrapperInterface: IsomorphicObjectBoundaryInterface = ie.b_2
                    .M(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface

            // getOrCreatePeer reuses one wrapper per native reply proxy, creating it from d7.n_2
            // only the first time.
            val wrapperInterfaceReplyProxy =
                replyProxyWrapperInterface.getOrCreatePeer(d7.n_2(
                    replyProxyWrapperInterface, 5)) as f_2

            (target as m2.d_2).onPostMessage(
                view,
                message!!,
                sourceOrigin,
                isMainFrame,
                wrapperInterfaceReplyProxy
            )
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun p(s: String): Any? {
        return (target as i6.j).a(s, null)
    }

    override fun q(text: String?) {
        (target as ClipboardManager).text = text
    }

    /**
     * Merges by inserting each entry of the other list one at a time, so the result stays sorted
     * by a.b; a null source list leaves this one untouched.
     */
    fun appendEntries(list: DispatchAdapter) {
        val lst = list.target as ArrayList<*>?

        if(lst != null) {
            if(target == null)
                // Pre-sizing happens only when no list exists yet; an existing list keeps its
                // capacity.
                target = ArrayList<e3.m_2>(lst.size)
            for(i in 0 until lst.size) {
                addSortedEntry(lst[i] as e3.m_2)
            }
        }
    }

    /**
     * Returns null when the file is missing or when reading or JSON parsing throws; the stream
     * goes to d7.f_2.b in every case, even when it was never opened.
     */
    fun readSettingsJson(): JSONObject? {
        var result: JSONObject? = null
        var settingsStream: FileInputStream? = null

        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)

        try {
            val settingsFile = target as File

            if(settingsFile.exists()) {
                settingsStream = FileInputStream(settingsFile)

                val settingsJson = d7.f_2.i(settingsStream)
                result = JSONObject(settingsJson)
            } else {
                Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            }
        } catch(ignored: Exception) {
            return null
        } finally {
            d7.f_2.b(settingsStream)
        }

        return result
    }

    /**
     * A null result completes at once with null; otherwise the task finishes when both
     * d7.l_2.a(context) and the m.f0 task do.
     */
    override fun then(p0: Any?): Task<Void?> {
        val result = p0 as l7.b_2?
        val context = (target as d7.j).e

        return if (result == null) {
            Tasks.forResult(null)
        } else Tasks.whenAll(d7.l_2.a(context),
            context.m.f0(null, context.e.a))
    }

    /**
     * For kind 16 each entry is printed followed by a newline, so two entries give "a\nb\n"; with
     * no list the result is an empty string.
     */
    override fun toString(): String {
        return if(kind == 16) {
            if(target == null) {
                ""
            } else {
                val sb = StringBuilder()
                val lst = target as ArrayList<*>
                for(item in lst) {
                    sb.append((item as e3.m_2).toString())
                    sb.append('\n')
                }
                sb.toString()
            }
        } else
            super.toString()
    }

    /**
     * Forwards the bundle to the c_2 target with the fixed "clx" and "_ae" arguments.
     */
    override fun u(bundle: Bundle?) {
        (target as o6.b_2 as o6.c_2).a("clx", "_ae", bundle)
    }
}
