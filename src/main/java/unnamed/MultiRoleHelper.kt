/*
 * Gives each instance one job, chosen by its constructor, with that job's state held in primary
 * and secondary. The kind 18 constructor loads the SSH host list from MultiTypeHolder.
 * containsHost searches that list, and removeSshHost deletes a host's settings and saves the
 * shortened list back; the static saveSshHost writes one host's settings. The default kind pairs a
 * LiveData with a SettableFuture, and markState keeps the two in step. The ViewPager kind spreads
 * window insets over the pager's children, and onText reacts to text delivered for an FTPEditor.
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
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import androidx.viewpager.widget.ViewPager
import androidx.work.Operation
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.utils.futures.SettableFuture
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
import webtools.ddm.com.webtools.ui.FTPEditor
import webtools.ddm.com.webtools.ui.PremiumActivity

/**
 * One object serves many roles. initialFlag records which constructor built it. primary and secondary
 * hold that role's state, so each method casts them to the types its own constructor stored, and
 * calling it on another kind throws ClassCastException.
 */
class MultiRoleHelper : TextConsumer, OnApplyWindowInsetsListener {

    @JvmField
    val initialFlag: Byte

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Kinds 14, 18 and 25 get ready-made objects; any other kind becomes an operation-state
     * holder.
     */
    constructor(kind: Byte) {
        initialFlag = kind
        when (kind.toInt()) {
            14 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }

            18 -> {
                val store = MultiTypeHolder(6.toByte())
                primary = store
                // containsHost and removeSshHost read this list, and removeSshHost saves it back
                // under the same key.
                secondary = store.getStringList("app_ssh_list")
            }

            25 -> {
                // The DataOutputStream writes into this buffer, so bytes written through secondary are
                // read from primary.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }

            else -> {
                // markState casts primary to the state LiveData and secondary to the result future,
                // so both must be set before it runs.
                primary = MutableLiveData<Operation.State>()
                secondary = SettableFuture.create<Operation.State.SUCCESS>()
                markState(IN_PROGRESS)
            }
        }
    }

    /**
     * Sets only initialFlag; both slots stay null.
     */
    constructor(kind: Byte, flag: Boolean) {
        initialFlag = kind
    }

    constructor(value: Any?, kind: Byte) {
        initialFlag = kind
        secondary = value
    }

    constructor(first: Any?, second: Any?, kind: Byte) {
        initialFlag = kind
        primary = first
        secondary = second
    }



    /**
     * Here second precedes first in the parameter list, yet second still lands in secondary and
     * first in primary.
     */
    constructor(kind: Byte, second: Any?, first: Any?, flag: Boolean) {
        initialFlag = kind
        primary = first
        secondary = second
    }


    constructor(context: Context?) {
        initialFlag = 13
        secondary = null
        primary = context
    }

    /**
     * A null keysetName throws before any slot is set. The editor comes from the application
     * context: the default preferences when prefFileName is null, otherwise the named file in mode
     * 0, which is Context.MODE_PRIVATE.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        initialFlag = 19
        if (keysetName == null) {
            throw NullPointerException("keysetName cannot be null")
        }
        secondary = keysetName
        val applicationContext = context.applicationContext
        primary = if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
    }


    /**
     * positions must hold at least colors.size items. Each color must be an Int and each position
     * a Float, or the loop throws. For example, three colors with positions 0, 0.3 and 1 give
     * stops at those points.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        initialFlag = 12
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors get evenly spread stops at 0.0 and 1.0; the three-color form below adds 0.5 for
     * the middle color.
     */
    constructor(startColor: Int, endColor: Int) {
        initialFlag = 12
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        initialFlag = 12
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(editText: EditText) {
        initialFlag = 9
        primary = editText
        // The helper adds the emoji text watcher to editText and installs the shared emoji
        // editable factory, so typed and pasted emoji are replaced by EmojiSpans.
        secondary = EmojiEditTextHelper(editText)
    }

    /**
     * onApplyWindowInsets reuses this one Rect on every pass.
     */
    constructor(pager: ViewPager) {
        initialFlag = 21
        secondary = pager
        primary = Rect()
    }











    /**
     * TextUtils.equals compares characters and treats two nulls as equal, so a null value matches
     * only when primary is also null.
     */
    override fun onText(value: String?) {
        val s = value as CharSequence?
        val editor = secondary as FTPEditor
        // Only when the text equals the string held in primary (the text just uploaded) is the
        // editor marked unchanged and the local draft, now saved on the server, deleted.
        if (TextUtils.equals(s, primary as String?)) {
            editor.editor.setTextChanged(false)
            val file = editor.draftFile()
            TaskRunner.execute { file.delete() }
        }
    }




    /**
     * Insets go to the pager first; if that consumes them, the children are skipped. Otherwise
     * each side keeps the smallest inset that the pager or any child reports. With 24 from the
     * pager and 0 from one child, left becomes 0. replaceSystemWindowInsets returns a copy
     * carrying those minima.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val pager: ViewGroup = secondary as ViewPager
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        if (applied.isConsumed) {
            return applied
        }
        val rect = primary as Rect
        rect.left = applied.systemWindowInsetLeft
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val childCount = pager.childCount
        for (i in 0 until childCount) {
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val _db: WorkDatabase = primary as WorkDatabase_Impl
        // acquire takes a pooled statement with one argument slot, and release in the finally
        // block returns it even when reading throws. A null id binds SQL NULL, which work_spec_id
        // = ? never equals, so the list comes back empty.
        val _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (id == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, id)
        }

        // Room checks that the call is not inside a suspending transaction before this blocking
        // query runs.
        _db.assertNotSuspendingTransaction()

        val _cursor: Cursor = _db.query(_statement)
        val _result: ArrayList<String?>
        try {
            _result = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0))
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
        return _result
    }

    /**
     * Both sides pass through AppUtils2.normalizeName, so stored and queried names only need to
     * agree after normalizing.
     */
    fun containsHost(host: String): Boolean {
        val key = AppUtils2.normalizeName(host)
        for (item in secondary as ArrayList<*>) {
            if (AppUtils2.normalizeName(item as String?).equals(key)) {
                return true
            }
        }
        return false
    }

    fun deliverPurchaseResult(message: String?, code: Int?) {
        (secondary as PremiumActivity).showPurchaseDialog(
            false, primary as String?, message, code
        )
    }



    /**
     * All seven keys are removed in one edit; apply updates memory immediately and writes to disk
     * in the background. The shortened list is then stored back under app_ssh_list, where the kind
     * 18 constructor read it.
     */
    fun removeSshHost(host: String) {
        SitePrefs.getInstance()
        val hostName = AppUtils2.normalizeName(host)
        val data = SitePrefs.getPreferences(hostName)
        data.getString("ssh_host", "")
        PasswordCipher.decode(data.getString("site_sshl", ""))
        PasswordCipher.decode(data.getString("site_sshp", ""))
        data.getString("ssh_term", "VT100")
        data.getString("ssh_key_path", "")
        PasswordCipher.decode(data.getString("ssh_passphrase", ""))
        data.getLong("ssh_last_used", 0L)
        data.edit().remove("ssh_host").remove("site_sshl").remove("site_sshp").remove("ssh_term")
            .remove("ssh_key_path").remove("ssh_passphrase").remove("ssh_last_used").apply()

        (secondary as ArrayList<*>).remove(host)
        @Suppress("UNCHECKED_CAST")
        (primary as MultiTypeHolder)
            .putStringList("app_ssh_list", (secondary as ArrayList<String>))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(size: Int) {
        // AES-SIV splits its key into two halves, so only double AES-128, -192 or -256 sizes are
        // allowed. A rejected size leaves the previous value in primary.
        if (size != 32 && size != 48 && size != 64) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                    Integer.valueOf(size)
                )
            )
        }
        primary = size
    }

    fun markState(state: Operation.State) {
        @Suppress("UNCHECKED_CAST")
        val liveData = primary as MutableLiveData<Operation.State>
        // postValue hands the state to the main thread; of several states posted before it runs,
        // the last one is delivered.
        liveData.postValue(state)
        @Suppress("UNCHECKED_CAST")
        val future = secondary as SettableFuture<Operation.State.SUCCESS>
        // A SettableFuture completes only once. After SUCCESS or a FAILURE, later states still
        // reach the LiveData, but set and setException leave the future unchanged. IN_PROGRESS and
        // other states never complete it.
        if (state is Operation.State.SUCCESS) {
            future.set(state)
            return
        }
        if (state is Operation.State.FAILURE) {
            future.setException(state.throwable)
        }
    }

    /**
     * These are the shared state objects from Operation, and markState tells them apart by type.
     */
    companion object {
        @JvmField
        val SUCCESS: Operation.State = Operation.SUCCESS

        @JvmField
        val IN_PROGRESS: Operation.State = Operation.IN_PROGRESS

        /**
         * The settings live in the preferences of the normalized name. ssh_host joins host and
         * port with a colon, so host h and port 22 give h:22. Login, password and passphrase are
         * stored through PasswordCipher.encode, and ssh_last_used is left untouched.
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
            SitePrefs.getInstance()
            val preferences = SitePrefs.getPreferences(AppUtils2.normalizeName(name))
            preferences.getString("ssh_host", "")
            PasswordCipher.decode(preferences.getString("site_sshl", ""))
            PasswordCipher.decode(preferences.getString("site_sshp", ""))
            preferences.getString("ssh_term", "VT100")
            preferences.getString("ssh_key_path", "")
            PasswordCipher.decode(preferences.getString("ssh_passphrase", ""))
            preferences.getLong("ssh_last_used", 0L)
            val address = "$host:$port"
            preferences.edit().putString("ssh_host", address).putString("site_sshl", PasswordCipher.encode(login))
                .putString("site_sshp", PasswordCipher.encode(password)).putString("ssh_term", terminal)
                .putString("ssh_key_path", keyPath)
                .putString("ssh_passphrase", PasswordCipher.encode(passphrase)).apply()
        }
    }
}
