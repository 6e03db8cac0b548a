/*
 * Holds one delegate object whose concrete kind is chosen by a type byte, and routes many listener
 * and callback interfaces to it. The secondary constructor builds the delegate from the type, and
 * each interface method casts the delegate to the kind it needs. Other delegates are passed in
 * through the primary constructor. The companion object holds a lazily built shared instance. It
 * also creates and checks a fixed set of database tables, and stores string lists in preferences
 * as one joined string. Calling a method on a holder whose delegate is the wrong kind throws
 * ClassCastException, so type and delegate must be paired by the caller.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.belromex.autodafe.AutodafeBridge
import com.belromex.dirdialog.DirDialogFiles
import com.vungle.ads.BidTokenCallback
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.coroutineContext
import webtools.ddm.com.webtools.R
import webtools.ddm.com.webtools.ui.FTPEditor
import webtools.ddm.com.webtools.ui.FTPSession
import webtools.ddm.com.webtools.ui.HttpResponse
import webtools.ddm.com.webtools.ui.LogActivity

/**
 * One class serves many roles. The type byte picks a branch in get, setPath, setQuery and
 * onVisibilityChanged. Every other override ignores the type and casts delegate directly.
 */
class MultiTypeHolder(var delegate: Any?, val type: Byte) : LoadCallback, RewardedAdEventListener,
    ActionBarToggleDelegate, ValueProvider, MenuHoverListener, QueryTextListener, FlowSource, SiteListListener,
    ResultListener, SyntaxListener, CancelListener, EventCallback, MenuCallback, BidTokenCallback {

    /**
     * Runs after the primary constructor has set delegate to null, then replaces it according to
     * type. For example, type 1 gives the connection map used by bindSafely and unbindSafely, type
     * 6 gives the default SharedPreferences, and type 29 gives the cache used by resolveJobId.
     * Type 21 keeps delegate null, and any type not listed gets an empty HashSet.
     */
    constructor(type: Byte) : this(null, type) {
        when (type.toInt()) {
            1 -> delegate = ConcurrentHashMap<Any, Any>()
            2 -> {
                // Looks the factory up by reflection. Any exception, such as a missing class or
                // method, falls back to defaultFactory, so construction does not fail here.
                val factory = try {
                    val clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    clazz.getDeclaredMethod("getInstance").invoke(null) as InfoFactory?
                } catch (e: Exception) {
                    defaultFactory
                }
                val composite = CompositeInfoFactory()
                // Order matters for lookups that try factories in sequence: the shared generated
                // factory comes first and the looked-up one second.
                composite.factories = arrayOf<InfoFactory?>(GeneratedInfoFactory.shared, factory)
                val charset = ProtoInternal.charset
                delegate = composite
            }
            6 -> {
                // Called before the preferences are read, with the bridge instance as the Context.
                AppEnvironment.getInstance()
                delegate = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance())
            }
            9 -> delegate = TimedStore(TimeSource.system)
            21 -> {}
            29 -> {
                val playServices = PlayServices.lock
                delegate = SparseIntArray()
            }
            else -> delegate = HashSet<Any>()
        }
    }

    companion object {
        // Separator used to join string lists stored in preferences
        const val LIST_SEPARATOR = "\u201a\u2017\u201a"

        @JvmField
        val defaultFactory = GeneratedInfoFactory(1.toByte())

        @JvmField
        val lock = Any()
        @Volatile var firstInstance: MultiTypeHolder? = null
        /**
         * Volatile, so a thread that sees it non-null outside the lock also sees a fully
         * constructed holder.
         */
        @Volatile var singleton: MultiTypeHolder? = null

        @JvmStatic
        fun createTables(db: SqlDatabase) {
            db.execute("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // OR REPLACE overwrites any row with id 42, so repeated calls keep a single row
            // holding this hash.
            db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        @JvmStatic
        fun validateSchema(db: SqlDatabase): ValidationResult {
            val dependencyColumns = HashMap<String, TableColumn>(2)
            // The first argument follows the table's PRIMARY KEY clause in createTables:
            // work_spec_id is 1 and prerequisite_id is 2, and columns outside the key get 0. The
            // boolean mirrors NOT NULL. For example, input_merger_class_name is nullable and gets
            // false.
            dependencyColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            dependencyColumns["prerequisite_id"] = TableColumn(2, "prerequisite_id", "TEXT", null, true, 1)
            val dependencyForeignKeys = HashSet<Any>(2)
            dependencyForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            dependencyForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")))
            val dependencyIndices = HashSet<Any>(2)
            dependencyIndices.add(TableIndex("index_Dependency_work_spec_id", Arrays.asList("work_spec_id"), false))
            dependencyIndices.add(TableIndex("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id"), false))
            val dependencyExpected = TableSchema("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices)
            val dependencyFound = TableSchema.read(db, "Dependency")
            // Relies on TableSchema equality over name, columns, foreign keys and indices, so any
            // added column or changed index in the database causes a mismatch.
            if (!dependencyExpected.equals(dependencyFound)) {
                return ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n$dependencyExpected\n Found:\n$dependencyFound")
            }
            val workSpecColumns = HashMap<String, TableColumn>(25)
            workSpecColumns["id"] = TableColumn(1, "id", "TEXT", null, true, 1)
            workSpecColumns["state"] = TableColumn(0, "state", "INTEGER", null, true, 1)
            workSpecColumns["worker_class_name"] = TableColumn(0, "worker_class_name", "TEXT", null, true, 1)
            workSpecColumns["input_merger_class_name"] = TableColumn(0, "input_merger_class_name", "TEXT", null, false, 1)
            workSpecColumns["input"] = TableColumn(0, "input", "BLOB", null, true, 1)
            workSpecColumns["output"] = TableColumn(0, "output", "BLOB", null, true, 1)
            workSpecColumns["initial_delay"] = TableColumn(0, "initial_delay", "INTEGER", null, true, 1)
            workSpecColumns["interval_duration"] = TableColumn(0, "interval_duration", "INTEGER", null, true, 1)
            workSpecColumns["flex_duration"] = TableColumn(0, "flex_duration", "INTEGER", null, true, 1)
            workSpecColumns["run_attempt_count"] = TableColumn(0, "run_attempt_count", "INTEGER", null, true, 1)
            workSpecColumns["backoff_policy"] = TableColumn(0, "backoff_policy", "INTEGER", null, true, 1)
            workSpecColumns["backoff_delay_duration"] = TableColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1)
            workSpecColumns["period_start_time"] = TableColumn(0, "period_start_time", "INTEGER", null, true, 1)
            workSpecColumns["minimum_retention_duration"] = TableColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1)
            workSpecColumns["schedule_requested_at"] = TableColumn(0, "schedule_requested_at", "INTEGER", null, true, 1)
            workSpecColumns["run_in_foreground"] = TableColumn(0, "run_in_foreground", "INTEGER", null, true, 1)
            workSpecColumns["out_of_quota_policy"] = TableColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1)
            workSpecColumns["required_network_type"] = TableColumn(0, "required_network_type", "INTEGER", null, false, 1)
            workSpecColumns["requires_charging"] = TableColumn(0, "requires_charging", "INTEGER", null, true, 1)
            workSpecColumns["requires_device_idle"] = TableColumn(0, "requires_device_idle", "INTEGER", null, true, 1)
            workSpecColumns["requires_battery_not_low"] = TableColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1)
            workSpecColumns["requires_storage_not_low"] = TableColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1)
            workSpecColumns["trigger_content_update_delay"] = TableColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1)
            workSpecColumns["trigger_max_content_delay"] = TableColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1)
            workSpecColumns["content_uri_triggers"] = TableColumn(0, "content_uri_triggers", "BLOB", null, false, 1)
            // WorkSpec references no other table, so its foreign key set stays empty. Its only
            // indices are the two created in createTables.
            val workSpecForeignKeys = HashSet<Any>(0)
            val workSpecIndices = HashSet<Any>(2)
            workSpecIndices.add(TableIndex("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at"), false))
            workSpecIndices.add(TableIndex("index_WorkSpec_period_start_time", Arrays.asList("period_start_time"), false))
            val workSpecExpected = TableSchema("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices)
            val workSpecFound = TableSchema.read(db, "WorkSpec")
            if (!workSpecExpected.equals(workSpecFound)) {
                return ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n$workSpecExpected\n Found:\n$workSpecFound")
            }
            val workTagColumns = HashMap<String, TableColumn>(2)
            workTagColumns["tag"] = TableColumn(1, "tag", "TEXT", null, true, 1)
            workTagColumns["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
            val workTagForeignKeys = HashSet<Any>(1)
            workTagForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workTagIndices = HashSet<Any>(1)
            workTagIndices.add(TableIndex("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id"), false))
            val workTagExpected = TableSchema("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices)
            val workTagFound = TableSchema.read(db, "WorkTag")
            if (!workTagExpected.equals(workTagFound)) {
                return ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n$workTagExpected\n Found:\n$workTagFound")
            }
            val systemIdColumns = HashMap<String, TableColumn>(2)
            systemIdColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            systemIdColumns["system_id"] = TableColumn(0, "system_id", "INTEGER", null, true, 1)
            val systemIdForeignKeys = HashSet<Any>(1)
            systemIdForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            // SystemIdInfo and WorkProgress have no index in createTables, so the expected index
            // sets are empty.
            val systemIdIndices = HashSet<Any>(0)
            val systemIdExpected = TableSchema("SystemIdInfo", systemIdColumns, systemIdForeignKeys, systemIdIndices)
            val systemIdFound = TableSchema.read(db, "SystemIdInfo")
            if (!systemIdExpected.equals(systemIdFound)) {
                return ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n$systemIdExpected\n Found:\n$systemIdFound")
            }
            val workNameColumns = HashMap<String, TableColumn>(2)
            workNameColumns["name"] = TableColumn(1, "name", "TEXT", null, true, 1)
            workNameColumns["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
            val workNameForeignKeys = HashSet<Any>(1)
            workNameForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workNameIndices = HashSet<Any>(1)
            workNameIndices.add(TableIndex("index_WorkName_work_spec_id", Arrays.asList("work_spec_id"), false))
            val workNameExpected = TableSchema("WorkName", workNameColumns, workNameForeignKeys, workNameIndices)
            val workNameFound = TableSchema.read(db, "WorkName")
            if (!workNameExpected.equals(workNameFound)) {
                return ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n$workNameExpected\n Found:\n$workNameFound")
            }
            val workProgressColumns = HashMap<String, TableColumn>(2)
            workProgressColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
            workProgressColumns["progress"] = TableColumn(0, "progress", "BLOB", null, true, 1)
            val workProgressForeignKeys = HashSet<Any>(1)
            workProgressForeignKeys.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")))
            val workProgressIndices = HashSet<Any>(0)
            val workProgressExpected = TableSchema("WorkProgress", workProgressColumns, workProgressForeignKeys, workProgressIndices)
            val workProgressFound = TableSchema.read(db, "WorkProgress")
            if (!workProgressExpected.equals(workProgressFound)) {
                return ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n$workProgressExpected\n Found:\n$workProgressFound")
            }
            val preferenceColumns = HashMap<String, TableColumn>(2)
            preferenceColumns["key"] = TableColumn(1, "key", "TEXT", null, true, 1)
            preferenceColumns["long_value"] = TableColumn(0, "long_value", "INTEGER", null, false, 1)
            // Preference has neither foreign keys nor indices.
            val preferenceForeignKeys = HashSet<Any>(0)
            val preferenceIndices = HashSet<Any>(0)
            val preferenceExpected = TableSchema("Preference", preferenceColumns, preferenceForeignKeys, preferenceIndices)
            val preferenceFound = TableSchema.read(db, "Preference")
            if (!preferenceExpected.equals(preferenceFound)) {
                return ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n$preferenceExpected\n Found:\n$preferenceFound")
            }
            return ValidationResult(true, null)
        }

        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            if (singleton == null) {
                synchronized(lock) {
                    if (singleton == null) {
                        singleton = MultiTypeHolder(1.toByte())
                    }
                }
            }
            EditorUtils.checkNotNull(singleton)
            return singleton!!
        }
    }

    private fun logUnused(text: String) {}

    /**
     * Connections that bindSafely never tracked, including UntrackedConnection, are unbound
     * directly. Each of the three listed exceptions ends the call quietly. Tracked connections are
     * unbound through their stored entry, and the finally block drops that entry even if
     * unbindService throws something else. This way a later bindSafely with the same connection
     * starts fresh.
     */
    fun unbindSafely(context: Context, connection: ServiceConnection) {
        val delegate = this.delegate as ConcurrentHashMap<Any, Any>
        if (connection is UntrackedConnection || !delegate.containsKey(connection)) {
            try {
                context.unbindService(connection)
                return
            } catch (e: IllegalArgumentException) {
                return
            } catch (e: IllegalStateException) {
                return
            } catch (e: NoSuchElementException) {
                return
            }
        }
        try {
            // bindSafely stores each connection as its own value, so the mapped connection is the
            // same object that was bound.
            val mapped = delegate[connection] as ServiceConnection
            try {
                context.unbindService(mapped)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            } catch (e: NoSuchElementException) {
            }
        } finally {
            delegate.remove(connection)
        }
    }

    /**
     * Caches one availability result per minimum version in a SparseIntArray, with -1 meaning no
     * entry. The holder must be type 29. The cache is read in one locked block and filled in
     * another, so another thread may fill it in between, and the second block computes the value
     * again. For example, with the cache {20: 0}, version 15 finds key 20 > 15 holding 0 and
     * stores 0 without asking availability. Version 25 finds no higher key and calls
     * checkAvailability.
     */
    fun resolveJobId(context: Context, api: VersionedApi): Int {
        EditorUtils.checkNotNull(context)
        EditorUtils.checkNotNull(api)
        val version = api.minApkVersion()
        val delegate = this.delegate as SparseIntArray
        val cached = synchronized(delegate) {
            delegate.get(version, -1)
        }
        if (cached != -1) {
            return cached
        }
        synchronized(delegate) {
            // A higher version that already resolved to 0 means this one resolves to 0 too
            var result = 0
            var i = 0
            while (true) {
                // Reaching the end of the scan without a higher zero entry marks the result as
                // unknown, so the real check runs.
                if (i >= delegate.size()) {
                    result = -1
                    break
                }
                val key = delegate.keyAt(i)
                if (key > version && delegate.get(key) == 0) {
                    break
                }
                i++
            }
            if (result == -1) {
                result = PlayServices.availability.checkAvailability(context, version)
            }
            // Stores the result even when it came from the scan, so the next call for this version
            // hits the fast path.
            delegate.put(version, result)
            return result
        }
    }

    /**
     * Returns false without binding when the target package's application flags have bit 2097152
     * set. A package that cannot be found does not block binding. UntrackedConnection is bound
     * without touching the map. Other connections are recorded before binding and removed again if
     * bindService throws or returns false, so the map only keeps connections whose bind succeeded.
     * The executor overload is used only on SDK 29 or later with a non-null executor.
     */
    fun bindSafely(
        context: Context,
        tag: String,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int,
        executor: Executor?
    ): Boolean {
        val delegate = this.delegate as ConcurrentHashMap<Any, Any>
        val component = intent.component
        if (component != null) {
            val packageName = component.packageName
            "com.google.android.gms".equals(packageName)
            try {
                val applicationInfo = PackageInfoSource.of(context)
                    .getApplicationInfo(0, packageName)
                if ((applicationInfo.flags and 2097152) != 0) {
                    return false
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        if (connection is UntrackedConnection) {
            return if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                context.bindService(intent, flags, executor, connection)
            } else {
                context.bindService(intent, connection, flags)
            }
        }
        // putIfAbsent keeps the first entry when the same connection is bound twice. The later
        // bind still goes ahead.
        val previous = delegate.putIfAbsent(connection, connection) as ServiceConnection?
        if (previous != null && connection != previous) {
            String.format(
                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                connection,
                tag,
                intent.action
            )
        }
        var bind: Boolean
        try {
            bind = if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                context.bindService(intent, flags, executor, connection)
            } else {
                context.bindService(intent, connection, flags)
            }
        } catch (e: Throwable) {
            // Two-argument remove deletes the entry only while it still maps the connection to
            // itself. The exception is then rethrown to the caller.
            delegate.remove(connection, connection)
            throw e
        }
        if (!bind) {
            delegate.remove(connection, connection)
        }
        return bind
    }

    /**
     * A view that is in edit mode or edits text takes focus itself. Otherwise the view currently
     * focused in its window is used, and failing that the window's content view. The task is
     * posted only if the chosen view's window has focus, so nothing is queued for a window in the
     * background.
     */
    fun focusView() {
        val view = delegate as View?
        if (view == null) return
        var found = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView.findFocus()
        }
        if (found == null) {
            found = view.rootView.findViewById(android.R.id.content)
        }
        if (found != null && found.hasWindowFocus()) {
            found.post(ViewTask(found, 24.toByte()))
        }
    }

    /**
     * Uses the menu as the message token, which cancels the delayed task that postDelayedExpand
     * posted for this same menu.
     */
    override fun onHoverExit(menu: MenuModel, item: MenuItem) {
        val delegate = this.delegate as CascadingMenu
        delegate.hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Forces the action bar to be created first, then tests bit 4 of its display options. A
     * missing bar counts as not visible.
     */
    override fun isNavigationVisible(): Boolean {
        val delegate = this.delegate as ActivityDelegate
        delegate.ensureActionBar()
        val bar = delegate.actionBar
        return bar != null && (bar.getDisplayOptions() and 4) != 0
    }

    /**
     * The collector is wrapped together with the caller's coroutine context. The finally block
     * releases the wrapper's intercepted state even when the block throws or is cancelled.
     */
    override suspend fun runSuspend(collector: ValueCollector) {
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            val delegate = this.delegate as SuspendBlock
            delegate.invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun getContext(): Context? {
        val delegate = this.delegate as ActivityDelegate
        return delegate.getThemedContext()
    }

    /**
     * The name argument is ignored. Only the highlighter reaches the target.
     */
    override fun setHighlighter(name: String, syntax: PlainHighlighter) {
        val delegate = this.delegate as SyntaxTarget
        delegate.applySyntax(syntax)
    }

    override fun onPrepareMenu(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Type 10 expects the delegate to be another holder wrapping a Context, and builds a new
     * loader on every call. Type 14 resolves the source held in a TaggedHolder. Every other type
     * returns the delegate as is; for example, a type 6 holder returns its SharedPreferences.
     */
    override fun get(): Any? {
        when (type.toInt()) {
            10 -> {
                val context = (delegate as MultiTypeHolder).delegate as Context
                return HistoryLoader(context, ByteKey(16.toByte()), ByteKey(15.toByte()), 5.toByte())
            }
            14 -> {
                val source = (delegate as TaggedHolder).value as ProviderSource
                return ProviderResolver.resolve(source)
            }
            else -> {
                return this.delegate
            }
        }
    }

    /**
     * Type 7 ignores text changes. Other types treat the delegate as an FTPSession and re-filter
     * its file list on every change, including an empty string, which setQuery would skip.
     */
    override fun setPath(a0: String) {
        when (type.toInt()) {
            7 -> {}
            else -> {
                val activity = delegate as FTPSession
                activity.searchQuery = a0
                activity.fileAdapter?.filter(a0)
                activity.updateSearchCount()
            }
        }
    }

    /**
     * Does nothing when the activity has no action bar. The int is used as the home action's
     * content description.
     */
    override fun setActionBarIcon(drawable: Drawable, i: Int) {
        val delegate = this.delegate as ActivityDelegate
        delegate.ensureActionBar()
        val bar = delegate.actionBar
        if (bar != null) {
            bar.setHomeAsUpIndicator(drawable)
            bar.setHomeActionContentDescription(i)
        }
    }

    /**
     * Clears every pending callback on the handler, then schedules a task 200 ms ahead with the
     * menu as its token. For example, with showing menus [A, B], hovering in A sets the next menu
     * to B. Hovering in B sets it to null because B is last. A menu that is not showing schedules
     * nothing.
     */
    override fun postDelayedExpand(menu: MenuModel, item: MenuEntry) {
        val delegate = this.delegate as CascadingMenu
        val handler = delegate.hoverHandler
        val items = delegate.showingMenus
        handler.removeCallbacksAndMessages(null)
        var index = -1
        for (i in items.indices) {
            // Compares by identity, so only the exact shown instance matches.
            if (menu === (items[i] as ShownMenu).menu) {
                index = i
                break
            }
        }
        if (index == -1) return
        var nextItem: ShownMenu? = null
        if (index + 1 < items.size) nextItem = items[index + 1] as ShownMenu
        handler.postAtTime(
            DispatchTask(
                this,
                nextItem,
                item,
                menu,
                3.toByte()
            ),
            menu,
            SystemClock.uptimeMillis() + 200
        )
    }

    /**
     * Type 7 loads the trimmed text as a URL. For other types, a non-empty query is stored,
     * applied to the file filter and appended to the input history. AdGate.check runs after that
     * for empty and non-empty input alike.
     */
    override fun setQuery(a0: String) {
        when (type.toInt()) {
            7 -> (delegate as BrowserFragment).loadUrl(a0.trim())
            else -> {
                val activity = delegate as FTPSession
                if (!TextUtils.isEmpty(a0)) {
                    activity.searchQuery = a0
                    activity.fileAdapter?.filter(activity.searchQuery)
                    activity.updateSearchCount()
                    activity.inputHistory.add(activity.searchQuery)
                }
                AdGate.check(null, activity)
            }
        }
    }

    /**
     * Clears and refills the shared names list in place, so any other holder of that list sees the
     * new names. It then saves the list under the fixed key through the store holder, whose
     * delegate must be SharedPreferences.
     */
    override fun saveTelnetList(list: ArrayList<*>) {
        val siteNames = (delegate as TelnetSitesFragment).siteNames
        val names = siteNames.items as ArrayList<String>
        names.clear()
        for (site in list) {
            names.add((site as TelnetSite).getName())
        }
        (siteNames.store as MultiTypeHolder).putStringList(
            "app_telnets_list",
            names
        )
    }

    /**
     * Reads the theme's homeAsUpIndicator from the themed context. When the attribute has a value
     * with a non-zero resource id, the drawable is loaded through ResourceLoader; every other case
     * reads the drawable from the array. The array is recycled only after all reads, since it must
     * not be used once recycled.
     */
    override fun getHomeIndicator(): Drawable? {
        val context = (delegate as ActivityDelegate).getThemedContext()
        val baseContext = context
        val obtainStyledAttributes: TypedArray = baseContext.obtainStyledAttributes(null, intArrayOf(R.attr.homeAsUpIndicator))
        val drawable = if (!obtainStyledAttributes.hasValue(0)) {
            obtainStyledAttributes.getDrawable(0)
        } else {
            val resourceId: Int = obtainStyledAttributes.getResourceId(0, 0)
            if (resourceId != 0) {
                ResourceLoader.getDrawable(baseContext, resourceId)
            } else {
                obtainStyledAttributes.getDrawable(0)
            }
        }
        obtainStyledAttributes.recycle()
        return drawable
    }

    /**
     * The delegate must be both a SignalHolder and a ServiceContainer. A RemoteException from the
     * remote callback is logged and not rethrown.
     */
    override fun onBidTokenCollected(string: String) {
        val callbackListener = delegate as SignalHolder
        val serviceContainer = callbackListener as ServiceContainer
        try {
            val signalCallbacks = serviceContainer.callbacks as SignalCallbacks
            signalCallbacks.onSuccess(string)
        } catch (e: RemoteException) {
            AdLog.error()
        }
    }

    /**
     * The incoming error text is ignored. The callbacks always receive the same fixed error with
     * code 108.
     */
    override fun onBidTokenError(error: String) {
        val adError = MediationError(108, "Liftoff Monetize returned an empty bid token.", "com.google.ads.mediation.vungle", null)
        adError.toString()
        val callbackListener = delegate as SignalHolder
        val serviceContainer = callbackListener as ServiceContainer
        try {
            val signalCallbacks = serviceContainer.callbacks as SignalCallbacks
            signalCallbacks.onFailure(adError.toInternal())
        } catch (e: RemoteException) {
            AdLog.error()
        }
    }

    override fun onCancel() {
        val interactionListener = delegate as CancelHandler
        interactionListener.cancel()
    }

    /**
     * Only updates the home action's content description, and does nothing when there is no action
     * bar.
     */
    override fun setProgressValue(i: Int) {
        val delegate = this.delegate as ActivityDelegate
        delegate.ensureActionBar()
        val bar = delegate.actionBar
        bar?.setHomeActionContentDescription(i)
    }

    /**
     * Type 12 resets the editor's loaded and closing flags and rebuilds its menu on every call.
     * Only when z is true does it show progress and open editFile, which must be non-null then.
     * Type 15 acts only when z is true and a URL is set. The language is detected only in dark
     * mode, and the highlighter is applied only if one is found, but the content is always
     * reloaded. Other types copy the log text into the view when z is true and the text is
     * non-empty.
     */
    override fun onVisibilityChanged(z: Boolean) {
        when (type.toInt()) {
            12 -> {
                val delegate = delegate as FTPEditor
                delegate.loaded = false
                delegate.closing = false
                delegate.invalidateOptionsMenu()
                if (z) {
                    delegate.setProgressVisible(true)
                    DirDialogFiles.openTextFile(
                        delegate,
                        delegate.editFile!!.absolutePath,
                        null,
                        FileChooserContract(delegate, 9.toByte())
                    )
                }
            }

            15 -> {
                val response = delegate as HttpResponse
                if (z) {
                    val url: String? = response.browserUrl
                    if (url != null) {
                        var language: String? = null
                        if (response.darkMode) {
                            language = HttpResponse.detectLanguage(url)
                        }
                        var highlighter: PlainHighlighter? = null
                        if (language != null) {
                            highlighter = EditorUtils.getSyntax(response, language)
                        }
                        if (highlighter != null) {
                            response.dataView.setSyntax(highlighter)
                        }
                        response.dataView.setContent(response.getDisplaySource(), null)
                        response.dataView.refresh()
                    }
                }
            }

            else -> {
                val delegate = delegate as LogActivity
                if (z && !TextUtils.isEmpty(delegate.logText)) {
                    delegate.logView.setText(delegate.logText)
                }
            }
        }
    }

    /**
     * When the overflow menu is already showing, the panel is closed instead of opened. Otherwise
     * the menu opens only if onPreparePanel accepts it.
     */
    override fun onOpenMenu(menu: MenuModel) {
        val delegate = delegate as ToolbarMenuCallback
        if (delegate.bar.toolbar.isOverflowMenuShowing()) {
            delegate.windowCallback.onPanelClosed(108, menu)
            return
        }
        val view = delegate.windowCallback
        if (view.onPreparePanel(0, null, menu)) {
            view.onMenuOpened(108, menu)
        }
    }

    /**
     * Reverses putStringList by splitting on LIST_SEPARATOR. A missing key reads as an empty
     * string, which TextUtils.split turns into an empty list. The returned ArrayList is a new,
     * mutable copy.
     */
    fun getStringList(key: String): ArrayList<String> {
        val delegate = this.delegate as SharedPreferences
        val locations = delegate.getString(key, "")
        val temp = TextUtils.split(locations, LIST_SEPARATOR)
        return ArrayList(Arrays.asList(*temp))
    }

    /**
     * Does nothing when the delegate is null. The keyboard is hidden for the view's window token
     * with no flags.
     */
    fun hideKeyboard() {
        val view = delegate as View?
        if (view != null) {
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Stores the list as one string joined with LIST_SEPARATOR. Items must not contain the
     * separator, or getStringList splits them apart. apply() writes in the background, so the call
     * returns before the value is on disk.
     */
    fun putStringList(name: String, list: ArrayList<String>) {
        val s = list.toTypedArray()
        val e = (delegate as SharedPreferences).edit()
        e.putString(name, TextUtils.join(LIST_SEPARATOR, s)).apply()
    }

}
