/*
 * Static helpers collected on one abstract base: typeface building, a Myers list diff, hash-array
 * lookup, bundle-to-state conversion, file helpers, JSON coder casts and lookup of a shared loader
 * thread's class loader. Most methods stand alone: calculateDiff sorts with DIAGONAL_COMPARATOR,
 * resolveFile builds on ensureDirectory, and deleteRecursively calls itself for each child. The
 * only mutable shared state is the static loader thread and class loader, which
 * getDynamiteClassLoader fills and reads under the class lock. The two font-creation methods are
 * abstract and left to subclasses.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import webtools.ddm.com.webtools.R;

public abstract class AppUtils implements AsyncStateHelper {
    public static final int ZERO = 0;
    /**
     * Orders the diagonals that calculateDiff collects before they go into its result.
     */
    public static final TypedComparator DIAGONAL_COMPARATOR = new TypedComparator((byte) 5);
    public static final NamedSymbol NO_VALUE = new NamedSymbol("NO_VALUE", (byte) 6);
    public static final FlagEntry CSI_SERVER_FLAG = new FlagEntry("gads:sdk_csi_server", "", 4);
    public static final TypedHandler DEFAULT_HANDLER = new TypedHandler((byte) 22);
    public static final TypedAction DEFAULT_ACTION = new TypedAction((byte) 25);
    public static Random random = null;
    /**
     * Cached result of getDynamiteClassLoader; while it stays null, each call searches again.
     */
    public static ClassLoader classLoader;
    /**
     * Loader thread found or started by getDynamiteClassLoader, reused on later calls instead of
     * scanning thread groups again.
     */
    public static Thread dynamiteThread;

    public AppUtils() {
        new ConcurrentHashMap<>();
    }

    public AppUtils(int value) {
    }

    public abstract Typeface createFromFontFamily(Context context, FontFamilyEntry entry, Resources resources, int style);

    public abstract Typeface createFromFontFiles(Context context, FontFileInfo[] fonts, int style);

    /**
     * The base version always throws IllegalStateException, so callers get a result only through
     * an override.
     */
    public Typeface createFontFromInfo(int style, Context context, List fonts) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Builds a one-font family from the resource id and gives the typeface the font's own style;
     * any exception while loading yields null instead of propagating.
     */
    public Typeface createTypeface(Context context, Resources resources, int id, String path) {
        try {
            Font font = new Font.Builder(resources, id).build();
            return new Typeface.CustomFallbackBuilder(new FontFamily.Builder(font).build()).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The radius scales size by factor, e.g. size 40 and factor 0.5 give 20; the path is reset
     * with that radius and angles 180 and 90, then a line goes to (radius, 0), since sin 90° is 1
     * and sin 0° is 0.
     */
    public void addArcPath(CornerPath path, float factor, float size) {
        float radius = size * factor;
        path.reset(radius, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0d));
        double distance = (double) radius;
        path.lineTo((float) (sin * distance), (float) (Math.sin(Math.toRadians(0.0d)) * distance));
    }

    /**
     * Narrows a generic decoder to the JSON one; any other decoder type is passed with its Kotlin
     * class to the error helper. A null decoder fails at getClass with NullPointerException.
     */
    public static final JsonInput asJsonDecoder(ValueDecoder decoder) {
        decoder.getClass();
        JsonInput jsonInput = null;
        if (decoder instanceof JsonInput) {
            jsonInput = (JsonInput) decoder;
        }
        if (jsonInput != null) {
            return jsonInput;
        }
        ErrorUtils.throwUnexpectedType(ClassRefs.kotlinClassOf(decoder.getClass()), "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ");
        return null;
    }

    /**
     * Works like asJsonDecoder but for encoders, including the NullPointerException on null.
     */
    public static final JsonOutput asJsonEncoder(ValueEncoder encoder) {
        encoder.getClass();
        JsonOutput jsonOutput = null;
        if (encoder instanceof JsonOutput) {
            jsonOutput = (JsonOutput) encoder;
        }
        if (jsonOutput != null) {
            return jsonOutput;
        }
        ErrorUtils.throwUnexpectedType(ClassRefs.kotlinClassOf(encoder.getClass()), "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ");
        return null;
    }

    /**
     * Myers diff over the two lists the callback describes: ranges still to examine sit on a
     * stack, each is split around the middle snake found inside it, and every matching run is
     * recorded as a diagonal.
     */
    public static DiffOutcome calculateDiff(ListDiffCallback callback) {
        int oldListSize = callback.getOldListSize();
        int newListSize = callback.getNewListSize();
        ArrayList diagonals = new ArrayList();
        ArrayList stack = new ArrayList();
        DiffRange initialRange = new DiffRange();
        initialRange.oldListStart = 0;
        initialRange.oldListEnd = oldListSize;
        initialRange.newListStart = 0;
        initialRange.newListEnd = newListSize;
        stack.add(initialRange);
        // The array length covers every diagonal k the search can reach, and mid maps k to an
        // index; for old size 3 and new size 2, max is ((6/2)*2)+1 = 7 and mid is 3, so k runs
        // over -3..3.
        int max = ((((oldListSize + newListSize) + 1) / 2) * 2) + 1;
        int[] forward = new int[max];
        int mid = max / 2;
        int[] backward = new int[max];
        // Ranges that produced no snake are kept here and reused for later left halves instead of
        // allocating new ones.
        ArrayList rangePool = new ArrayList();
        while (!stack.isEmpty()) {
            DiffRange range = (DiffRange) stack.remove(stack.size() - 1);
            DiffSnake snake;
            // Searches the middle snake with alternating forward and backward passes
            search:
            {
                // A range with an empty side has no items to match, so it skips the search and
                // ends with snake null.
                if (range.oldSize() >= 1 && range.newSize() >= 1) {
                    // The depth bound is half the range's total size rounded up, e.g. sizes 3 and
                    // 2 give 3.
                    int maxDepth = (range.oldSize() + range.newSize() + 1) / 2;
                    // Seeds the arrays so that at depth 0 and k 0 the forward pass starts at the
                    // range's old start and the backward pass at its old end.
                    forward[mid + 1] = range.oldListStart;
                    backward[mid + 1] = range.oldListEnd;
                    for (int depth = 0; depth < maxDepth; depth++) {
                        // The two searches can meet in the forward pass only when the size
                        // difference is odd, and in the backward pass only when it is even; old 3
                        // and new 2 give delta 1, so overlap is tested going forward.
                        boolean checkInForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1;
                        int delta = range.oldSize() - range.newSize();
                        int minK = -depth;
                        snake = null;
                        for (int k = minK; k <= depth; k += 2) {
                            int startX;
                            int x;
                            // Chooses whether diagonal k is reached by a step right from k-1 (x+1)
                            // or a step down from k+1 (same x), taking whichever gets further
                            // along the old list.
                            if (k != minK && (k == depth || forward[(k + 1) + mid] <= forward[(k - 1) + mid])) {
                                startX = forward[(k - 1) + mid];
                                x = startX + 1;
                            } else {
                                startX = forward[(k + 1) + mid];
                                x = startX;
                            }
                            int y = x - range.oldListStart + range.newListStart - k;
                            // startY is the point before the single non-matching step, so the
                            // snake keeps that step; at depth 0 there is no such step.
                            int startY = (depth != 0 && x == startX) ? y - 1 : y;
                            while (x < range.oldListEnd && y < range.newListEnd && callback.areItemsTheSame(x, y)) {
                                x++;
                                y++;
                            }
                            forward[k + mid] = x;
                            if (checkInForward) {
                                int backwardK = delta - k;
                                // Overlap: the backward pass has already reached diagonal delta-k
                                // at or before this x, so this snake is the middle one.
                                if (backwardK >= minK + 1 && backwardK <= depth - 1 && backward[backwardK + mid] <= x) {
                                    snake = new DiffSnake();
                                    snake.startX = startX;
                                    snake.startY = startY;
                                    snake.endX = x;
                                    snake.endY = y;
                                    snake.reverse = false;
                                    break;
                                }
                            }
                        }
                        if (snake != null) {
                            break search;
                        }
                        boolean checkInBackward = (range.oldSize() - range.newSize()) % 2 == 0;
                        for (int k = minK; k <= depth; k += 2) {
                            int startX;
                            int x;
                            // Mirrors the forward step, walking from the range end toward its
                            // start with x decreasing.
                            if (k != minK && (k == depth || backward[(k + 1) + mid] >= backward[(k - 1) + mid])) {
                                startX = backward[(k - 1) + mid];
                                x = startX - 1;
                            } else {
                                startX = backward[(k + 1) + mid];
                                x = startX;
                            }
                            // y is derived from the range end, so here k counts diagonals relative
                            // to the end point.
                            int y = range.newListEnd - (range.oldListEnd - x - k);
                            int startY = (depth != 0 && x == startX) ? y + 1 : y;
                            while (x > range.oldListStart && y > range.newListStart && callback.areItemsTheSame(x - 1, y - 1)) {
                                x--;
                                y--;
                            }
                            backward[k + mid] = x;
                            if (checkInBackward) {
                                int forwardK = delta - k;
                                // A backward snake that meets a forward path on diagonal delta-k
                                // is stored in forward order, with reverse set.
                                if (forwardK >= minK && forwardK <= depth && forward[forwardK + mid] >= x) {
                                    snake = new DiffSnake();
                                    snake.startX = x;
                                    snake.startY = y;
                                    snake.endX = startX;
                                    snake.endY = startY;
                                    snake.reverse = true;
                                    break;
                                }
                            }
                        }
                        if (snake != null) {
                            break search;
                        }
                    }
                }
                snake = null;
            }
            if (snake != null) {
                // An empty snake adds no diagonal but still splits the range.
                if (snake.diagonalSize() > 0) {
                    int endY = snake.endY;
                    int startY = snake.startY;
                    int yDiff = endY - startY;
                    int endX = snake.endX;
                    int startX = snake.startX;
                    int xDiff = endX - startX;
                    // When the x and y spans differ, the snake includes one insertion or removal
                    // step that the diagonal must leave out. A reverse snake has that step at its
                    // end; a forward snake has it at its start and shifts y when the y span is
                    // larger, otherwise x. E.g. a forward snake from (2,3) to (4,6) gives a
                    // diagonal starting at (2,4).
                    if (yDiff != xDiff) {
                        if (snake.reverse) {
                            diagonals.add(new DiffDiagonal(startX, startY, snake.diagonalSize()));
                        } else if (yDiff > xDiff) {
                            diagonals.add(new DiffDiagonal(startX, startY + 1, snake.diagonalSize()));
                        } else {
                            diagonals.add(new DiffDiagonal(startX + 1, startY, snake.diagonalSize()));
                        }
                    } else {
                        diagonals.add(new DiffDiagonal(startX, startY, xDiff));
                    }
                }
                // The left part runs from the range start to the snake start and is pushed first;
                // the reused range object covers snake end to range end and is pushed last, so it
                // is popped next.
                DiffRange left = rangePool.isEmpty() ? new DiffRange() : (DiffRange) rangePool.remove(rangePool.size() - 1);
                left.oldListStart = range.oldListStart;
                left.newListStart = range.newListStart;
                left.oldListEnd = snake.startX;
                left.newListEnd = snake.startY;
                stack.add(left);
                range.oldListEnd = range.oldListEnd;
                range.newListEnd = range.newListEnd;
                range.oldListStart = snake.endX;
                range.newListStart = snake.endY;
                stack.add(range);
            } else {
                // No snake means nothing is left to match here, so the object goes to the pool for
                // reuse.
                rangePool.add(range);
            }
        }
        // Diagonals are found in stack order, not list order, hence the sort; the forward and
        // backward arrays are passed on with the result.
        Collections.sort(diagonals, DIAGONAL_COMPARATOR);
        return new DiffOutcome(callback, diagonals, forward, backward);
    }


    /**
     * Returns the source unchanged only when capacity is 0 or -3 and overflow is SUSPEND; any
     * other capacity or strategy wraps it in a BufferedFlow with those settings, e.g. capacity 64
     * with SUSPEND still wraps.
     */
    public static final FlowSource wrapWithDispatcher(ChannelFlowSource source, ExecutionContext context, int capacity, OverflowStrategy overflow) {
        if (capacity != 0 && capacity != -3 || overflow != OverflowStrategy.SUSPEND) {
            return new BufferedFlow(source, context, capacity, overflow, (byte) 1);
        }
        return source;
    }

    /**
     * Looks up key in parallel arrays of sorted hashes and items: binary search lands on some slot
     * with this hash, then neighbours sharing the hash are checked, first upward and then
     * downward, since equal hashes can hold different keys.
     */
    public static final int indexOf(HashArraySet set, Object key, int hash) {
        int size = set.size;
        // An empty set gives -1, the same as ~0.
        if (size == 0) {
            return -1;
        }
        int index;
        try {
            index = MotionUtils.binarySearch(size, hash, set.hashes);
        } catch (IndexOutOfBoundsException e) {
            Logger2.reportConcurrentModification();
            return 0;
        }
        // A negative result is already the search's not-found code and is passed through
        // unchanged.
        if (index < 0 || NumberFormatUtils.areEqual(key, set.items[index])) {
            return index;
        }
        int end = index + 1;
        while (end < size && set.hashes[end] == hash) {
            if (NumberFormatUtils.areEqual(key, set.items[end])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && set.hashes[i] == hash; i--) {
            if (NumberFormatUtils.areEqual(key, set.items[i])) {
                return i;
            }
        }
        // Not found although the hash exists: ~end encodes the slot after the run of equal hashes,
        // e.g. equal hashes at 2..4 give end 5 and a result of -6.
        return ~end;
    }

    /**
     * Masking with length-1 wraps the index only when the array length is a power of two, e.g.
     * length 8 and index 13 store at 13 & 7 = 5.
     */
    public static final void setArrayElement(Object[] array, long index, Object value) {
        array[(int) index & (array.length - 1)] = value;
    }

    /**
     * Maps 0..3 to 1..4; any other input, including negatives, gives 0.
     */
    public static int toOneBasedCode(int index) {
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 0;
        }
    }


    /**
     * The first bundle wins when non-null; with both null, the state gets an empty map.
     */
    public static RestoredState bundleToState(Bundle bundle, Bundle defaultBundle) {
        if (bundle != null) {
            defaultBundle = bundle;
        }
        if (defaultBundle == null) {
            RestoredState state = new RestoredState();
            new LinkedHashMap<>();
            state.values = new StateMap(EmptyMap.INSTANCE);
            return state;
        }
        // The bundle gets this class loader before any get(), so stored custom parcelable values
        // can be rebuilt.
        ClassLoader stateClassLoader = RestoredState.class.getClassLoader();
        stateClassLoader.getClass();
        defaultBundle.setClassLoader(stateClassLoader);
        int size = defaultBundle.size();
        // Every key of the bundle is copied with its value into a map sized for the bundle.
        MapBuilder builder = new MapBuilder(size);
        for (String key : defaultBundle.keySet()) {
            key.getClass();
            builder.put(key, defaultBundle.get(key));
        }
        MapBuilder values = builder.build();
        RestoredState state = new RestoredState();
        new LinkedHashMap<>();
        state.values = new StateMap(values);
        return state;
    }



    /**
     * The inline executor is returned as is; every other executor is wrapped together with the
     * future. A null executor fails at getClass.
     */
    public static Executor wrapExecutor(Executor executor, TaskFuture future) {
        executor.getClass();
        return executor == InlineExecutor.INSTANCE ? executor : new RejectionPropagatingExecutor(executor, future, (byte) 1);
    }

    /**
     * Either name being empty or null gives null; otherwise the directory is created under file if
     * missing, even though only the child's path is returned.
     */
    public static File resolveFile(File file, String directory, String name) {
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(ensureDirectory(file, directory), name);
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public static File ensureDirectory(File file, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File directory = new File(file, name);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * A missing file counts as already deleted. Children go first because a directory must be
     * empty before it can be removed; every child is attempted even after one fails, since the
     * recursive call runs before allDeleted is checked.
     */
    public static boolean deleteRecursively(File file) {
        boolean childDeleted;
        if (!file.exists()) {
            return true;
        }
        boolean allDeleted = true;
        // listFiles gives null for a plain file, so only directories recurse.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child != null && deleteRecursively(child) && allDeleted) {
                    childDeleted = true;
                } else {
                    childDeleted = false;
                }
                allDeleted = childDeleted;
            }
        }
        // The file itself is still attempted when a child failed; the result is false if either
        // failed.
        if (!file.delete() || !allDeleted) {
            return false;
        }
        return true;
    }

    // Finds or starts the shared "GmsDynamite" thread and returns its context class loader
    public static synchronized ClassLoader getDynamiteClassLoader() {
        // A cached loader skips all work; a null result leaves the cache empty, so later calls
        // search again.
        ClassLoader loader = classLoader;
        if (loader == null) {
            Thread thread = dynamiteThread;
            loader = null;
            if (thread == null) {
                // Searches the main thread's group for an existing loader subgroup and thread by
                // name, so one thread is shared instead of one being started per call.
                ThreadGroup mainGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (mainGroup != null) {
                    // Also locks a global class object, so any other code locking that same object
                    // waits for this scan.
                    synchronized (Void.class) {
                        try {
                            int activeGroupCount = mainGroup.activeGroupCount();
                            ThreadGroup[] groups = new ThreadGroup[activeGroupCount];
                            mainGroup.enumerate(groups);
                            ThreadGroup loaderGroup = null;
                            for (int i = 0; i < activeGroupCount; i++) {
                                if ("dynamiteLoader".equals(groups[i].getName())) {
                                    loaderGroup = groups[i];
                                    break;
                                }
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(mainGroup, "dynamiteLoader");
                            }
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threads = new Thread[activeCount];
                            loaderGroup.enumerate(threads);
                            for (int i = 0; i < activeCount; i++) {
                                if ("GmsDynamite".equals(threads[i].getName())) {
                                    thread = threads[i];
                                    break;
                                }
                            }
                            if (thread == null) {
                                // A new loader thread starts with a null context loader; whatever
                                // it holds later is read below.
                                thread = new LoaderThread(loaderGroup, "GmsDynamite");
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            int length = String.valueOf(e.getMessage()).length();
                            new StringBuilder(length + 39);
                        }
                    }
                }
                // Stored even when null, e.g. after a SecurityException or when the main thread
                // has no group.
                dynamiteThread = thread;
            }
            if (thread != null) {
                // The loader is read while holding the thread object's monitor.
                synchronized (thread) {
                    try {
                        loader = dynamiteThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        int length = String.valueOf(e.getMessage()).length();
                        new StringBuilder(length + 41);
                    }
                }
            }
            classLoader = loader;
        }
        return loader;
    }

    public static boolean writeBytesToFile(File file, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // On API 34 and above, the file is marked read-only only after the stream is open, so
            // the write below still goes through that stream.
            if (Build.VERSION.SDK_INT >= 34) {
                file.setReadOnly();
            }
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamCloser.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Registers a runnable on the task that carries the task and a symbol built from name; it runs
     * on the given executor.
     */
    public static void addListenerWithName(PendingTask pendingTask, String name, Executor executor) {
        pendingTask.addListener(new DispatchRunnable2(pendingTask, new NamedSymbol(name, (byte) 8), (byte) 0), executor);
    }
}
