/*
 * Holds two untyped slots, roleA and roleB, whose meaning is set by whichever constructor built
 * the object, with initialFlag recording that kind. Each method casts the slots to the types its
 * matching constructor stored, so a method only works on an instance built by that constructor;
 * any other gives a ClassCastException. The slots carry, among others, a gradient's colors and
 * stops, a saved SSH host list with its store, an encoder registry, transport backend discovery, a
 * work-tag query, view-pager insets and a transport-stream program table reader.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.DeadObjectException
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.belromex.dirdialog.TextLoaderCallback
import com.belromex.dirdialog.TextLoaderResult
import com.belromex.dirdialog.TextLoaderStatus
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.common.ConnectionResult
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.reflect.InvocationTargetException
import java.security.InvalidAlgorithmParameterException
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import webtools.ddm.com.webtools.ui.FTPEditor
import webtools.ddm.com.webtools.ui.PremiumActivity

class MultiRoleHelper : rg2, p02, d4, j, iv0, TextLoaderCallback, ty1, s94, yi4, oo, no {

    @JvmField
    val initialFlag: Byte

    @JvmField
    var roleA: Any? = null

    @JvmField
    var roleB: Any? = null

    /**
     * Kind 14 makes two counters; 18 loads the store and its "app_ssh_list" list; 25 wraps a
     * 512-byte buffer in a DataOutputStream, so writes through roleB land in roleA. Any other kind
     * sets both slots before markState runs, because markState casts both of them.
     */
    constructor(kind: Byte) {
        initialFlag = kind
        when (kind.toInt()) {
            14 -> {
                roleA = AtomicInteger()
                roleB = AtomicInteger()
            }

            18 -> {
                val store = PrefsStore(6.toByte())
                roleA = store
                roleB = store.getList("app_ssh_list")
            }

            25 -> {
                val stream = ByteArrayOutputStream(512)
                roleA = stream
                roleB = DataOutputStream(stream)
            }

            else -> {
                roleA = ou1()
                roleB = ej2()
                markState(IN_PROGRESS)
            }
        }
    }

    /**
     * Leaves both slots null.
     */
    constructor(kind: Byte, flag: Boolean) {
        initialFlag = kind
    }

    constructor(value: Any?, kind: Byte) {
        initialFlag = kind
        roleB = value
    }

    constructor(first: Any?, second: Any?, kind: Byte) {
        initialFlag = kind
        roleA = first
        roleB = second
    }

    /**
     * The four-byte buffer in roleA is refilled by s() for each program entry it reads.
     */
    constructor(extractor: u94) {
        initialFlag = 26
        roleB = extractor
        roleA = pt5(4, ByteArray(4))
    }

    constructor(database: WorkDatabase_Impl) {
        initialFlag = 22
        roleA = database
        roleB = se0(database, 6.toByte())
    }

    constructor(kind: Byte, second: Any?, first: Any?, flag: Boolean) {
        initialFlag = kind
        roleA = first
        roleB = second
    }

    /**
     * The first argument is ignored.
     */
    constructor(unused: nc0?, executor: Executor?, scheduler: ScheduledExecutorService?) {
        initialFlag = 8
        roleA = executor
        roleB = scheduler
    }

    constructor(context: Context?) {
        initialFlag = 13
        roleB = null
        roleA = context
    }

    /**
     * A null keyset name throws. A null file name uses the default shared preferences; otherwise
     * the named file is opened in private mode (0). Only the editor is kept.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        initialFlag = 19
        if (keysetName == null) {
            fc3.j("keysetName cannot be null")
            throw NullPointerException()
        }
        roleB = keysetName
        val applicationContext = context.applicationContext
        roleA = if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
    }

    constructor(factory: lz0?) {
        initialFlag = 5
        roleA = factory
        roleB = yx()
    }

    /**
     * Colors and positions are parallel lists sized by colors, so a shorter positions list throws
     * IndexOutOfBoundsException, and elements that are not Int or Float fail the casts.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        initialFlag = 12
        val size = colors.size
        roleA = IntArray(size)
        roleB = FloatArray(size)
        for (i in 0 until size) {
            (roleA as IntArray)[i] = colors[i] as Int
            (roleB as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors at stops 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        initialFlag = 12
        roleA = intArrayOf(startColor, endColor)
        roleB = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors with the center color at the midpoint, 0.5.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        initialFlag = 12
        roleA = intArrayOf(startColor, centerColor, endColor)
        roleB = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * The watcher is attached before the editable factory is set. The factory is created once
     * under a double-checked lock and shared by all edit texts. A failed class lookup is
     * swallowed, and the factory is still installed.
     */
    constructor(editText: EditText) {
        initialFlag = 9
        roleA = editText
        val watcher = uk0(editText)
        roleB = watcher
        editText.addTextChangedListener(watcher)
        if (ik0.b == null) {
            synchronized(ik0.a) {
                if (ik0.b == null) {
                    val factory = ik0()
                    try {
                        ik0.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            ik0::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    ik0.b = factory
                }
            }
        }
        editText.setEditableFactory(ik0.b)
    }

    /**
     * The Rect is reused by every call to n().
     */
    constructor(pager: ViewPager) {
        initialFlag = 21
        roleB = pager
        roleA = Rect()
    }

    /**
     * Only kind 16 lists the nine entries of j, giving "[ e0 e1 … e8 ] obj"; a null roleA gives "[
     * ] null", and every other kind uses the default text.
     */
    override fun toString(): String {
        var info = "[ "
        return if (initialFlag.toInt() == 16) {
            if (roleA as an2? != null) {
                for (i in 0..8) {
                    info += "${(roleA as an2).j[i]} "
                }
            }
            "$info] ${roleA as an2?}"
        } else super.toString()
    }

    /**
     * The three loader callbacks never run work here; each posts a runnable through the host's UI
     * runner. OnResult passes the Uri held in roleA.
     */
    override fun OnError(status: TextLoaderStatus?, error: String?) {
        //from TextLoaderCallback
        (roleB as LoaderHost).ui.runOnUi(
            TaskRunnable3(
                24.toByte(),
                this,
                error,
                false
            )
        )
    }

    override fun OnResult(result: TextLoaderResult?) {
        //from TextLoaderCallback
        (roleB as LoaderHost).ui.runOnUi(
            DispatchRunnable2(
                24.toByte(),
                this,
                roleA as Uri?,
                false
            )
        )
    }

    override fun OnStart() {
        //from TextLoaderCallback
        (roleB as LoaderHost).ui.runOnUi(TaskRunnable2(this, 25.toByte()))
    }

    /**
     * A DeadObjectException from the call is handed to d() instead of propagating.
     */
    override fun S() {
        try {
            (roleA as g25).c(((roleB as v11).d as ml4).l() as kt4)
        } catch (e: DeadObjectException) {
            (roleA as g25).d(e)
        }
    }

    /**
     * The failure is reported while holding the lock object e of roleB.
     */
    override fun W(result: ConnectionResult) {
        synchronized((roleB as qp0).e) {
            (roleA as ol4).d(RuntimeException("Connection failed."))
        }
    }

    /**
     * roleA must hold the key size, as set by setKeySizeBytes, and roleB the variant. If either is
     * missing, a message is logged and null is returned.
     */
    fun buildParameters(): ka? {
        val keySize = roleA as Int?
        if (keySize != null) {
            if (roleB as ja? != null) {
                return ka(keySize, roleB as ja)
            }
            yt0.m("Variant is not set")
            return null
        }
        yt0.m("Key size is not set")
        return null
    }

    override fun b(timestampAdjuster: b16, output: vx3, idGenerator: aa4) {}

    /**
     * The collector is wrapped together with roleB. Any other l0, or one raised by a different
     * collector, is rethrown.
     */
    override suspend fun c(collector: jv0) {
        val source = roleA as xe6
        val wrapped = tv0(roleB as fb0, collector)
        try {
            source.c(wrapped)
        } catch (e: l0) {
            // Only the abort raised by our own collector ends the collection quietly
            if (e.c !== wrapped) {
                throw e
            }
            iw3.x(coroutineContext)
        }
    }

    /**
     * Clears the field before appending, so the chosen history entry replaces the current text
     * rather than adding to it.
     */
    override fun d(pos: Int) {
        val textView = roleA as AutoCompleteTextView
        TextKeyListener.clear(textView.text)
        textView.append((roleB as InputFragment).historyAdapter.items[pos] as String)
    }

    /**
     * Moves the bound item one place down, from p to p+1. NO_POSITION or a refused move returns
     * false. The listener gets a copy of the list only while orderChanged is set, and the flag is
     * cleared first, so each change is reported once.
     */
    override fun e(view: View?): Boolean {
        val adapter = roleB as ReorderAdapter
        val data = roleA as ReorderViewHolder
        val p = data.bindingAdapterPosition
        if (p != RecyclerView.NO_POSITION && adapter.moveItem(p, p + 1)) {
            if (adapter.orderChanged) {
                adapter.orderChanged = false
                val listener = adapter.orderListener
                if (listener != null) {
                    listener.onOrderChanged(ArrayList(adapter.items))
                }
            }
            return true
        }
        return false
    }

    // Caches the computed result per class and per list of type arguments
    override fun f(key: be1, objn: ArrayList<*>): Any? {
        // The per-class entry holds its cache through a SoftReference, which the garbage collector
        // may clear. When that happens the cache is rebuilt under a double-checked lock on the
        // entry.
        val entry = (roleB as yx).get(CommonUtils.javaClassOf(key)) as wu1
        var hash = entry.a.get()
        if (hash == null) {
            synchronized(entry) {
                hash = entry.a.get()
                if (hash == null) {
                    hash = o02()
                    entry.a = SoftReference(hash)
                }
            }
        }
        val cache = hash as o02

        // The lookup key is the list of pe1 wrappers of the arguments, so equal argument lists
        // share one result.
        val partial = ArrayList<Any?>(rz.M(objn, 10))
        for (item in objn) {
            partial.add(pe1(item as me1))
        }

        val map = cache.a
        var result = map.get(partial)
        if (result == null) {
            // A throwing factory is captured as bc2, so the failure is cached and returned like
            // any other result.
            val computed: Any? = try {
                (roleA as lz0).invoke(key, objn) as le1
            } catch (e: Throwable) {
                bc2(e)
            }
            val created = cc2(computed)
            // If another thread stored a value first, putIfAbsent returns it and that value wins
            // over the one just computed.
            result = map.putIfAbsent(partial, created)
            if (result == null) {
                result = created
            }
        }
        return (result as cc2).c
    }

    /**
     * Acts only when the new text equals the string in roleA. It then clears the editor's changed
     * mark and runs a file task on the shared executor.
     */
    override fun j(value: Any?) {
        val s = value as CharSequence?
        val editor = roleB as FTPEditor
        if (TextUtils.equals(s, roleA as String?)) {
            editor.codeEditor.setTextChanged(false)
            val file = editor.getLocalFile()
            FTPEditor.fileExecutor.execute(FileTask(file, 19.toByte()))
        }
    }

    /**
     * Works on the copy returned by n(), so the pb4 in roleA itself is not changed.
     */
    override fun k(value: m64): pb4 {
        val partial = (roleA as pb4).n()
        partial.B(roleB as String?, value)
        return partial
    }

    @Throws(IOException::class)
    fun encode(value: ky, stream: ByteArrayOutputStream) {
        // Encoders are looked up by class key. A missing encoder for ky throws nl0 before anything
        // is written to the stream.
        val encoders = roleA as HashMap<*, *>
        val out = f52(stream, encoders, roleB as HashMap<*, *>)
        val encoder: kl0 = encoders[ky::class.java] as ky1?
            ?: throw nl0(oj1.m(ky::class.java, "No encoder for "))
        encoder.a(value, out)
    }

    // Reads the "backend:" entries from the discovery service metadata once
    fun getBackendFactory(name: String): CctBackendFactory? {
        // A null roleB means the backends are not loaded yet. The result is stored back into
        // roleB, even an empty map when metadata is absent, so the package manager is queried only
        // once.
        @Suppress("UNCHECKED_CAST")
        var backends = roleB as Map<String, String>?
        if (backends == null) {
            val context = roleA as Context
            val metaData: BaseBundle? = try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA, without which metaData is not filled
                    // in.
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    serviceInfo?.metaData
                } else {
                    null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            if (metaData == null) {
                backends = Collections.emptyMap()
            } else {
                val map = HashMap<String, String>()
                for (entryKey in metaData.keySet()) {
                    val entryValue = metaData.get(entryKey)
                    // The key minus its eight-character "backend:" prefix is the factory class.
                    // Each comma-separated name in the value maps to it: key "backend:p.F" with
                    // value "cct, x" gives cct→p.F and x→p.F.
                    if (entryValue is String && entryKey.startsWith("backend:")) {
                        for (part in entryValue.split(",")) {
                            val backendName = part.trim()
                            if (backendName.isNotEmpty()) {
                                map[backendName] = entryKey.substring(8)
                            }
                        }
                    }
                }
                backends = map
            }
            roleB = backends
        }
        // An unknown name returns null, and every reflection failure below also ends in null.
        val className = backends!![name] ?: return null
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            StringBuilder("Class ").append(className).append(" is not found.")
        } catch (e: IllegalAccessException) {
            StringBuilder("Could not instantiate ").append(className).append(".")
        } catch (e: InstantiationException) {
            StringBuilder("Could not instantiate ").append(className).append(".")
        } catch (e: NoSuchMethodException) {
            "Could not instantiate ".plus(className)
        } catch (e: InvocationTargetException) {
            "Could not instantiate ".plus(className)
        }
        return null
    }

    /**
     * Returns the applied insets unchanged when applied.a.r() is true.
     */
    override fun n(view: View, insets: k73): k73 {
        val pager: ViewGroup = roleB as ViewPager
        val applied = q23.m(view, insets)
        if (applied.a.r()) {
            return applied
        }
        // The Rect starts at the pager's own insets and keeps the smallest value per side across
        // children: left 10 with children giving 4 and 6 ends as 4.
        val rect = roleA as Rect
        rect.left = applied.b()
        rect.top = applied.d()
        rect.right = applied.c()
        rect.bottom = applied.a()
        val childCount = pager.childCount
        for (i in 0 until childCount) {
            val childInsets = q23.c(pager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.b(), rect.left)
            rect.top = Math.min(childInsets.d(), rect.top)
            rect.right = Math.min(childInsets.c(), rect.right)
            rect.bottom = Math.min(childInsets.a(), rect.bottom)
        }
        return applied.f(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * DISTINCT gives each tag once. A null id is bound through d(1), any other id through g.
     */
    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val _db: WorkDatabase = roleA as WorkDatabase_Impl
        val _statement = pc2.b(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) {
            _statement.d(1)
        } else {
            _statement.g(1, id)
        }

        // Runs before the query is issued.
        _db.b()

        val _cursor: Cursor = _db.i(_statement)
        val _result: ArrayList<String?>
        try {
            _result = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0))
            }
        } finally {
            _cursor.close()
            _statement.h()
        }
        return _result
    }

    /**
     * Both sides are normalized before comparing, so differently written forms of the same host
     * match.
     */
    fun containsHost(host: String): Boolean {
        val key = HostUtils.normalize(host)
        for (item in roleB as ArrayList<*>) {
            if (HostUtils.normalize(item as String?).equals(key)) {
                return true
            }
        }
        return false
    }

    /**
     * roleA supplies the identifier string; the first argument is always false.
     */
    fun deliverPurchaseResult(message: String?, code: Int?) {
        (roleB as PremiumActivity).updatePurchaseState(
            false, roleA as String?, message, code
        )
    }

    // Registers a reader for every program PID listed in the PAT section
    override fun s(sectionData: tv5) {
        val extractor = roleB as u94
        // New readers are added only for PIDs without one, so PIDs already registered keep their
        // readers.
        val readers = extractor.f
        if (sectionData.I() == 0 && (sectionData.I() and 0x80) != 0) {
            sectionData.E(6)
            // Each program entry takes four bytes, so a value of 12 gives three entries.
            val programCount = sectionData.B() / 4
            for (i in 0 until programCount) {
                val patBits = roleA as pt5
                sectionData.F(patBits.a, 0, 4)
                patBits.d(0)
                // Each entry is a 16-bit program number, three reserved bits and a 13-bit PID.
                // Program number 0 carries no program PID, so its 13 bits are skipped.
                val programNumber = patBits.h(16)
                patBits.f(3)
                if (programNumber == 0) {
                    patBits.f(13)
                } else {
                    val pid = patBits.h(13)
                    if (readers.get(pid) == null) {
                        readers.put(pid, t94(mr3(extractor, pid)))
                    }
                }
            }
            // Runs after the loop, so PID 0 ends with no reader.
            readers.remove(0)
        }
    }

    override fun t(cause: Int) {
        // "onConnectionSuspended: " has 23 characters, so cause 3 gives a builder capacity of 24.
        val length = cause.toString().length + 23
        val message = x50.j(cause, "onConnectionSuspended: ", StringBuilder(length))
        (roleA as g25).d(RuntimeException(message))
    }

    fun removeSshHost(host: String) {
        PrefsManager.getInstance()
        val hostName = HostUtils.normalize(host)
        val data = PrefsManager.getPreferences(hostName)
        data.getString("ssh_host", "")
        CommonUtils.decrypt(data.getString("site_sshl", ""))
        CommonUtils.decrypt(data.getString("site_sshp", ""))
        data.getString("ssh_term", "VT100")
        data.getString("ssh_key_path", "")
        CommonUtils.decrypt(data.getString("ssh_passphrase", ""))
        data.getLong("ssh_last_used", 0L)
        // Deletes all seven SSH keys of the normalized host in one apply.
        data.edit().remove("ssh_host").remove("site_sshl").remove("site_sshp").remove("ssh_term")
            .remove("ssh_key_path").remove("ssh_passphrase").remove("ssh_last_used").apply()

        // Removes every matching list entry, duplicates included, then saves the list through the
        // store in roleA. This needs an instance of kind 18.
        val iter = (roleB as ArrayList<*>).iterator()
        while (iter.hasNext()) {
            if (HostUtils.normalize(iter.next() as String?).equals(hostName)) {
                iter.remove()
            }
        }
        (roleA as PrefsStore)
            .putList("app_ssh_list", (roleB as ArrayList<*>))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(size: Int) {
        // Accepts only 32, 48 or 64. The size is stored in roleA, where buildParameters reads it.
        if (size != 32 && size != 48 && size != 64) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                    Integer.valueOf(size)
                )
            )
        }
        roleA = size
    }

    fun markState(state: nb5) {
        val liveData = roleA as ou1
        var postTask = false
        // The state is swapped under the lock. A runnable is posted only when the old value was
        // the ou1.k marker, so several updates before it runs cause one post.
        synchronized(liveData.a) {
            postTask = liveData.f === ou1.k
            liveData.f = state
        }
        if (postTask) {
            val taskExecutor = ch.S()
            val runnable = liveData.j
            val defaultExecutor = taskExecutor.o
            // The main thread handler is created lazily
            if (defaultExecutor.q == null) {
                synchronized(defaultExecutor.o) {
                    if (defaultExecutor.q == null) {
                        defaultExecutor.q = qd0.S(Looper.getMainLooper())
                    }
                }
            }
            defaultExecutor.q.post(runnable)
        }
        // Success states go to j(); lz1 passes its k to k(); any other state only updates the
        // stored value.
        if (state is nz1) {
            (roleB as ej2).j(state)
            return
        }
        if (state is lz1) {
            (roleB as ej2).k(state.k)
        }
    }

    companion object {
        /**
         * Shared single instances; the general constructor marks new objects IN_PROGRESS.
         */
        @JvmField
        val SUCCESS = nz1()

        @JvmField
        val IN_PROGRESS = mz1()

        /**
         * Host and port are joined into one "ssh_host" value. Login, password and passphrase are
         * encrypted, while the terminal and key path are stored as given. This method neither
         * writes "ssh_last_used" nor touches the host list.
         */
        @JvmStatic
        fun saveSshHost(
            name: String,
            host: String,
            port: String,
            login: String,
            password: String,
            terminal: String,
            keyPath: String,
            passphrase: String
        ) {
            PrefsManager.getInstance()
            val preferences = PrefsManager.getPreferences(HostUtils.normalize(name))
            preferences.getString("ssh_host", "")
            CommonUtils.decrypt(preferences.getString("site_sshl", ""))
            CommonUtils.decrypt(preferences.getString("site_sshp", ""))
            preferences.getString("ssh_term", "VT100")
            preferences.getString("ssh_key_path", "")
            CommonUtils.decrypt(preferences.getString("ssh_passphrase", ""))
            preferences.getLong("ssh_last_used", 0L)
            val address = HostUtils.joinHostPort(host, port)
            preferences.edit().putString("ssh_host", address).putString("site_sshl", CommonUtils.encrypt(login))
                .putString("site_sshp", CommonUtils.encrypt(password)).putString("ssh_term", terminal)
                .putString("ssh_key_path", keyPath)
                .putString("ssh_passphrase", CommonUtils.encrypt(passphrase)).apply()
        }
    }
}
