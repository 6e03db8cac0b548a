/*
 * Bundles many unrelated behaviours behind one class: each constructor picks a kind code and fills
 * the two untyped slots, first and second, with whatever that role needs. Each method casts those
 * slots to the types its matching constructor stored, so calling it on an instance built by
 * another constructor fails with a ClassCastException or NullPointerException. The roles include
 * parsing, validating and re-serializing keysets and wrapping them into primitives, and scanning a
 * program stream for a seek point. Others read and write work-database preferences, forward
 * fragment lifecycle events, request ad query info, and continue report and settings tasks. Among
 * the methods, only then() and toString() read kind; the rest rely on the caller picking the right
 * instance.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.belromex.dirdialog.DirDialogFiles;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.zzcfu;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces at once. Which ones are meaningful for a given instance
 * depends on the constructor that built it, because each override casts first or second to its own
 * expected type.
 */
public final class MultiTypeHolder2 implements ValueCache, ConfigurationLookup, SuccessContinuation, BuilderStep, StreamPair,
        CollectableFlow, CancelListener, ValueProvider, TextCallback, TimestampSearcher, LongClickHandler {

    /**
     * Shared factory that the FileStore constructor places in second, so every kind-1 holder uses
     * this same instance.
     */
    public static final MultiFactory DEFAULT_FACTORY = new MultiFactory((byte) 5);
    /**
     * Created lazily by the first loadBannerAd call and then reused by every holder; it is read
     * and written only inside the block that locks the class object.
     */
    public static QueryInfoService queryInfoGenerator;
    /**
     * Primary slot whose type depends on the constructor: the keyset entry list for kind 14, the
     * database for the preference kinds, the name=value list for kind 15, the clock adjuster for
     * kind 28.
     */
    public Object first;

    /**
     * Secondary slot, set alongside first. Unlike kind it is not final, and openSessions replaces
     * it after construction.
     */
    public Object second;
    /**
     * Role code fixed at construction; then() and toString() switch on it to choose their
     * behaviour.
     */
    public final byte kind;

    /**
     * Kind 25 gets two synchronized weak-key maps, whose entries disappear once their keys are no
     * longer strongly reachable elsewhere. Kind 26 gets a 500-byte direct buffer and leaves second
     * null. Any other code gets two plain HashMaps, which are not synchronized.
     */
    public MultiTypeHolder2(byte b) {
        this.kind = b;
        switch (this.kind) {
            case 25:
                // notifyTasks locks these maps while copying them, which matches the lock that
                // Collections.synchronizedMap wrappers use internally for their own operations.
                this.first = Collections.synchronizedMap(new WeakHashMap());
                this.second = Collections.synchronizedMap(new WeakHashMap());
                return;
            case 26:
                this.first = ByteBuffer.allocateDirect(500);
                return;
            default:
                this.first = new HashMap();
                this.second = new HashMap();
                return;
        }
    }

    /**
     * Kind 9 keeps only the context. second starts null, and loadBannerAd reads a null second as
     * no caller-supplied request data.
     */
    public MultiTypeHolder2(Context context) {
        this.kind = 9;
        this.first = context;
        this.second = null;
    }

    /**
     * Kind 15 collects name=value strings through addParam and prints them in toString. val is
     * used there only for its simple class name.
     */
    public MultiTypeHolder2(Object val) {
        this.kind = 15;
        this.second = val;
        this.first = new ArrayList();
    }

    /**
     * Sets only kind, so first and second stay null; setKeySize is one method that assigns first
     * later.
     */
    public MultiTypeHolder2(byte b, boolean val) {
        this.kind = b;
    }

    /**
     * Kind 13 keeps a copy-on-write list in first and the fragment manager in second. The dispatch
     * methods can iterate the list while it is being modified without a
     * ConcurrentModificationException.
     */
    public MultiTypeHolder2(androidx.fragment.app.i fragmentManager) {
        this.kind = 13;
        this.first = new CopyOnWriteArrayList();
        this.second = fragmentManager;
    }

    /**
     * Kind 10 opens the socket's source and sink once, at construction; getDefaultOptions and
     * getDelegate hand them out later. The connection's handle must be a ConnectionHandle or the
     * cast fails here.
     */
    public MultiTypeHolder2(SocketConnection connection) {
        this.kind = 10;
        ConnectionHandle handle = (ConnectionHandle) connection.handle;
        this.first = new SocketSource(connection, handle.getSocket().openSource(), -1L, true);
        this.second = new SocketSink(connection, handle.getSocket().openSink(), -1L, true);
    }

    /**
     * General constructor that stores the arguments in order, val in first and other in second;
     * parseKeyset uses it with kind 14.
     */
    public MultiTypeHolder2(Object val, Object other, byte b) {
        this.kind = b;
        this.first = val;
        this.second = other;
    }

    /**
     * The order is crossed: the third argument, val, goes to first and the second argument, obj,
     * goes to second. z is not read.
     */
    public MultiTypeHolder2(byte b, Object obj, Object val, boolean z) {
        this.kind = b;
        this.first = val;
        this.second = obj;
    }

    /**
     * Appends one name=value string to the kind-15 list; a null obj becomes the text "null"
     * through String.valueOf. The builder capacity is the name length, plus one for '=', plus the
     * value length: str "size" and obj 3 give capacity 6 and the entry "size=3".
     */
    public void addParam(Object obj, String str) {
        String obj2 = String.valueOf(obj);
        ((ArrayList) this.first).add(new StringBuilder((str.length() + 1) + obj2.length()).append(str).append("=").append(obj2).toString());
    }

    @Override
    public void saveTextFile(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        TextEditorScreen screen = (TextEditorScreen) this.second;
        // Null text is ignored, and nothing is written.
        if (charSequence == null) {
            return;
        }
        String fileData = charSequence.toString();
        Pattern pattern = TextEditorScreen.LINE_PATTERN;
        byte[] bytes;
        // Encodes with the editor's chosen encoding. If getBytes throws, for example for an
        // unknown charset name, it falls back to the platform default charset so the save still
        // goes ahead.
        try {
            bytes = fileData.getBytes(screen.encoding);
        } catch (Exception e) {
            bytes = fileData.getBytes();
        }
        // The target path comes from the screen's file. The callback gets this holder and the
        // string in first, so first must hold a String for this role.
        DirDialogFiles.saveTextFile(screen.host, screen.file.toString(), bytes, new SaveCallback(this, (String) this.first, (byte) 20));
    }

    /**
     * Returns the source opened by the SocketConnection constructor; only meaningful for kind-10
     * holders.
     */
    @Override
    public StreamSource getDefaultOptions() {
        return (SocketSource) this.first;
    }

    public void notifyTasks(boolean z, Status status) {
        Map map = (Map) this.first;
        HashMap hashMap;
        // Each synchronized map is copied while holding its own lock. The loops below then iterate
        // stable snapshots without holding the lock, so concurrent writers do not disturb them.
        synchronized (map) {
            hashMap = new HashMap(map);
        }
        Map map2 = (Map) this.second;
        HashMap hashMap2;
        synchronized (map2) {
            hashMap2 = new HashMap(map2);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (!z && !((Boolean) entry.getValue()).booleanValue()) {
                continue;
            }
            Failures.fail();
            return;
        }
        // Each task in the second map is failed with a StatusException carrying the given status
        // when z is true or the task's stored flag is true. trySetException does not throw for
        // tasks that are already complete, so repeating the call leaves them as they were.
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (!z && !((Boolean) entry2.getValue()).booleanValue()) {
                continue;
            }
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) entry2.getKey();
            taskCompletionSource.trySetException(new StatusException(status));
        }
    }

    public void dispatchOnAttach(boolean z) {
        androidx.fragment.app.i fragmentManager = (androidx.fragment.app.i) this.second;
        HostContext hostContext = fragmentManager.t.i;
        androidx.fragment.app.b parent = fragmentManager.v;
        // The parent fragment's dispatcher is called first, always with true, before this holder's
        // own list is read. With no parent fragment, only the local list is examined.
        if (parent != null) {
            parent.i().l.dispatchOnAttach(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnCreate(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        if (parent != null) {
            parent.i().l.dispatchOnCreate(true);
        }
        // Same parent-first order as dispatchOnAttach, applied to the create event.
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnActivityCreated(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The parent's manager receives the activity-created event before this holder's list is
        // examined.
        if (parent != null) {
            parent.i().l.dispatchOnActivityCreated(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnStart(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The start event follows the same order, parent first and then this holder's list.
        if (parent != null) {
            parent.i().l.dispatchOnStart(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnSaveState(boolean z) {
        androidx.fragment.app.i fragmentManager = (androidx.fragment.app.i) this.second;
        HostContext hostContext = fragmentManager.t.i;
        androidx.fragment.app.b parent = fragmentManager.v;
        // As with attach, the parent's dispatcher is called with true before the local list is
        // checked.
        if (parent != null) {
            parent.i().l.dispatchOnSaveState(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnResume(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The resume event goes to the parent fragment's dispatcher first, when a parent exists.
        if (parent != null) {
            parent.i().l.dispatchOnResume(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnPause(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The pause event is forwarded upward first, passing true regardless of z.
        if (parent != null) {
            parent.i().l.dispatchOnPause(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnDestroy(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The destroy event reaches the parent's dispatcher before the local list is read.
        if (parent != null) {
            parent.i().l.dispatchOnDestroy(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnDetach(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // Detach follows the shared pattern: parent with true, then the local list.
        if (parent != null) {
            parent.i().l.dispatchOnDetach(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnViewCreated(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The view-created event is forwarded to the parent fragment's dispatcher first.
        if (parent != null) {
            parent.i().l.dispatchOnViewCreated(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnStartFragment(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The fragment-start event uses the same parent-first forwarding as the others.
        if (parent != null) {
            parent.i().l.dispatchOnStartFragment(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnDestroyView(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The destroy-view event goes to the parent fragment's dispatcher before the local list.
        if (parent != null) {
            parent.i().l.dispatchOnDestroyView(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnLowMemory(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The low-memory event is forwarded upward first, with true.
        if (parent != null) {
            parent.i().l.dispatchOnLowMemory(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    public void dispatchOnConfigChange(boolean z) {
        androidx.fragment.app.b parent = ((androidx.fragment.app.i) this.second).v;
        // The configuration-change event follows the same parent-first order as the other dispatch
        // methods.
        if (parent != null) {
            parent.i().l.dispatchOnConfigChange(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.first).iterator();
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw null;
                }
                throw null;
            }
            Failures.fail();
        }
    }

    /**
     * Kind 28 pairs the clock adjuster with a scratch buffer that seekToTimestamp refills on every
     * call and clearBuffer empties.
     */
    public MultiTypeHolder2(TimeAdjuster masMuxReader) {
        this.kind = 28;
        this.first = masMuxReader;
        this.second = new ScratchBuffer();
    }

    @Override
    public SeekResult seekToTimestamp(WavInputStream wavInputStream, long j) throws IOException {
        long h = wavInputStream.getPosition();
        // Examines a window of at most 20000 bytes from the current position. Near the end of
        // input the window shrinks to what is left: 5000 bytes remaining gives a 5000-byte window.
        int bytesToSearch = (int) Math.min(20000L, wavInputStream.getLength() - h);
        ScratchBuffer buffer = (ScratchBuffer) this.second;
        buffer.reset(bytesToSearch);
        wavInputStream.peekFully(buffer.data, 0, bytesToSearch);
        // lastPackEnd and lastScrPosition are offsets inside the window. lastScr holds the
        // sentinel value until a clock reference has been read and adjusted.
        int lastPackEnd = -1;
        int lastScrPosition = -1;
        long lastScr = -9223372036854775807L;
        while (buffer.bytesLeft() >= 4) {
            byte[] data = buffer.data;
            // 442 marks a pack header start code
            if (ByteUtil.peekInt(buffer.position, data) != 442) {
                // No pack start code here, so advance by one byte and test again; a start code is
                // found at any byte alignment.
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scr = PackHeaders.readScr(buffer);
            // A sentinel result means no usable clock value was read. Such a pack is still skipped
            // below but does not affect the result.
            if (scr != -9223372036854775807L) {
                long adjusted = ((TimeAdjuster) this.first).adjust(scr);
                // The first adjusted time past the target decides. If no earlier time was seen,
                // the target lies before this window and the result carries that time with the
                // window start. Otherwise the result points at the position recorded after the
                // last clock reference that was in range.
                if (adjusted > j) {
                    if (lastScr == -9223372036854775807L) {
                        return new SeekResult(-1, adjusted, h);
                    }
                    return new SeekResult(0, -9223372036854775807L, h + lastScrPosition);
                }
                lastScr = adjusted;
                lastScrPosition = buffer.position;
                // Also stops as soon as a time is within 100000 of the target. For target 500000
                // and adjusted time 450000, 450000 + 100000 = 550000 > 500000, so the search
                // returns immediately.
                if (100000L + lastScr > j) {
                    return new SeekResult(0, -9223372036854775807L, h + lastScrPosition);
                }
            }
            // Every failed length check jumps to the window end, so the outer loop stops instead
            // of reading past the peeked data.
            int limit = buffer.limit;
            // Skip the rest of the pack: header stuffing, optional system header and PES packets
            skipPack: {
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skipBytes(9);
                    // Only the low three bits of this byte give the stuffing length, so at most 7
                    // stuffing bytes are skipped.
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skipBytes(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            byte[] headerData = buffer.data;
                            if (ByteUtil.peekInt(buffer.position, headerData) == 443) {
                                buffer.skipBytes(4);
                                int headerLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit);
                                    break skipPack;
                                }
                                buffer.skipBytes(headerLength);
                            }
                            // Skips consecutive packets using their 16-bit length fields. The loop
                            // ends at the next pack start code, at 441, or at any word whose upper
                            // three bytes are not 00 00 01, meaning startCode >>> 8 is not 1.
                            while (buffer.bytesLeft() >= 4) {
                                byte[] packetData = buffer.data;
                                int startCode = ByteUtil.peekInt(buffer.position, packetData);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = buffer.readUnsignedShort();
                                // A packet length that runs past the window is clamped to the
                                // window end.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
            }
            // Records where this pack ended; the value is used only when no time in the window
            // comes near the target.
            lastPackEnd = buffer.position;
        }
        // Every clock time found was more than 100000 below the target. The result reports the
        // last adjusted time and the offset just after the last pack scanned.
        if (lastScr != -9223372036854775807L) {
            return new SeekResult(-2, lastScr, h + lastPackEnd);
        }
        // No clock reference was found anywhere in the window.
        return SeekResult.NO_RESULT;
    }

    @Override
    public void clearBuffer() {
        // Resets the scratch buffer to the shared empty array at position 0, replacing the data
        // from the last search.
        byte[] bArr = Buffers.EMPTY;
        int length = bArr.length;
        ((ScratchBuffer) this.second).resetTo(0, bArr);
    }

    public AesParameters build() {
        Integer num = (Integer) this.first;
        // Both the key size from setKeySize (first) and the variant in second must be set.
        // ErrorUtil.raise reports whichever is missing, and null is returned if raise comes back.
        if (num == null) {
            ErrorUtil.raise("Key size is not set");
            return null;
        }
        if ((AesVariant) this.second != null) {
            return new AesParameters(num, (AesVariant) this.second);
        }
        ErrorUtil.raise("Variant is not set");
        return null;
    }

    public Long getLongPreference(String str) {
        WorkDatabase database = (WorkDatabase_Impl) this.first;
        // Query with one placeholder; the key is bound at index 1 to match the single "?".
        RoomQuery query = RoomQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, str);
        database.b();
        Long l = null;
        Cursor cursor = database.i(query);
        try {
            // Only the first row is read. The result is null when no row matches or when the
            // stored long_value is SQL NULL.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    l = Long.valueOf(cursor.getLong(0));
                }
            }
            return l;
        } finally {
            // The cursor is closed and the acquired query released even when reading throws.
            cursor.close();
            query.release();
        }
    }

    public void insertPreference(WorkTag workTag) {
        WorkDatabase database = (WorkDatabase_Impl) this.first;
        database.b();
        // The insert runs between c() and g(). j() is reached only if insert returns normally, and
        // g() runs in every case, including when insert throws.
        database.c();
        try {
            ((EntityInserter) this.second).insert(workTag);
            database.j();
        } finally {
            database.g();
        }
    }

    public KeysetEntry getPrimaryEntry() {
        // The first non-null entry flagged primary decides. If it is not ENABLED, the search stops
        // with null and later entries are not examined; null is also returned, after logging, when
        // no entry is primary.
        for (KeysetEntry entry : (List<KeysetEntry>) this.first) {
            if (entry != null && entry.primary) {
                if (entry.status != KeyStatus.ENABLED) {
                    LifecycleLogger.error("Keyset has primary which isn't enabled");
                    return null;
                }
                return entry;
            }
        }
        LifecycleLogger.error("Keyset has no valid primary");
        return null;
    }

    public KeysetEntry getKeyEntry(int i) {
        List entries = (List) this.first;
        // An out-of-range index is reported and yields null: index 3 on a 3-entry keyset fails, as
        // does any negative index.
        if (i < 0 || i >= entries.size()) {
            Logger3.report(StringUtils2.concatInts(i, entries.size(), "Invalid index ", " for keyset of size "));
            return null;
        }
        KeysetEntry entry = (KeysetEntry) entries.get(i);
        // An in-range entry is returned only if its proto status is usable (ordinal 1 to 3) and
        // its parse did not fail. Each failure logs its own message naming the position.
        if (isUsableStatus(entry.protoStatus)) {
            if (!entry.parseFailed) {
                return (KeysetEntry) entries.get(i);
            }
            LifecycleLogger.error(StringUtils2.concatInt(i, "Keyset-Entry at position ", " didn't parse correctly"));
            return null;
        }
        LifecycleLogger.error(StringUtils2.concatInt(i, "Keyset-Entry at position ", " has wrong status"));
        return null;
    }

    @Override
    public Object lookup(Class cls) {
        // Answers only for KeySerializer, returning the registry held in second; any other class
        // yields null.
        if (cls.equals(KeySerializer.class)) {
            return cls.cast((SerializationRegistry) this.second);
        }
        return null;
    }

    public Object getPrimitive(Class cls) throws GeneralSecurityException {
        List entries = (List) this.first;
        // The outer loop only finds the first ENABLED entry. Its body returns or throws on every
        // path, so everything below runs at most once, and a keyset with no enabled entry falls
        // through to the error at the end.
        for (int x = 0; x < entries.size(); x++) {
            if (((KeysetEntry) entries.get(x)).status != KeyStatus.ENABLED) {
                continue;
            }
            // Before anything is built, every entry, enabled or not, must have parsed and carry a
            // usable status. Otherwise the message names its index and, for legacy keys, the type
            // URL from their serialization.
            for (int y = 0; y < entries.size(); y++) {
                KeysetEntry checked = (KeysetEntry) entries.get(y);
                if (checked.parseFailed || !isUsableStatus(checked.protoStatus)) {
                    ParsedKey failedKey = checked.key;
                    String message = "Key parsing of key with index " + y + " and type_url "
                            + (failedKey instanceof LegacyProtoKey ? (String) ((LegacyProtoKey) failedKey).serialization.first : "(unknown)")
                            + " failed, unable to get primitive";
                    throw new GeneralSecurityException(message);
                }
            }
            int marker = KeysetInfos.marker;
            boolean hasPrimary = false;
            // Counts enabled primaries and stops with an error at the second one, so at most one
            // passes here; a keyset with none is rejected by KeysetChecks.hasPrimary in the branch
            // below.
            for (int z8 = 0; z8 < entries.size(); z8++) {
                KeysetEntry entry = getKeyEntry(z8);
                if (entry.status == KeyStatus.ENABLED && entry.primary) {
                    if (hasPrimary) {
                        ErrorUtil.raise("keyset contains multiple primary keys");
                        return null;
                    }
                    hasPrimary = true;
                }
            }
            PrimitiveRegistry registry = (PrimitiveRegistry) RegistryHolder.GLOBAL.current.get();
            HashMap wrappers = registry.wrappers;
            // A wrapper must be registered for the requested primitive class in the current global
            // registry, and the wrapper's kind selects one of the branches below.
            if (!wrappers.containsKey(cls)) {
                throw new GeneralSecurityException("No wrapper found for ".concat(String.valueOf(cls)));
            }
            PrimitiveWrapper wrapper = (PrimitiveWrapper) wrappers.get(cls);
            PrimitiveFactory factory = new PrimitiveFactory(registry, wrapper, (byte) 9);
            Object val = null;
            switch (wrapper.kind) {
                case 0:
                    if (KeysetChecks.hasPrimary(this)) {
                        // Each enabled entry gets a primitive from the factory and is indexed by
                        // its output prefix together with its key id; disabled entries are left
                        // out.
                        PrefixMapBuilder prefixes = new PrefixMapBuilder((byte) 17);
                        for (int k = 0; k < ((List) this.first).size(); k++) {
                            KeysetEntry entry = getKeyEntry(k);
                            if (entry.status == KeyStatus.ENABLED) {
                                ParsedKey entryKey = entry.key;
                                OutputPrefix prefix;
                                // The prefix comes from the typed key when it provides one, and
                                // otherwise from a legacy proto key. Any other key class aborts
                                // with its class name and parameters in the message.
                                if (entryKey instanceof AeadKey) {
                                    prefix = ((AeadKey) entryKey).getOutputPrefix();
                                } else {
                                    if (!(entryKey instanceof LegacyProtoKey)) {
                                        throw new GeneralSecurityException(StringUtils2.concat4("Cannot get output prefix for key of class ",
                                                entryKey.getClass().getName(), " with parameters ", String.valueOf(entryKey.getParameters())));
                                    }
                                    prefix = ((LegacyProtoKey) entryKey).getOutputPrefix();
                                }
                                AeadPrimitive primitive = (AeadPrimitive) factory.createPrimitive(entry);
                                prefixes.put(prefix, new AeadEntry(primitive, entry.id));
                            }
                        }
                        // The wrapped result, holding the primary's primitive plus the prefix map,
                        // is built only when second has no entry for MonitoringAnnotation.
                        if (((Map) this.second).get(MonitoringAnnotation.class) == null) {
                            AeadPrimitive primitive = (AeadPrimitive) factory.createPrimitive(getPrimaryEntry());
                            int primaryId = getPrimaryEntry().id;
                            AeadEntry primaryEntry = new AeadEntry(primitive, primaryId);
                            PrefixMap prefixMap = prefixes.build();
                            val = new WrappedAead(primaryEntry, prefixMap);
                            break;
                        }
                        Failures.fail();
                        break;
                    }
                    ErrorUtil.raise("keyset doesn't contain a valid primary key");
                    break;
                case 1:
                    if (KeysetChecks.hasPrimary(this)) {
                        KeysetEntry primary = getPrimaryEntry();
                        PrefixMapBuilder prefixes = new PrefixMapBuilder((byte) 17);
                        for (int k = 0; k < ((List) this.first).size(); k++) {
                            KeysetEntry entry = getKeyEntry(k);
                            if (entry.status == KeyStatus.ENABLED) {
                                MacPrimitive mac = (MacPrimitive) factory.createPrimitive(entry);
                                ParsedKey entryKey = entry.key;
                                OutputPrefix prefix;
                                // MAC entries take their prefix from any prefixed key or from a
                                // legacy key, and the MAC primitive itself is stored without an
                                // id.
                                if (entryKey instanceof PrefixedKey) {
                                    prefix = ((PrefixedKey) entryKey).getOutputPrefix();
                                } else {
                                    if (!(entryKey instanceof LegacyProtoKey)) {
                                        throw new GeneralSecurityException(StringUtils2.concat4("Cannot get output prefix for key of class ",
                                                entryKey.getClass().getName(), " with parameters ", String.valueOf(entryKey.getParameters())));
                                    }
                                    prefix = ((LegacyProtoKey) entryKey).getOutputPrefix();
                                }
                                prefixes.put(prefix, mac);
                            }
                        }
                        MacPrimitive primaryMac = (MacPrimitive) factory.createPrimitive(primary);
                        prefixes.build();
                        val = new MacPrimitive();
                        break;
                    }
                    ErrorUtil.raise("keyset doesn't contain a valid primary key");
                    break;
                case 2:
                    if (KeysetChecks.hasPrimary(this)) {
                        PrefixMapBuilder prefixes = new PrefixMapBuilder((byte) 17);
                        for (int k = 0; k < ((List) this.first).size(); k++) {
                            KeysetEntry entry = getKeyEntry(k);
                            if (entry.status == KeyStatus.ENABLED) {
                                SignaturePrimitive signature = (SignaturePrimitive) factory.createPrimitive(entry);
                                ParsedKey entryKey = entry.key;
                                OutputPrefix prefix;
                                if (entryKey instanceof SignatureKey) {
                                    prefix = ((SignatureKey) entryKey).outputPrefix;
                                } else {
                                    if (!(entryKey instanceof LegacyProtoKey)) {
                                        throw new GeneralSecurityException(StringUtils2.concat4("Cannot get output prefix for key of class ",
                                                entryKey.getClass().getName(), " with parameters ", String.valueOf(entryKey.getParameters())));
                                    }
                                    prefix = ((LegacyProtoKey) entryKey).getOutputPrefix();
                                }
                                // As in the AEAD branch, each signature primitive is stored next
                                // to its key id under the key's prefix.
                                prefixes.put(prefix, new SignatureEntry(signature, entry.id));
                            }
                        }
                        if (((Map) this.second).get(MonitoringAnnotation.class) == null) {
                            SignaturePrimitive signature = (SignaturePrimitive) factory.createPrimitive(getPrimaryEntry());
                            int primaryId = getPrimaryEntry().id;
                            SignatureEntry primaryEntry = new SignatureEntry(signature, primaryId);
                            PrefixMap prefixMap = prefixes.build();
                            val = new WrappedSignature(primaryEntry, prefixMap);
                            break;
                        }
                        Failures.fail();
                        break;
                    }
                    ErrorUtil.raise("keyset doesn't contain a valid primary key");
                    break;
                default:
                    if (KeysetChecks.hasPrimary(this)) {
                        PrefixMapBuilder prefixes = new PrefixMapBuilder((byte) 17);
                        for (int k = 0; k < ((List) this.first).size(); k++) {
                            KeysetEntry entry = getKeyEntry(k);
                            if (entry.status == KeyStatus.ENABLED) {
                                // The hybrid branch indexes enabled entries the same way, taking
                                // the prefix from prefixed or legacy keys.
                                HybridPrimitive hybrid = (HybridPrimitive) factory.createPrimitive(entry);
                                ParsedKey entryKey = entry.key;
                                OutputPrefix prefix;
                                if (entryKey instanceof PrefixedKey) {
                                    prefix = ((PrefixedKey) entryKey).getOutputPrefix();
                                } else {
                                    if (!(entryKey instanceof LegacyProtoKey)) {
                                        throw new GeneralSecurityException(StringUtils2.concat4("Cannot get output prefix for key of class ",
                                                entryKey.getClass().getName(), " with parameters ", String.valueOf(entryKey.getParameters())));
                                    }
                                    prefix = ((LegacyProtoKey) entryKey).getOutputPrefix();
                                }
                                prefixes.put(prefix, new HybridEntry(hybrid, entry.id));
                            }
                        }
                        if (((Map) this.second).get(MonitoringAnnotation.class) == null) {
                            HybridPrimitive hybrid = (HybridPrimitive) factory.createPrimitive(getPrimaryEntry());
                            new HybridEntry(hybrid, getPrimaryEntry().id);
                            prefixes.build();
                            val = new WrappedHybrid();
                            break;
                        }
                        Failures.fail();
                        break;
                    }
                    ErrorUtil.raise("keyset doesn't contain a valid primary key");
                    break;
            }
            // Null when a branch reported an error through ErrorUtil.raise without throwing.
            return val;
        }
        ErrorUtil.raise("keyset must contain at least one ENABLED key");
        return null;
    }

    public KeysetProto toKeyset() throws GeneralSecurityException {
        ProtoBuilder keysetBuilder = KeysetProto.newBuilder();
        for (KeysetEntry entry : (List<KeysetEntry>) this.first) {
            ParsedKey key = entry.key;
            int id = entry.id;
            KeyStatusProto status = entry.protoStatus;
            // The first condition compares KeySerializer.class with itself, so it is true and the
            // shared default configuration is used for every entry.
            KeySerializer serializer = (KeySerializer) (KeySerializer.class.equals(KeySerializer.class)
                    ? KeySerializer.class.cast(KeysetDefaults.CONFIGURATION)
                    : KeySerializer.class.equals(NoopConfiguration.class) && !ConfigFlags.CURRENT.value.get()
                            ? KeySerializer.class.cast(new NoopConfiguration((byte) 0)) : null);
            if (serializer == null) {
                ErrorUtil.raise("Passed in configuration cannot be used to parse and serialize proto keysets.");
                return null;
            }
            GenericHolder serialization = serializer.serializeKey(key);
            Integer idRequirement = key.getIdRequirement();
            // A key bound to an id must be stored under that same id, while a null requirement
            // accepts any id. A requirement of 42 with entry id 42 passes, and with id 41 it is
            // rejected.
            if (idRequirement != null && idRequirement.intValue() != id) {
                ErrorUtil.raise("Wrong ID set for key with ID requirement");
                return null;
            }
            ProtoBuilder keyBuilder = KeyProto.newBuilder();
            ProtoBuilder keyDataBuilder = KeyDataProto.newBuilder();
            // The serialization's slots supply the type URL (first), key bytes (second), material
            // type (third) and prefix variant (fourth), in the same order that toKeyData passes
            // them to GenericHolder.create.
            String typeUrl = (String) serialization.first;
            // Every write to a builder's instance is preceded by copyOnWrite on that builder; keep
            // that pairing when adding fields.
            keyDataBuilder.copyOnWrite();
            ((KeyDataProto) keyDataBuilder.instance).setTypeUrl(typeUrl);
            ByteStringValue value = (ByteStringValue) serialization.second;
            keyDataBuilder.copyOnWrite();
            ((KeyDataProto) keyDataBuilder.instance).setValue(value);
            KeyMaterialTypeProto materialType = NumberFormatUtils.fromMaterialType((KeyMaterialType) serialization.third);
            keyDataBuilder.copyOnWrite();
            ((KeyDataProto) keyDataBuilder.instance).setKeyMaterialType(materialType);
            keyBuilder.copyOnWrite();
            ((KeyProto) keyBuilder.instance).setKeyData((KeyDataProto) keyDataBuilder.build());
            keyBuilder.copyOnWrite();
            ((KeyProto) keyBuilder.instance).setStatus(status);
            keyBuilder.copyOnWrite();
            ((KeyProto) keyBuilder.instance).setKeyId(id);
            OutputPrefixType prefixType = NumberFormatUtils.fromPrefixVariant((PrefixVariant) serialization.fourth);
            keyBuilder.copyOnWrite();
            ((KeyProto) keyBuilder.instance).setOutputPrefixType(prefixType);
            KeyProto keyProto = (KeyProto) keyBuilder.build();
            keysetBuilder.copyOnWrite();
            ((KeysetProto) keysetBuilder.instance).addKey(keyProto);
            // If several entries are flagged primary, the id of the last one is kept.
            if (entry.primary) {
                keysetBuilder.copyOnWrite();
                ((KeysetProto) keysetBuilder.instance).setPrimaryKeyId(id);
            }
        }
        return (KeysetProto) keysetBuilder.build();
    }

    public static final MultiTypeHolder2 parseKeyset(KeysetProto keyset) throws GeneralSecurityException {
        ProtoConfiguration registry = KeysetDefaults.CONFIGURATION;
        // An empty keyset is rejected before any key is parsed.
        if (keyset.getKeyCount() <= 0) {
            ErrorUtil.raise("empty keyset");
            return null;
        }
        ArrayList entries = new ArrayList(keyset.getKeyCount());
        for (KeyProto keyProto : (List<KeyProto>) keyset.getKeyList()) {
            int y = keyProto.getKeyId();
            boolean legacy;
            ParsedKey key;
            try {
                GenericHolder serialization = toKeyData(keyProto);
                KeySerializer serializer = (KeySerializer) (KeySerializer.class.equals(KeySerializer.class)
                        ? KeySerializer.class.cast(registry)
                        : KeySerializer.class.equals(NoopConfiguration.class) && !ConfigFlags.CURRENT.value.get()
                                ? KeySerializer.class.cast(new NoopConfiguration((byte) 0)) : null);
                if (serializer == null) {
                    throw new GeneralSecurityException("Passed in configuration cannot be used to serialize into proto keyset format.");
                }
                // Parse failures from the configuration land in the catch block below, whose
                // outcome depends on the global validation flag.
                key = serializer.parseKey(serialization);
                legacy = false;
            } catch (GeneralSecurityException e) {
                // The legacy configuration resolves only while the global flag is unset
                if ((NoopConfiguration.class.equals(KeySerializer.class) ? NoopConfiguration.class.cast(registry)
                        : NoopConfiguration.class.equals(NoopConfiguration.class) && !ConfigFlags.CURRENT.value.get()
                                ? NoopConfiguration.class.cast(new NoopConfiguration((byte) 0)) : null) == null) {
                    throw e;
                }
                key = new LegacyProtoKey(toKeyData(keyProto));
                legacy = true;
            }
            // With the flag set, any entry with an unusable status rejects the whole keyset. With
            // it unset, such entries are kept, and getKeyEntry later refuses them one by one.
            if ((NoopConfiguration.class.equals(KeySerializer.class) ? NoopConfiguration.class.cast(registry)
                    : NoopConfiguration.class.equals(NoopConfiguration.class) && !ConfigFlags.CURRENT.value.get()
                            ? NoopConfiguration.class.cast(new NoopConfiguration((byte) 0)) : null) == null
                    && !isUsableStatus(keyProto.getStatus())) {
                ErrorUtil.raise("Parsing of a single key failed (wrong status) and Tink is configured via validateKeysetsOnParsing to reject such keysets.");
                return null;
            }
            // The primary flag is decided by id match, so if ids repeat, every entry carrying the
            // primary id is flagged.
            entries.add(new KeysetEntry(key, keyProto.getStatus(), y, y == keyset.getPrimaryKeyId(), legacy));
        }
        List listUnmodifiableList = Collections.unmodifiableList(entries);
        // Strict checks run only while the flag is set: ids must be unique and some entry must be
        // primary. Ids 7, 9, 7 throw at the second 7, and a primary id matching no entry is
        // rejected.
        if ((NoopConfiguration.class.equals(KeySerializer.class) ? NoopConfiguration.class.cast(registry)
                : NoopConfiguration.class.equals(NoopConfiguration.class) && !ConfigFlags.CURRENT.value.get()
                        ? NoopConfiguration.class.cast(new NoopConfiguration((byte) 0)) : null) == null) {
            HashSet hashSet = new HashSet();
            boolean has_primary = false;
            for (KeysetEntry entry : (List<KeysetEntry>) listUnmodifiableList) {
                int d = entry.id;
                if (hashSet.contains(d)) {
                    throw new GeneralSecurityException(StringUtils2.concatInt(d, "KeyID ",
                            " is duplicated in the keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing."));
                }
                hashSet.add(d);
                if (entry.primary) {
                    has_primary = true;
                }
            }
            if (!has_primary) {
                ErrorUtil.raise("Primary key id not found in keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing.");
                return null;
            }
        }
        // The entry list is unmodifiable. second starts as an empty map, which getPrimitive
        // consults for the monitoring annotation.
        return new MultiTypeHolder2(listUnmodifiableList, new HashMap(), (byte) 14);
    }

    public static GenericHolder toKeyData(KeyProto keyProto) throws GeneralSecurityException {
        int y = keyProto.getKeyId();
        // RAW keys get no id requirement (null), while every other prefix type is bound to its key
        // id. Key id 42 with a non-RAW prefix yields requirement 42.
        Integer numValueOf = keyProto.getOutputPrefixType() == OutputPrefixType.RAW ? null : Integer.valueOf(y);
        return GenericHolder.create(keyProto.getKeyData().getTypeUrl(), keyProto.getKeyData().getValue(),
                NumberFormatUtils.toMaterialType(keyProto.getKeyData().getKeyMaterialType()),
                NumberFormatUtils.toPrefixVariant(keyProto.getOutputPrefixType()), numValueOf);
    }

    public static boolean isUsableStatus(KeyStatusProto status) {
        int iOrdinal = status.ordinal();
        // Ordinals 1, 2 and 3 of the status enum count as usable; ordinal 0 and anything above 3
        // are rejected.
        return iOrdinal == 1 || iOrdinal == 2 || iOrdinal == 3;
    }

    public void registerConstructor(PrimitiveConstructor constructor) throws GeneralSecurityException {
        HashMap map = (HashMap) this.first;
        if (constructor == null) {
            Preconditions.fail("primitive constructor must be non-null");
        } else {
            // Constructors are keyed by key class plus primitive class. Re-registering is accepted
            // only for the very same object (equal and identical). Any other constructor under an
            // existing key throws, and a null constructor goes to Preconditions.fail.
            ConstructorIndex index = new ConstructorIndex(constructor.keyClass, constructor.primitiveClass);
            if (map.containsKey(index)) {
                PrimitiveConstructor existing = (PrimitiveConstructor) map.get(index);
                if (!existing.equals(constructor) || constructor != existing) {
                    throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: "
                            .concat(String.valueOf(index)));
                }
            } else {
                map.put(index, constructor);
            }
        }
    }

    public void setKeySize(int i) throws InvalidAlgorithmParameterException {
        // Only 16 and 32 pass, so 24, for example, throws. The value is boxed into first, where
        // build reads it back as an Integer.
        if (i != 16 && i != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(i)}));
        }
        this.first = i;
    }

    public void addRequest(Object obj) {
        PendingRequest request = (PendingRequest) obj;
        // While the flag in first is set, requests are dropped without being queued.
        if (!((AtomicBoolean) this.first).get()) {
            TaggedHolder holder = (TaggedHolder) this.second;
            RequestQueue queue = (RequestQueue) holder.target;
            // The list and both counters change together under the list's lock. The follow-up task
            // is posted after the lock is released.
            synchronized (queue.requests) {
                queue.requestCount++;
                queue.requests.add(request);
                if (request.flagged) {
                    queue.flaggedCount++;
                }
            }
            queue.post(new TaskRunnable3((byte) 19, queue, request, false));
        }
    }

    @Override
    public Object get() {
        // Builds a fresh service on every call, asking the first provider for its dependency each
        // time; the second provider is passed on without being evaluated.
        SwitchHandler handler = new SwitchHandler((byte) 16);
        SwitchHandler handler2 = new SwitchHandler((byte) 15);
        Object dependency = ((ValueProvider) this.first).get();
        ValueProvider provider = (ValueProvider) this.second;
        return new ComposedService(handler, handler2, StaticConfig.DEFAULT, (ServiceDependency) dependency, provider);
    }

    @Override
    public CachedValue getCachedValue(CacheKey key) {
        Object obj = ((KeyedSlots) this.second).get(PasswordCipher.keyOf(key));
        SoftCacheSlot slot = (SoftCacheSlot) obj;
        // The fast path reads the soft reference without locking. An empty or cleared slot is
        // checked again under the slot's lock, so only one thread computes a missing value.
        Object cached = slot.ref.get();
        if (cached == null) {
            synchronized (slot) {
                cached = slot.ref.get();
                if (cached == null) {
                    // The mapper's result is boxed and held only softly, so the collector may drop
                    // it under memory pressure and a later call then recomputes it.
                    cached = new CacheBox((CachedValue) ((Mapper) this.first).invoke(key));
                    slot.ref = new SoftReference(cached);
                }
            }
        }
        return ((CacheBox) cached).value;
    }

    public void loadBannerAd(QueryInfoCallback callback) {
        long time = System.currentTimeMillis();
        Context context = (Context) this.first;
        QueryInfoService service;
        // The generator is created once per process under the class lock and kept in the static
        // field. If creation returns null, the field stays null and the next call tries again.
        synchronized (MultiTypeHolder2.class) {
            service = queryInfoGenerator;
            if (service == null) {
                ClientApi clientApi = AdClientRegistry.INSTANCE.clientApi;
                AdapterCreator creator = new AdapterCreator();
                service = (QueryInfoService) new RemoteCreatorCall(clientApi, context, creator).call(context, false);
                queryInfoGenerator = service;
            }
        }
        if (service == null) {
            // The callback gets a failure message, and no request is sent.
            callback.onFailure("Internal Error, query info generator is null.");
            return;
        }
        ObjectWrapperBundle wrapper = new ObjectWrapperBundle(context);
        AdRequestData requestData = (AdRequestData) this.second;
        zzm request;
        // Without request data, a default request is built whose only caller-derived value is the
        // current time. Otherwise the data's requestTime is overwritten with now before
        // conversion.
        if (requestData == null) {
            Bundle bundle = new Bundle();
            ArrayList arrayList = new ArrayList();
            Bundle bundle2 = new Bundle(), bundle3 = new Bundle();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            request = new zzm(8, -1L, bundle, -1, arrayList, false, -1, false, null, null, null, null, bundle2, bundle3, arrayList2, null, null, false, null, -1, null, arrayList3, 60000, null, 0, time, 0L, -1);
        } else {
            requestData.requestTime = time;
            request = AdRequestMapper.toParcel(context, requestData);
        }
        zzcfu info = new zzcfu(null, "BANNER", null, request);
        try {
            // The listener holds this holder and the callback; a remote failure is reported
            // through the callback rather than thrown.
            service.requestQueryInfo(wrapper, info, new QueryInfoListener(this, callback));
        } catch (RemoteException e2) {
            callback.onFailure("Internal Error.");
        }
    }

    @Override
    public StreamSink getDelegate() {
        // Returns the sink opened by the kind-10 constructor, the counterpart of
        // getDefaultOptions.
        return (SocketSink) this.second;
    }

    public void openSessions(ArrayList messages) {
        for (int i = 0; i < messages.size(); i++) {
            // Every message of type 1 replaces second, so the last such message wins. If building
            // options from it throws, second is set to null for that message.
            if (((MessageInfo2) messages.get(i)).type == 1) {
                MessageInfo2 connectionMessage = (MessageInfo2) messages.get(i);
                FragmentationOptions options = null;
                try {
                    options = new FragmentationOptions(connectionMessage);
                } catch (FragmentationException e2) {
                }
                second = options;
            }
        }
    }

    @Override
    public boolean onItemTouched(View view) {
        BookmarkStore folderStripBinder = (BookmarkStore) this.second;
        // A position of -1 means the holder has no adapter position, so nothing is moved.
        int childAdapterPosition = ((FolderHolder) this.first).getBindingAdapterPosition();
        // Moves the item one place toward the start, for example from 3 to 2. The listener hears
        // about it only once per pending change, because the flag is cleared first, and it
        // receives a new list holding the items.
        if (childAdapterPosition != -1 && folderStripBinder.move(childAdapterPosition, childAdapterPosition - 1)) {
            if (folderStripBinder.orderChanged) {
                folderStripBinder.orderChanged = false;
                FolderListener onFolderListener = folderStripBinder.listener;
                if (onFolderListener != null) {
                    onFolderListener.onOrderChanged(new ArrayList(folderStripBinder.items));
                }
            }
            return true;
        }
        // False when the position is unknown or move returns false.
        return false;
    }

    /**
     * Cancelling calls end() on the animator in first, which finishes it at its end values instead
     * of leaving it mid-way.
     */
    @Override
    public void onCancel() {
        ((Animator) this.first).end();
        if (androidx.fragment.app.i.E(2)) {
            Objects.toString((AnimatedItem) this.second);
        }
    }

    @Override
    public ParametersBuilder configure(ParameterValue eciesAeadHkdfParameters) {
        // Works on the builder returned by copy(). The value is stored under the name from second,
        // and that name is marked true in the copy's flags.
        ParametersBuilder builder = ((ParametersBuilder) this.first).copy();
        String str = (String) this.second;
        builder.put(str, eciesAeadHkdfParameters);
        ((HashMap) builder.flags).put(str, Boolean.TRUE);
        return builder;
    }

    @Override
    public Object collect(FlowSink sink, ContinuationHandle continuation) {
        ResultRef ref = new ResultRef();
        Object result = ((UpstreamFlow) this.first).collect(new CollectingSink(ref, sink, (FlowTransform) this.second), continuation);
        // When upstream suspends, the suspension marker is passed back so the caller suspends too;
        // otherwise collection has finished and Unit is returned.
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public Task then(Object obj) throws InterruptedException, ExecutionException, JSONException {
        byte c = this.kind;
        FileWriter fileWriter = null;
        Task task = null;
        switch (c) {
            case 7: {
                // Kind 7 receives whether reports may be sent.
                Boolean enabled = (Boolean) obj;
                CrashReportController controller = (CrashReportController) this.second;
                // Declined: deletes the report files matching the filter under the root folder and
                // everything in the pending, priority and native folders. It then completes the
                // handled signal and returns an already-finished task.
                if (!enabled) {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    FileStore fileStore = controller.fileStore;
                    ReportFileFilter filter = CrashReportController.REPORT_FILTER;
                    for (File file : (List<File>) FileStore.toList(((File) fileStore.rootDir).listFiles(filter))) {
                        file.delete();
                    }
                    FileStore reports = ((ReportStore) controller.reportManager.store).fileStore;
                    ReportStore.deleteAll(FileStore.toList(((File) reports.pendingDir).listFiles()));
                    ReportStore.deleteAll(FileStore.toList(((File) reports.priorityDir).listFiles()));
                    ReportStore.deleteAll(FileStore.toList(((File) reports.nativeDir).listFiles()));
                    controller.unsentReportsHandled.trySetResult(null);
                    task = Tasks.forResult(null);
                } else {
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    boolean send = enabled;
                    GenericHolder dataCollection = controller.dataCollection;
                    // Accepted: completes the data collection source and chains the next step onto
                    // the task in first, running on the worker pool.
                    if (send) {
                        ((TaskCompletionSource) dataCollection.fifth).trySetResult(null);
                        task = ((Task) this.first).onSuccessTask((WorkerPool) controller.workerSet.pool, new ContinuationHolder(this, (byte) 9));
                    } else {
                        LifecycleLogger.error("An invalid data collection token was used.");
                    }
                }
                return task;
            }
            default: {
                // Other kinds refresh settings: this thread blocks in get() until the loader
                // finishes on the worker executor, and a loader exception surfaces as
                // ExecutionException.
                Void unused = (Void) obj;
                SettingsController controller = (SettingsController) this.second;
                JSONObject object = (JSONObject) ((ExecutorService) ((WorkerPool) ((TaggedHolder) this.first).workers).service)
                        .submit(new SettingsLoader(this, (byte) 6)).get();
                if (object != null) {
                    ContinuationHolder parserHolder = (ContinuationHolder) controller.parserHolder;
                    // Version 3 JSON goes through SwitchHandler, and any other version, for
                    // example settings_version 2, through SwitchParser. getInt throws
                    // JSONException when the field is missing.
                    Settings settings = (object.getInt("settings_version") != 3 ? new SwitchParser((byte) 29) : new SwitchHandler((byte) 12))
                            .parse((SwitchHandler) parserHolder.value, object);
                    SettingsFile settingsFile = (SettingsFile) controller.settingsFile;
                    long expiresAt = settings.expiresAt;
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    // The cache file is rewritten with expires_at added. Any write failure is
                    // ignored and the writer is closed in every case, so the loaded settings are
                    // still applied below.
                    try {
                        object.put("expires_at", expiresAt);
                        fileWriter = new FileWriter((File) settingsFile.file);
                        fileWriter.write(object.toString());
                        fileWriter.flush();
                    } catch (Exception e) {
                    } finally {
                        IoUtils.closeQuietly(fileWriter);
                    }
                    object.toString();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    String instanceId = ((IdProvider) controller.idProvider).instanceId;
                    // Stores the current instance id in shared preferences; apply() writes it
                    // asynchronously.
                    SharedPreferences.Editor editor = ((Context) controller.context)
                            .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
                    editor.putString("existing_instance_identifier", instanceId);
                    editor.apply();
                    ((AtomicReference) controller.current).set(settings);
                    ((TaskCompletionSource) ((AtomicReference) controller.pendingTask).get()).trySetResult(settings);
                }
                // Returns a finished task in every case, including when the loader produced no
                // settings.
                return Tasks.forResult(null);
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 14: {
                KeysetInfo info;
                try {
                    // Kind 14 re-serializes the keyset in order to describe it; a key that cannot
                    // be serialized turns into an IllegalArgumentException.
                    info = KeysetInfos.infoOf(toKeyset());
                } catch (GeneralSecurityException e) {
                    throw new IllegalArgumentException("Cannot get keyset info: key cannot be serialized", e);
                }
                return info.toString();
            }
            case 15: {
                // Kind 15 prints the simple class name of second followed by the addParam strings,
                // for example Foo{a=1, b=2}; with no params it prints Foo{}.
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.second.getClass().getSimpleName());
                builder.append('{');
                ArrayList params = (ArrayList) this.first;
                int size = params.size();
                for (int i = 0; i < size; i++) {
                    builder.append((String) params.get(i));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 1 pairs the file store with the shared DEFAULT_FACTORY.
     */
    public MultiTypeHolder2(FileStore object) {
        this.kind = 1;
        this.first = object;
        this.second = DEFAULT_FACTORY;
    }

    public MultiTypeHolder2(String name, KeysetDefaults defaults, ExtraOptions options) {
        // Kind 3 keeps the name in second and the defaults in first.
        this.kind = 3;
        this.second = name;
        this.first = defaults;
    }

    public MultiTypeHolder2(WorkDatabase_Impl database, byte b) {
        this.kind = b;
        // Both branches store the database in first and an inserter bound to it in second. Kind 24
        // builds the inserter with byte 3 and every other kind with byte 1.
        switch (b) {
            case 24:
                this.first = database;
                this.second = new EntityInserter(database, (byte) 3);
                return;
            default:
                this.first = database;
                this.second = new EntityInserter(database, (byte) 1);
                return;
        }
    }

    /**
     * Kind 5 backs getCachedValue: the mapper computes values, and the slots hold their soft
     * references.
     */
    public MultiTypeHolder2(Mapper mapper) {
        this.kind = 5;
        this.first = mapper;
        this.second = new KeyedSlots();
    }

    public MultiTypeHolder2(PrimitiveRegistry registry) {
        this.kind = 17;
        // Copies the registry's maps into new HashMaps, so registerConstructor on this holder does
        // not change the registry's own maps.
        this.first = new HashMap(registry.constructors);
        this.second = new HashMap(registry.wrappers);
    }

    public MultiTypeHolder2(HashMap map, HashMap map1, HashMap map2, SerializationRegistry registry) {
        // Kind 18 keeps the result of unmodifiableCopy for the first map, together with the
        // serialization registry that lookup returns.
        this.kind = 18;
        this.first = StringUtils2.unmodifiableCopy(map);
        StringUtils2.unmodifiableCopy(map1);
        Collections.unmodifiableMap(new HashMap(map2));
        this.second = registry;
    }
}
