/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the role an instance
 * was built for, and implements many unrelated callback and service interfaces over them. Each
 * constructor fixes a kind byte and fills the slots with the objects one role needs. Each role
 * method casts the slots back to those types, so calling a method on an instance built for a
 * different role fails with a ClassCastException. Roles include a WebVTT subtitle parser, a script
 * command dispatcher, a Room schema upgrade for the WorkManager tables, an AES-CMAC function, a
 * per-class codec cache, Basic authentication retries, seek-bar drawable tiling and several SDK
 * callbacks. Apart from the single-argument constructor, only toString reads kind; every other
 * method relies on the caller holding an instance of the right role.
 */
package unnamed

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.Choreographer
import android.view.WindowInsetsAnimation
import android.view.animation.Animation
import android.widget.AbsSeekBar
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.belromex.dirdialog.TextLoaderCallback
import com.belromex.dirdialog.TextLoaderResult
import com.belromex.dirdialog.TextLoaderStatus
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.yandex.mobile.ads.common.InitializationListener
import webtools.ddm.com.webtools.R
import webtools.ddm.com.webtools.ui.FTPSession
import webtools.ddm.com.webtools.ui.RateActivity
import java.io.File
import java.lang.reflect.Constructor
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * kind selects the role and is fixed for the life of the instance. primary and secondary are the
 * two role-specific slots that the methods read back through casts. Some roles replace slot
 * contents after construction, for example tileify storing a bitmap in secondary. flag is accepted
 * but never stored or read.
 */
class MultiRoleHolder(
    @JvmField val kind: Byte,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    flag: Boolean
) :
    InitializationListener,
    ParametrizedLookup,
    RequestAuthenticator,
    ValueFlow,
    MediationFailureCallback,
    StackTraceTrimmer,
    SuccessHandler,
    OnCompleteListener<Any?>,
    ValueProvider,
    TextLoaderCallback,
    LazyProvider,
    SubtitleParser,
    LoadFailureListener,
    MacFunction
{
    // Fills default slot contents for three kinds. Kind 8 gets a fresh store and index. Kind 26
    // gets the byte reader and style parser that parse works with. Kind 27 builds the command
    // dispatch table. Every other kind captures the current thread's Choreographer and Looper,
    // which requires a thread that has a Looper.
    constructor(kind: Byte) : this(kind, null, null, false) {
        when (kind.toInt()) {
            8 -> {
                primary = InitialStore()
                secondary = InitialIndex()
            }
            26 -> {
                primary = ByteReader()
                secondary = CueStyleParser()
            }
            27 -> {
                // Maps the decimal string of each command code to the group that owns it; dispatch
                // looks commandId up in this map.
                primary = HashMap<String, CommandGroup>()
                // Group 6 is not registered under any code; it is the fallback that dispatch uses
                // for any command id missing from the map.
                secondary = CommandGroup(6.toByte())
                // Every group is filled before registerGroup is called, because registerGroup only
                // indexes the commands present at the time of the call. A command added later
                // would not be reachable through the map.
                val bitwise = CommandGroup(0.toByte())
                val bitwiseCommands = bitwise.commands
                bitwiseCommands.add(Command.BITWISE_AND)
                bitwiseCommands.add(Command.BITWISE_LEFT_SHIFT)
                bitwiseCommands.add(Command.BITWISE_NOT)
                bitwiseCommands.add(Command.BITWISE_OR)
                bitwiseCommands.add(Command.BITWISE_RIGHT_SHIFT)
                bitwiseCommands.add(Command.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwiseCommands.add(Command.BITWISE_XOR)
                // If a command code appeared in two groups, the group registered later would win,
                // since registerGroup overwrites existing keys.
                registerGroup(bitwise)
                val comparison = CommandGroup(1.toByte())
                val comparisonCommands = comparison.commands
                comparisonCommands.add(Command.EQUALS)
                comparisonCommands.add(Command.GREATER_THAN)
                comparisonCommands.add(Command.GREATER_THAN_EQUALS)
                comparisonCommands.add(Command.IDENTITY_EQUALS)
                comparisonCommands.add(Command.IDENTITY_NOT_EQUALS)
                comparisonCommands.add(Command.LESS_THAN)
                comparisonCommands.add(Command.LESS_THAN_EQUALS)
                comparisonCommands.add(Command.NOT_EQUALS)
                registerGroup(comparison)
                val control = CommandGroup(2.toByte())
                val controlCommands = control.commands
                controlCommands.add(Command.APPLY)
                controlCommands.add(Command.BLOCK)
                controlCommands.add(Command.BREAK)
                controlCommands.add(Command.CASE)
                controlCommands.add(Command.DEFAULT)
                controlCommands.add(Command.CONTINUE)
                controlCommands.add(Command.DEFINE_FUNCTION)
                controlCommands.add(Command.FN)
                controlCommands.add(Command.IF)
                controlCommands.add(Command.QUOTE)
                controlCommands.add(Command.RETURN)
                controlCommands.add(Command.SWITCH)
                controlCommands.add(Command.TERNARY)
                registerGroup(control)
                val logical = CommandGroup(3.toByte())
                val logicalCommands = logical.commands
                logicalCommands.add(Command.AND)
                logicalCommands.add(Command.NOT)
                logicalCommands.add(Command.OR)
                registerGroup(logical)
                val loops = CommandGroup(4.toByte())
                val loopCommands = loops.commands
                loopCommands.add(Command.FOR_IN)
                loopCommands.add(Command.FOR_IN_CONST)
                loopCommands.add(Command.FOR_IN_LET)
                loopCommands.add(Command.FOR_LET)
                loopCommands.add(Command.FOR_OF)
                loopCommands.add(Command.FOR_OF_CONST)
                loopCommands.add(Command.FOR_OF_LET)
                loopCommands.add(Command.WHILE)
                registerGroup(loops)
                val math = CommandGroup(5.toByte())
                val mathCommands = math.commands
                mathCommands.add(Command.ADD)
                mathCommands.add(Command.DIVIDE)
                mathCommands.add(Command.MODULUS)
                mathCommands.add(Command.MULTIPLY)
                mathCommands.add(Command.NEGATE)
                mathCommands.add(Command.POST_DECREMENT)
                mathCommands.add(Command.POST_INCREMENT)
                mathCommands.add(Command.PRE_DECREMENT)
                mathCommands.add(Command.PRE_INCREMENT)
                mathCommands.add(Command.SUBTRACT)
                registerGroup(math)
                val general = CommandGroup(7.toByte())
                val generalCommands = general.commands
                generalCommands.add(Command.ASSIGN)
                generalCommands.add(Command.CONST)
                generalCommands.add(Command.CREATE_ARRAY)
                generalCommands.add(Command.CREATE_OBJECT)
                generalCommands.add(Command.EXPRESSION_LIST)
                generalCommands.add(Command.GET)
                generalCommands.add(Command.GET_INDEX)
                generalCommands.add(Command.GET_PROPERTY)
                generalCommands.add(Command.NULL)
                generalCommands.add(Command.SET_PROPERTY)
                generalCommands.add(Command.TYPEOF)
                generalCommands.add(Command.UNDEFINED)
                generalCommands.add(Command.VAR)
                registerGroup(general)
            }
            else -> {
                // Choreographer.getInstance throws on a thread without a Looper, and
                // Looper.myLooper returns null on such a thread.
                primary = Choreographer.getInstance()
                secondary = Looper.myLooper()
            }
        }
    }

    // Leaves both slots null and ignores flag, unlike the single-argument constructor, which may
    // fill defaults for kinds 8, 26 and 27.
    constructor(kind: Byte, flag: Boolean) : this(kind, null, null, false)

    // Kind 23 stores the context module in primary and the logger module in secondary, which is
    // what provide reads. marker only selects this overload and is not stored.
    constructor(contextModule: ContextModule, loggerModule: LoggerModule, marker: BindingMarker) :
        this(23.toByte(), contextModule, loggerModule, false)

    // Argument order is swapped relative to the slots: the first parameter goes into secondary and
    // the second into primary.
    constructor(secondaryValue: Any?, primaryValue: Any?, kind: Byte) :
        this(kind, primaryValue, secondaryValue, false)

    // The first argument is discarded. Only primaryValue, secondaryValue and kind are kept, in
    // slot order.
    constructor(ignored: Any?, primaryValue: Any?, secondaryValue: Any?, kind: Byte) :
        this(kind, primaryValue, secondaryValue, false)

    // Kind 21 keeps the app Resources together with the package that owns a string compiled into
    // this app. getString then resolves names inside that package.
    constructor(context: Context) : this(21.toByte(), null, null, false) {
        Guard.checkNotNull(context)
        val resources = context.resources
        primary = resources
        // Resolving the package from a known resource id gives getString the package where that
        // string lives, which is not necessarily context.packageName.
        secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    // Kind 25: the AtomicBoolean starts false and flips to true once the extension class cannot be
    // found. After that, newExtractor stops trying to resolve it.
    constructor(source: ConstructorSource) : this(25.toByte(), null, null, false) {
        primary = source
        secondary = AtomicBoolean(false)
    }

    // Kind 13: trimStackTrace tries the first array entry, then falls back to the kind-5 handler
    // when a trace is still longer than 1024 frames.
    constructor(trimmers: Array<StackTraceTrimmer>) : this(13.toByte(), null, null, false) {
        primary = trimmers
        secondary = KindedHandler(5.toByte())
    }

    // Kind 4 creates an ad view and adds it to container during construction. The view and the
    // container are both kept in the slots.
    constructor(sdk: AppLovinSdk, size: AppLovinAdSize, container: FrameLayout, context: Context) :
        this(4.toByte(), null, null, false) {
        val view = AppLovinAdView(sdk, size, context)
        primary = view
        secondary = container
        container.addView(view)
    }

    // Kind 1 keeps the seek bar that loadFromAttributes decorates. secondary starts null, and
    // tileify later stores the first tiled bitmap there.
    constructor(seekBar: AbsSeekBar) : this(1.toByte(), null, null, false) {
        primary = seekBar
    }

    // Kind 14: secondary is a synchronized HashMap, so single get and put calls on it are
    // serialized across threads. primary holds the loader.
    constructor(loader: EntryLoader) : this(14.toByte(), null, null, false) {
        secondary = Collections.synchronizedMap(HashMap<Any?, Any?>())
        primary = loader
    }

    // Kind 15 prepares compute. The raw key bytes become an AES SecretKeySpec, and the provider is
    // kept so every Mac is created from that same provider.
    constructor(key: ByteArray, provider: Provider) : this(15.toByte(), null, null, false) {
        // When the FIPS compatibility check with argument 1 fails, the unsupported error is
        // reported and construction ends with an exception, so no half-built instance is returned.
        if (!SupportUtils.isFipsCompatible(1)) {
            CryptoErrors.unsupported("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available")
            throw NullPointerException()
        }
        primary = SecretKeySpec(key, "AES")
        secondary = provider
    }

    // Kind 6: primary is the codec factory, and the concurrent map in secondary holds one
    // ArgumentCache per Java class for lookup.
    constructor(factory: CodecFactory) : this(6.toByte(), null, null, false) {
        primary = factory
        secondary = ConcurrentHashMap<Any, Any>()
    }

    // Kind 11 comes in two shapes: a view Animation in primary or an Animator in secondary. In
    // each shape the other slot is null, so readers can tell them apart by which slot is set.
    constructor(animation: Animation) : this(11.toByte(), null, null, false) {
        primary = animation
        secondary = null
    }

    // Mirror of the Animation constructor: the Animator goes into secondary and primary is
    // cleared.
    constructor(animator: Animator) : this(11.toByte(), null, null, false) {
        primary = null
        secondary = animator
    }

    // Kind 22 converts the platform bounds into compat insets, lower bound in primary and upper
    // bound in secondary. toString prints them in that order.
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(22.toByte(), null, null, false) {
        primary = CompatInsets.fromPlatform(bounds.lowerBound)
        secondary = CompatInsets.fromPlatform(bounds.upperBound)
    }

    // Each loader callback routes through the screen held by the LoaderBinding in secondary, and
    // the UI work is posted through runOnUi. On error, the message s is carried by a kind-23 task.
    override fun OnError(status: TextLoaderStatus?, s: String?) {
        val host: UiHost = (secondary as LoaderBinding).host as TextLoaderScreen
        val task = KindedTask(23.toByte(), this, s, false)
        host.runOnUi(task)
    }

    // The result object itself is not forwarded. The action carries the string held in primary,
    // which can be null.
    override fun OnResult(result: TextLoaderResult?) {
        val host: UiHost = (secondary as LoaderBinding).host as TextLoaderScreen
        val action = KindedAction(23.toByte(), this, primary as String?, false)
        host.runOnUi(action)
    }

    // The start notification carries no data beyond this holder, wrapped in a kind-24 job.
    override fun OnStart() {
        val host: UiHost = (secondary as LoaderBinding).host as TextLoaderScreen
        val job = KindedJob(this, 24.toByte())
        host.runOnUi(job)
    }

    // Builds the service handle. Before that, it checks whether the package com.android.vending is
    // enabled and signed with an expected certificate. Each failed check is logged, and the same
    // handle object is returned on every path. The kind-23 constructor must have been used, since
    // the context and logger are read from the slots.
    override fun provide(): Any {
        val context = (primary as ContextModule).context as Context
        val logger = (secondary as LoggerModule).provide() as PlayCoreLogger
        KindedValue(18.toByte())
        val service = ServiceHandle()
        context.packageName
        val integrityLogger = IntegrityLoggers.LOGGER
        run check@{
            val signatures: Array<Signature>? = try {
                // A disabled package ends the check at once, without reading signatures or
                // computing digests.
                if (!context.packageManager.getApplicationInfo("com.android.vending", 0).enabled) {
                    integrityLogger.report("Play Store package is disabled.")
                    return@check
                }
                // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures
                // array to be filled in the returned PackageInfo.
                context.packageManager.getPackageInfo("com.android.vending", 64).signatures
            } catch (e: PackageManager.NameNotFoundException) {
                integrityLogger.report("Play Store package is not found.")
                return@check
            }
            var valid = false
            // A null or empty signature array is reported as unsigned, which is separate from the
            // mismatched-certificate report below.
            if (signatures != null && signatures.isNotEmpty()) {
                val digests = ArrayList<String>()
                for (signature in signatures) {
                    val encoded = signature.toByteArray()
                    var digest = ""
                    // A new MessageDigest is requested for each signature. If SHA-256 is
                    // unavailable, the digest for that signature stays empty, but it is still
                    // added to the report list.
                    val sha256: MessageDigest? = try {
                        MessageDigest.getInstance("SHA-256")
                    } catch (e: NoSuchAlgorithmException) {
                        null
                    }
                    if (sha256 != null) {
                        sha256.update(encoded)
                        // Flags 11 combine Base64 NO_PADDING, NO_WRAP and URL_SAFE (1 + 2 + 8),
                        // giving the unpadded URL-safe form that the expected digests are written
                        // in.
                        digest = Base64.encodeToString(sha256.digest(), 11)
                    }
                    digests.add(digest)
                    // A match with the expected digest ends the scan, so the remaining signatures
                    // are not hashed.
                    if ("8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M" == digest) {
                        valid = true
                        break
                    }
                    // Debug builds may also carry the test certificate
                    val tags = Build.TAGS
                    // Build.TAGS is checked per signature. On an image tagged release-keys, only
                    // the first expected digest can set valid.
                    if ((tags.contains("dev-keys") || tags.contains("test-keys"))
                        && "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA" == digest
                    ) {
                        valid = true
                        break
                    }
                }
                // The loop only finishes without a break when nothing matched, so the report lists
                // every computed digest, separated by commas. For example, two signatures give
                // [d1, d2].
                if (!valid) {
                    val joined = StringBuilder()
                    val iterator = digests.iterator()
                    if (iterator.hasNext()) {
                        while (true) {
                            joined.append(iterator.next())
                            if (!iterator.hasNext()) break
                            joined.append(", ")
                        }
                    }
                    integrityLogger.report(
                        TextJoin.concat(
                            "Play Store package certs are not valid. Found these sha256 certs: [",
                            joined.toString(),
                            "]."
                        )
                    )
                }
            } else {
                integrityLogger.report("Play Store package is not signed -- possibly self-built package. Could not verify.")
            }
            // Only a verified package leads to the connector being created before the handle is
            // returned.
            if (valid) {
                ServiceConnector(context, logger, ServiceBinding.DEFAULT, KindedHandler(17.toByte()))
                return service
            }
        }
        val args = arrayOfNulls<Any>(0)
        // Level 6 is Log.ERROR. The missing-package message is written only when the PlayCore tag
        // is loggable at that level.
        if (Log.isLoggable("PlayCore", 6)) {
            PlayCoreLogger.write(logger.tag, "Phonesky is not installed.", *args)
        }
        return service
    }

    // Runs the upstream flow in primary through catchFailure. A non-null throwable is passed,
    // together with the same collector, to the suspend handler in secondary. A null result means
    // the upstream finished without a failure, and the handler is not called.
    override suspend fun collect(collector: FlowSink) {
        val failure: Throwable? = FlowFailures.catchFailure(primary as ValueFlow, collector)
        if (failure != null) {
            (secondary as suspend (FlowSink, Throwable) -> Unit).invoke(collector, failure)
        }
    }

    // Clears the editable text and then appends the chosen suggestion, so the field ends up
    // holding exactly that suggestion. i must be a valid index into the session's suggestion
    // items.
    override fun replaceWithSelection(i: Int) {
        val textView = primary as AutoCompleteTextView
        TextKeyListener.clear(textView.text)
        textView.append((secondary as FTPSession).suggestions.items[i] as String)
    }

    // A trace of 1024 frames or fewer comes back unchanged. A longer one goes to the first trimmer
    // in primary. If the result still has more than 1024 frames, the kind-5 handler in secondary
    // trims it. For example, 3000 frames trimmed to 1500 by the first trimmer still go on to the
    // handler.
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) return elements
        @Suppress("UNCHECKED_CAST")
        val trimmers = primary as Array<StackTraceTrimmer>
        var trimmed = elements
        for (idx in 0 until 1) {
            val trimmer = trimmers[idx]
            if (trimmed.size <= 1024) break
            trimmed = trimmer.trimStackTrace(elements)
        }
        if (trimmed.size > 1024) return (secondary as KindedHandler).trimStackTrace(trimmed)
        return trimmed
    }

    // Returns a codec for classRef and its type arguments, using a two-level cache: per Java
    // class, then per list of type keys. A Throwable from the factory is stored as a FailedResult,
    // so the factory is not called again for the same arguments.
    override fun lookup(classRef: ClassRef, types: ArrayList<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        val moduleMap = secondary as ConcurrentHashMap<Any, Any>
        val javaClass = ClassRefs.javaClassOf(classRef)
        var entry = moduleMap[javaClass]
        if (entry == null) {
            entry = ArgumentCache()
            // putIfAbsent keeps whichever cache was stored first when two threads race. A thread
            // that loses adopts the existing entry, so all callers share one ArgumentCache per
            // class.
            val previous = moduleMap.putIfAbsent(javaClass, entry)
            if (previous != null) {
                entry = previous
            }
        }
        val typeCache = entry as ArgumentCache
        // Each TypeRef is wrapped in a TypeRefKey, and the resulting list, not the raw types list,
        // is the key into the per-class store.
        val typeList = ArrayList<TypeRefKey>(CollectionSizes.sizeOrDefault(types, 10))
        val size = types.size
        var index = 0
        while (index < size) {
            val item = types[index]
            index++
            typeList.add(TypeRefKey(item as TypeRef))
        }
        val results = typeCache.store
        var cached = results[typeList]
        // Under a race the factory may run more than once, but putIfAbsent makes every caller
        // return whichever CachedResult was stored first.
        if (cached == null) {
            val computed: Any? = try {
                (primary as CodecFactory).invoke(classRef, types) as Codec?
            } catch (t: Throwable) {
                FailedResult(t)
            }
            val newCache = CachedResult(computed)
            cached = results.putIfAbsent(typeList, newCache)
            if (cached == null) {
                cached = newCache
            }
        }
        // The returned value is either the codec (possibly null) or a FailedResult wrapping the
        // factory's exception, so callers must check for the wrapper.
        return (cached as CachedResult).value
    }

    // Fetches from both providers on every call and pairs the parts, primary first. This method
    // does not cache the pair.
    override fun get(): Any {
        val first = (primary as ValueProvider).get() as ProvidedPart
        val second = (secondary as ValueProvider).get() as ProvidedPart
        return PartPair(first, second)
    }

    // Answers an authentication challenge by resending the request with a Basic Authorization
    // header built from the login pair in primary. Returning null tells the caller to stop
    // retrying.
    override fun authenticate(route: ConnectionRoute, reply: HttpReply): OutgoingRequest? {
        (secondary as AuthContext).session as ListBackedValue
        // Count this reply and every prior one; give up after the third attempt
        var count = 1
        // Example: a reply whose chain holds two prior replies gives count 3, so null is returned
        // and no further request is built.
        var prior = reply.priorReply
        while (prior != null) {
            count++
            prior = prior.priorReply
        }
        if (count >= 3) return null
        val login = primary as LoginPair
        // The credential is user, a colon, then password, encoded as UTF-8 and then base64. A
        // colon inside the user name would end up inside the encoded user part.
        val credential = StringBuilder(login.user).append(':').append(login.password).toString()
        val header = "Basic " + ByteBlock(Objects.requireNonNull(credential.toByteArray(StandardCharsets.UTF_8))).base64()
        // The Authorization header is set on a builder derived from the request that drew this
        // reply.
        val builder = reply.request.newBuilder()
        builder.header("Authorization", header)
        return OutgoingRequest(builder)
    }

    // Computes AES-CMAC over data using the key and provider from the kind-15 constructor, then
    // truncates the result to outputLength. AES-CMAC yields 16 bytes, which is why larger lengths
    // are rejected.
    override fun compute(outputLength: Int, data: ByteArray): ByteArray {
        if (outputLength > 16) {
            throw InvalidAlgorithmParameterException("outputLength must not be larger than 16")
        }
        // A new Mac is created and initialized on every call, so no state carries over between
        // calls.
        val mac = Mac.getInstance("AESCMAC", secondary as Provider)
        mac.init(primary as SecretKeySpec)
        val result = mac.doFinal(data)
        if (outputLength == result.size) {
            return result
        }
        // Example: an outputLength of 8 keeps the first 8 of the 16 bytes, and 0 gives an empty
        // array. A negative length makes Arrays.copyOf throw NegativeArraySizeException.
        return Arrays.copyOf(result, outputLength)
    }

    // Parses a WebVTT byte range into cues and delivers them. It checks the header line and skips
    // the rest of the header block. Then it reads blocks, each ending at a blank line, as notes,
    // style blocks or cues, and delivers all collected cues once input runs out. The kind-26
    // constructor supplies the reader and style parser.
    override fun parse(bytes: ByteArray, offset: Int, length: Int, output: CueOutput) {
        val input = primary as ByteReader
        // Setting the limit to offset + length makes reading stop at the end of the given range
        // rather than at the end of the array.
        input.reset(offset + length, bytes)
        input.setPosition(offset)
        val styles = ArrayList<CueCssStyle>()
        try {
            val headerStart = input.position
            val header = input.readLine(StandardCharsets.UTF_8)
            // The header line must start with WEBVTT. On a mismatch the position is rewound, so
            // the error message quotes the first line as read.
            if (header == null || !header.startsWith("WEBVTT")) {
                input.setPosition(headerStart)
                throw ParseFailure.malformed(null, "Expected WEBVTT. Got " + input.readLine(StandardCharsets.UTF_8).toString())
            }
        } catch (e: ParseFailure) {
            // The malformed-input failure is rethrown wrapped in IllegalArgumentException.
            throw IllegalArgumentException(e)
        }
        // Skips the remaining header lines, up to and including the first empty line.
        while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {
        }
        val cues = ArrayList<CueInfo>()
        while (true) {
            // 0 = end of input, 1 = comment, 2 = style block, 3 = cue
            var blockType = -1
            var blockStart = 0
            while (blockType == -1) {
                blockStart = input.position
                val line = input.readLine(StandardCharsets.UTF_8)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinds to the block's first line so each branch can read that line itself.
            input.setPosition(blockStart)
            if (blockType == 0) {
                // Reaching end of input delivers every cue collected so far in one list.
                SubtitleOutputs.deliver(ListBackedValue(cues), output)
                return
            }
            if (blockType == 1) {
                // A NOTE block is skipped through its terminating blank line, and nothing in it is
                // kept.
                while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {
                }
                continue
            }
            if (blockType == 2) {
                // Style blocks are accepted only before the first cue. A later one is rejected and
                // parsing stops.
                if (!cues.isEmpty()) {
                    DiagnosticHelper.rejectArgument("A style block was found after the first cue.")
                    return
                }
                // Consumes the STYLE line, so style parsing starts on the next line.
                input.readLine(StandardCharsets.UTF_8)
                val styleParser = secondary as CueStyleParser
                val tokenBuilder = styleParser.tokenBuilder
                // The token builder belongs to the shared style parser and is reused across
                // blocks, so it is cleared before use.
                tokenBuilder.setLength(0)
                val styleStart = input.position
                // Finds the end of the block. The style reader is then limited to the bytes from
                // styleStart to just past the blank line.
                while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {
                }
                val styleInput = styleParser.styleInput
                styleInput.reset(input.position, input.data)
                styleInput.setPosition(styleStart)
                val blockStyles = ArrayList<CueCssStyle>()
                while (true) {
                    CueStyleParser.skipWhitespaceAndComments(styleInput)
                    var selector: String? = null
                    // Every rule must begin with ::cue; anything else ends rule parsing for this
                    // block. For example, "::cue(c) {" yields selector "c", while "::cue {" yields
                    // the empty selector.
                    if (styleInput.bytesLeft() >= 5 && "::cue" == styleInput.readString(5, StandardCharsets.UTF_8)) {
                        val selectorStart = styleInput.position
                        val token = CueStyleParser.parseNextToken(styleInput, tokenBuilder)
                        if (token != null) {
                            if ("{" == token) {
                                // For a bare ::cue, the reader steps back before the brace, so the
                                // check below reads the brace again.
                                styleInput.setPosition(selectorStart)
                                selector = ""
                            } else {
                                if ("(" == token) {
                                    // Read up to the closing parenthesis
                                    var position = styleInput.position
                                    val limit = styleInput.limit
                                    var closed = false
                                    while (position < limit && !closed) {
                                        // Scans raw bytes for the closing parenthesis, and
                                        // position-- then steps back onto it. The selector text
                                        // therefore excludes the parenthesis and is trimmed of
                                        // spaces and control characters.
                                        closed = styleInput.data[position].toInt().toChar() == ')'
                                        position++
                                    }
                                    position--
                                    selector = styleInput.readString(position - styleInput.position, StandardCharsets.UTF_8)
                                        .trim { it <= ' ' }
                                }
                                // A closing parenthesis must follow the selector text, otherwise
                                // the rule is dropped.
                                if (")" != CueStyleParser.parseNextToken(styleInput, tokenBuilder)) {
                                    selector = null
                                }
                            }
                        }
                    }
                    // A missing selector or a missing opening brace stops rule parsing for this
                    // block. Rules already completed in the block are still kept.
                    if (selector == null || "{" != CueStyleParser.parseNextToken(styleInput, tokenBuilder)) {
                        break
                    }
                    // Each rule starts from a fresh style. A value of -1 marks an attribute as
                    // unset, which is distinct from explicit values such as 1 for underline.
                    val style = CueCssStyle()
                    style.targetId = ""
                    style.targetTag = ""
                    style.targetClasses = Collections.emptySet()
                    style.targetVoice = ""
                    style.fontFamily = null
                    style.hasFontColor = false
                    style.hasBackgroundColor = false
                    style.underline = -1
                    style.bold = -1
                    style.italic = -1
                    style.fontSizeUnit = -1
                    style.rubyPosition = -1
                    style.combineUpright = false
                    var target: String = selector
                    if (target.isNotEmpty()) {
                        // A bracketed suffix is matched against VOICE_PATTERN. On a match, group 1
                        // becomes the target voice. Either way, the suffix is cut off before the
                        // tag, id and classes are read.
                        val voiceStart = target.indexOf('[')
                        if (voiceStart != -1) {
                            val matcher = CueStyleParser.VOICE_PATTERN.matcher(target.substring(voiceStart))
                            if (matcher.matches()) {
                                val voice: String = matcher.group(1)
                                style.targetVoice = voice
                            }
                            target = target.substring(0, voiceStart)
                        }
                        // Example: "c#id.a.b" gives tag c, id "id" and classes {a, b}. Without a
                        // '#', the whole first part becomes the tag.
                        val parts = target.split(Regex("\\.")).toTypedArray()
                        val tagAndId = parts[0]
                        val hashIndex = tagAndId.indexOf('#')
                        if (hashIndex != -1) {
                            style.targetTag = tagAndId.substring(0, hashIndex)
                            style.targetId = tagAndId.substring(hashIndex + 1)
                        } else {
                            style.targetTag = tagAndId
                        }
                        if (parts.size > 1) {
                            style.targetClasses = HashSet(Arrays.asList(*Arrays.copyOfRange(parts, 1, parts.size)))
                        }
                    }
                    // Reads declarations until a closing brace or end of input. Before each
                    // declaration, the next token is peeked and the position restored if it is not
                    // the end.
                    var blockEnded = false
                    var token: String? = null
                    while (!blockEnded) {
                        val mark = styleInput.position
                        token = CueStyleParser.parseNextToken(styleInput, tokenBuilder)
                        blockEnded = token == null || "}" == token
                        if (!blockEnded) {
                            styleInput.setPosition(mark)
                            CueStyleParser.skipWhitespaceAndComments(styleInput)
                            val property = CueStyleParser.parseIdentifier(styleInput, tokenBuilder)
                            // Only a non-empty property name followed by ':' leads to a value
                            // being read. Otherwise this pass applies nothing.
                            if (property.isNotEmpty() && ":" == CueStyleParser.parseNextToken(styleInput, tokenBuilder)) {
                                CueStyleParser.skipWhitespaceAndComments(styleInput)
                                // Collect the value up to the next ';' or '}'
                                val valueBuilder = StringBuilder()
                                var valueEnded = false
                                while (!valueEnded) {
                                    val valueMark = styleInput.position
                                    // Value tokens are joined without separators until ';' or '}',
                                    // and the reader steps back before that terminator. Running
                                    // out of input leaves the value null.
                                    val part = CueStyleParser.parseNextToken(styleInput, tokenBuilder) ?: break
                                    if ("}" != part && ";" != part) {
                                        valueBuilder.append(part)
                                    } else {
                                        styleInput.setPosition(valueMark)
                                        valueEnded = true
                                    }
                                }
                                val value: String? = if (valueEnded) valueBuilder.toString() else null
                                if (value != null && value.isNotEmpty()) {
                                    val endMark = styleInput.position
                                    // A declaration must end with ';', which is consumed, or with
                                    // '}', which is stepped back so the outer loop ends the rule.
                                    // Any other terminator discards the declaration.
                                    val terminator = CueStyleParser.parseNextToken(styleInput, tokenBuilder)
                                    var accepted = true
                                    if (";" != terminator) {
                                        if ("}" != terminator) {
                                            accepted = false
                                        } else {
                                            styleInput.setPosition(endMark)
                                        }
                                    }
                                    if (accepted) {
                                        when (property) {
                                            "color" -> {
                                                style.fontColor = CssColors.parse(value, true)
                                                style.hasFontColor = true
                                            }
                                            "background-color" -> {
                                                style.backgroundColor = CssColors.parse(value, true)
                                                style.hasBackgroundColor = true
                                            }
                                            "ruby-position" -> {
                                                if ("over" == value) {
                                                    style.rubyPosition = 1
                                                } else if ("under" == value) {
                                                    style.rubyPosition = 2
                                                }
                                            }
                                            "text-combine-upright" -> {
                                                // Example: "all" and "digits 2" both set
                                                // combine-upright to true. Any other value sets it
                                                // to false.
                                                style.combineUpright = "all" == value || value.startsWith("digits")
                                            }
                                            "text-decoration" -> {
                                                if ("underline" == value) {
                                                    style.underline = 1
                                                }
                                            }
                                            "font-family" -> {
                                                style.fontFamily = TextCase.toLowerAscii(value)
                                            }
                                            "font-weight" -> {
                                                if ("bold" == value) {
                                                    style.bold = 1
                                                }
                                            }
                                            "font-style" -> {
                                                if ("italic" == value) {
                                                    style.italic = 1
                                                }
                                            }
                                            "font-size" -> {
                                                // Group 1 is parsed as the float size, and group 2
                                                // selects the unit code: px is 1, em is 2 and % is
                                                // 3. A value that does not match only logs a
                                                // warning.
                                                val matcher = CueStyleParser.FONT_SIZE_PATTERN.matcher(TextCase.toLowerAscii(value))
                                                if (!matcher.matches()) {
                                                    MediaLog.warn(
                                                        StringBuilder(value.length + 22).append("Invalid font-size: '")
                                                            .append(value).append("'.").toString()
                                                    )
                                                } else {
                                                    val unit: String = matcher.group(2)
                                                    when (unit) {
                                                        "px" -> {
                                                            style.fontSizeUnit = 1
                                                            style.fontSize = matcher.group(1).toFloat()
                                                        }
                                                        "em" -> {
                                                            style.fontSizeUnit = 2
                                                            style.fontSize = matcher.group(1).toFloat()
                                                        }
                                                        "%" -> {
                                                            style.fontSizeUnit = 3
                                                            style.fontSize = matcher.group(1).toFloat()
                                                        }
                                                        else -> {
                                                            Failures.illegalState()
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A rule is kept only when its declarations ended with a closing brace, so a
                    // rule cut off by end of input is dropped.
                    if ("}" == token) {
                        blockStyles.add(style)
                    }
                }
                // Styles accumulate across all STYLE blocks and are passed to every cue parsed
                // afterwards.
                styles.addAll(blockStyles)
                continue
            }
            // A cue starts either with the timing line, or with an identifier line followed by the
            // timing line. In the second case, the trimmed identifier is parseCue's first
            // argument.
            val firstLine = input.readLine(StandardCharsets.UTF_8)
            var cue: CueInfo? = null
            if (firstLine != null) {
                val headerPattern = CueBlockParser.CUE_HEADER
                val matcher = headerPattern.matcher(firstLine)
                if (matcher.matches()) {
                    cue = CueBlockParser.parseCue(null, matcher, input, styles)
                } else {
                    val secondLine = input.readLine(StandardCharsets.UTF_8)
                    if (secondLine != null) {
                        val secondMatcher = headerPattern.matcher(secondLine)
                        if (secondMatcher.matches()) {
                            cue = CueBlockParser.parseCue(firstLine.trim { it <= ' ' }, secondMatcher, input, styles)
                        }
                    }
                }
            }
            // A block that matches neither shape produces no cue and is not reported.
            if (cue != null) {
                cues.add(cue)
            }
        }
    }

    // Resolves a string resource by name in the package captured by the Context constructor.
    // getIdentifier returns 0 when no such resource exists, and that becomes null.
    fun getString(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val id = resources.getIdentifier(name, "string", packageName)
        return if (id == 0) null else {
            resources.getString(id)
        }
    }

    // Reads the indeterminate and progress drawables from the styled attributes and tiles any
    // bitmaps inside them. Indexes 0 and 1 follow the order of progressAttrs.
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val seekBar = primary as AbsSeekBar
        val styled = TypedValueHolder.obtain(seekBar.context, attrs, progressAttrs, defStyleAttr)
        var indeterminate = styled.getDrawableIfKnown(0)
        if (indeterminate != null) {
            // Each animation frame is tiled with clipping and set to level 10000, the maximum
            // drawable level, so the clip shows the full frame. The one-shot flag and the frame
            // durations are copied over.
            if (indeterminate is AnimationDrawable) {
                val numberOfFrames = indeterminate.numberOfFrames
                val tiled = AnimationDrawable()
                tiled.isOneShot = indeterminate.isOneShot
                for (index in 0 until numberOfFrames) {
                    val frame = tileify(indeterminate.getFrame(index), true)
                    frame!!.setLevel(10000)
                    tiled.addFrame(frame, indeterminate.getDuration(index))
                }
                tiled.setLevel(10000)
                indeterminate = tiled
            }
            seekBar.indeterminateDrawable = indeterminate
        }
        val progressDrawable = styled.getDrawableIfKnown(1)
        if (progressDrawable != null) {
            seekBar.progressDrawable = tileify(progressDrawable, false)
        }
        // Recycling releases the styled attributes once both drawables are read, so styled must
        // not be used afterwards.
        styled.recycle()
    }

    // Routes a named event to one of two receivers. Params whose "_o" value is "clx" go to the
    // recorder in primary, and all others go to the breadcrumb receiver in secondary. A bundle
    // without a name is dropped, and missing params become an empty bundle.
    fun dispatchEvent(bundle: Bundle) {
        Objects.toString(bundle)
        Log.isLoggable("FirebaseCrashlytics", 2)
        val name = bundle.getString("name")
        if (name != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: AnalyticsEventReceiver? = if ("clx" == params.getString("_o")) {
                primary as DescriptionRecorder?
            } else {
                secondary as BreadcrumbReceiver?
            }
            // A null receiver slot drops the event without an error.
            receiver?.onEvent(params, name)
        }
    }

    // Handles completion of a task that yields a ReviewInfo. On success with a live activity, the
    // activity and ReviewInfo are passed to the object in secondary, and a kind-10 listener is
    // attached to the task it returns. A failed task, or an exception while doing this, shows the
    // fallback rating screen.
    override fun onComplete(task: Task<Any?>) {
        val activity = primary as Activity
        if (task.isSuccessful) {
            // If the activity is no longer alive, handling ends with nothing shown.
            if (!ActivityChecks.isAlive(activity)) {
                return
            }
            try {
                val reviewInfo = task.result as ReviewInfo
                (secondary as com.google.android.play.core.review.b).a(activity, reviewInfo)
                    .addOnCompleteListener(KindedListener(10.toByte()))
                return
            } catch (e: Exception) {
                e.message
                RateActivity.showFallback(activity, "value_moment")
                return
            }
        }
        val exception = task.exception
        exception?.message
        RateActivity.showFallback(activity, "value_moment")
    }

    override fun onSuccess(anything: Any?): Any? {
        throw ClassCastException()
    }

    // Logs the adapter class and the error fields, then notifies the listener in primary three
    // times, from the detailed form down to the bare code. A RemoteException from any notification
    // skips the remaining ones and is reported.
    override fun onAdLoadFailed(error: AdLoadError) {
        try {
            val adapterName = (secondary as MediationAdapter).javaClass.canonicalName
            val code = error.code
            val message = error.message
            val domain = error.domain
            // 41, 17 and 16 are the lengths of the three fixed text pieces. Adding the lengths of
            // the four values sizes the builder for the full message.
            val capacity = adapterName.toString().length + 41 + code.toString().length + 17 +
                message.toString().length + 16 + domain.toString().length
            AdsLogger.error(
                StringBuilder(capacity).append(adapterName).append("failed to load mediation ad: ErrorCode = ")
                    .append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ")
                    .append(domain).toString()
            )
            val listener = primary as MediationListenerProxy
            listener.onFailedWithDetails(error.toDetails())
            listener.onFailedWithMessage(code, message)
            listener.onFailedWithCode(code)
        } catch (e: RemoteException) {
            AdsLogger.reportRemoteFailure()
        }
    }

    // Status 0 delivers the typeface to the callback through the executor. Any other status is
    // delivered as an int through a different task. Both run on the executor in secondary, never
    // inline.
    fun onTypefaceResult(outcome: TypefaceResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as FontCallback
        val status = outcome.status
        if (status == 0) {
            val typeface = outcome.typeface
            executor.execute(KindedTask(callback, typeface, 6.toByte()))
            return
        }
        executor.execute(KindedIntTask(callback, status, 1.toByte()))
    }

    // Upgrades or downgrades the WorkManager Room schema. It first looks for a chain of registered
    // migrations from oldVersion to newVersion, runs them, then validates the schema and writes
    // the identity. If no chain exists, it may drop and recreate every table. Otherwise it fails.
    fun onUpgrade(db: SqlDatabase, oldVersion: Int, newVersion: Int) {
        val delegate = secondary as DatabaseDelegate?
        val config = primary as DatabaseConfig?
        var index = 0
        if (config != null) {
            val container = config.migrationContainer as DatabaseDelegate?
            val migrations: List<*>?
            if (oldVersion != newVersion) {
                // Greedy path search: from each version, pick the farthest registered target that
                // does not pass newVersion, and give up if a version has no usable step. Example:
                // upgrading 1 to 4 with migrations 1→2, 1→3 and 3→4 picks 1→3, then 3→4.
                val upgrade = newVersion > oldVersion
                val path = ArrayList<Any?>()
                var pathFound = true
                var start = oldVersion
                while (if (upgrade) start < newVersion else start > newVersion) {
                    @Suppress("UNCHECKED_CAST")
                    val targets = (container!!.payload as HashMap<Int, TreeMap<Int, Any?>>)[start]
                    if (targets != null) {
                        // Descending keys when upgrading and ascending keys when downgrading both
                        // put the farthest target first.
                        val keys: Set<Int> = if (upgrade) targets.descendingKeySet() else targets.keys
                        var stepped = false
                        for (target in keys) {
                            if (if (upgrade) target <= newVersion && target > start else target >= newVersion && target < start) {
                                path.add(targets[target])
                                stepped = true
                                start = target
                                break
                            }
                        }
                        if (stepped) {
                            continue
                        }
                    }
                    pathFound = false
                    break
                }
                // A missing step makes migrations null, which skips straight to the destructive
                // fallback check.
                migrations = if (pathFound) path else null
            } else {
                // Equal versions give an empty list, so only trigger cleanup, validation and the
                // identity write run.
                migrations = Collections.emptyList<Any>()
            }
            if (migrations != null) {
                val triggers = ArrayList<String>()
                // Lists every trigger, then drops only those named with the room_fts_content_sync_
                // prefix before any migration runs. The cursor is closed even if reading fails.
                val cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0))
                    }
                } finally {
                    cursor.close()
                }
                val size = triggers.size
                while (index < size) {
                    val trigger = triggers[index]
                    index++
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + trigger)
                    }
                }
                for (migration in migrations) {
                    (migration as SchemaMigration).migrate(db)
                }
                // A failed validation raises an error naming what the migration missed, and the
                // identity row is not written.
                val validation = DatabaseDelegate.validateSchema(db)
                if (validation.isValid) {
                    updateIdentity(db)
                    return
                }
                MigrationErrors.fail(validation.message, "Migration didn't properly handle: ")
                return
            }
        }
        // Destructive fallback is allowed for a downgrade when allowDestructiveDowngrade is set,
        // or for any version change when requireMigration is false. A null config goes straight to
        // the error.
        val currentConfig = primary as DatabaseConfig?
        // Fall back to recreating the schema when a migration is not required
        if (currentConfig != null &&
            ((oldVersion > newVersion && currentConfig.allowDestructiveDowngrade) || !currentConfig.requireMigration)
        ) {
            // Drops each table by name so that createAllTables can rebuild them empty. Any rows in
            // these tables are lost.
            db.execSQL("DROP TABLE IF EXISTS `Dependency`")
            db.execSQL("DROP TABLE IF EXISTS `WorkSpec`")
            db.execSQL("DROP TABLE IF EXISTS `WorkTag`")
            db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`")
            db.execSQL("DROP TABLE IF EXISTS `WorkName`")
            db.execSQL("DROP TABLE IF EXISTS `WorkProgress`")
            db.execSQL("DROP TABLE IF EXISTS `Preference`")
            val database: WorkDatabase = delegate!!.payload as WorkDatabase_Impl
            val callbacks = database.g
            if (callbacks != null) {
                val size = callbacks.size
                while (index < size) {
                    database.g[index] as DatabaseCallback
                    index++
                }
            }
            DatabaseDelegate.createAllTables(db)
            return
        }
        // Reached when no migration chain ran and destructive fallback is not permitted.
        StateErrors.fail(
            SupportUtils.joinVersions(
                "A migration from ", oldVersion, " to ", newVersion,
                " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
            )
        )
    }

    // Rebuilds a drawable so its bitmaps tile. Layer drawables are copied layer by layer, clipping
    // only the progress and secondaryProgress layers. Bitmaps become rounded ShapeDrawables with a
    // repeating shader. Any other drawable, and null, is returned unchanged.
    fun tileify(drawable: Drawable?, clip: Boolean): Drawable? {
        if (drawable is LayerDrawable) {
            val numberOfLayers = drawable.numberOfLayers
            val outDrawables = arrayOfNulls<Drawable>(numberOfLayers)
            for (i in 0 until numberOfLayers) {
                val id = drawable.getId(i)
                outDrawables[i] = tileify(
                    drawable.getDrawable(i),
                    id == android.R.id.progress || id == android.R.id.secondaryProgress
                )
            }
            val newBackground = LayerDrawable(outDrawables)
            // Each layer's id, gravity, size and insets are copied, so the rebuilt stack lays out
            // like the source.
            for (i in 0 until numberOfLayers) {
                newBackground.setId(i, drawable.getId(i))
                newBackground.setLayerGravity(i, drawable.getLayerGravity(i))
                newBackground.setLayerWidth(i, drawable.getLayerWidth(i))
                newBackground.setLayerHeight(i, drawable.getLayerHeight(i))
                newBackground.setLayerInsetLeft(i, drawable.getLayerInsetLeft(i))
                newBackground.setLayerInsetRight(i, drawable.getLayerInsetRight(i))
                newBackground.setLayerInsetTop(i, drawable.getLayerInsetTop(i))
                newBackground.setLayerInsetBottom(i, drawable.getLayerInsetBottom(i))
                newBackground.setLayerInsetStart(i, drawable.getLayerInsetStart(i))
                newBackground.setLayerInsetEnd(i, drawable.getLayerInsetEnd(i))
            }
            return newBackground
        }
        if (drawable is BitmapDrawable) {
            val tileBitmap = drawable.bitmap
            // Only the first bitmap seen is stored in secondary; later bitmaps do not replace it.
            if ((secondary as Bitmap?) == null) secondary = tileBitmap

            // All eight radii, an x and y value for each of the four corners, are 5 pixels.
            val cornerRadius = 5f
            val roundRectShape = RoundRectShape(
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                ), null, null
            )

            val shapeDrawable = ShapeDrawable(
                roundRectShape
            )

            // REPEAT horizontally tiles the bitmap across the width, while CLAMP vertically
            // repeats its edge rows below the bitmap's height.
            val bitmapShader = BitmapShader(
                tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP
            )

            shapeDrawable.paint.setShader(bitmapShader)
            // Carrying over the source drawable's color filter keeps any tint applied.
            shapeDrawable.paint.setColorFilter(drawable.paint.colorFilter)
            // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the clip
            // reveals the drawable from the left as its level rises.
            return if (clip) ClipDrawable(shapeDrawable, 3, 1) else shapeDrawable
        }
        return drawable
    }

    // Stores the schema identity hash in room_master_table under row id 42. INSERT OR REPLACE
    // keeps that one row current across repeated calls.
    fun updateIdentity(db: SqlDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
    }

    // Kind 0 builds a description of the key strength and equivalence settings. Kind 22 prints the
    // two insets. Every other kind falls back to the default Object string.
    override fun toString(): String {
        return when (kind.toInt()) {
            0 -> {
                val recorder = DescriptionRecorder(MultiRoleHolder::class.java.simpleName)
                val strength = primary as StrengthSetting?
                if (strength != null) {
                    // Scans for the first uppercase letter, and only then copies the text into a
                    // char array. An all-lowercase string is therefore kept without copying.
                    // Example: WEAK becomes weak, because xor 0x20 maps A-Z onto a-z.
                    var text = strength.toString()
                    // Lower-case ASCII letters only
                    val length = text.length
                    var index = 0
                    while (index < length) {
                        val first = text[index]
                        if (first < 'A' || first > 'Z') {
                            index++
                            continue
                        }
                        val chars = text.toCharArray()
                        while (index < length) {
                            val ch = chars[index]
                            if (ch >= 'A' && ch <= 'Z') {
                                chars[index] = (ch.code xor 0x20).toChar()
                            }
                            index++
                        }
                        text = String(chars)
                        break
                    }
                    // Each entry is linked after the current tail, and the tail then moves to it,
                    // keeping entries in insertion order.
                    val node = TypedValueHolder(9.toByte(), false)
                    (recorder.tail as TypedValueHolder).next = node
                    recorder.tail = node
                    node.value = text
                    node.name = "keyStrength"
                }
                if ((secondary as EquivalenceSetting?) != null) {
                    val node = TypedValueHolder(9.toByte(), false)
                    (recorder.tail as TypedValueHolder).next = node
                    recorder.tail = node
                    // The equivalence entry stores only its label as the value and sets no name.
                    node.value = "keyEquivalence"
                }
                recorder.toString()
            }
            // Example output has the form Bounds{lower=L upper=U}, where L and U are each
            // CompatInsets' own string.
            22 -> "Bounds{lower=" + (primary as CompatInsets?) + " upper=" + (secondary as CompatInsets?) + "}"
            else -> super.toString()
        }
    }

    // Resolves the extension constructor and builds an extractor from args. It returns null when
    // the class is missing, which is remembered in the flag, or when construction fails. Any other
    // resolution error is rethrown as a RuntimeException.
    fun newExtractor(vararg args: Any?): StreamExtractor? {
        val disabled = secondary as AtomicBoolean
        var extensionConstructor: Constructor<*>? = null
        // Locking on the flag makes the check, the resolution and the flag update one step across
        // threads.
        synchronized(disabled) {
            if (!disabled.get()) {
                try {
                    extensionConstructor = (primary as ConstructorSource).resolveConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        val found = extensionConstructor ?: return null
        try {
            // Any exception from the constructor, such as a wrong argument count or type, is
            // logged and yields null.
            return found.newInstance(*args) as StreamExtractor
        } catch (e: Exception) {
            DiagnosticHelper.logError("Unexpected error creating extractor", e)
            return null
        }
    }

    // Indexes the group under the decimal string of each command's code, overwriting any earlier
    // group for that code. primary must be the map created by the kind-27 constructor.
    fun registerGroup(group: CommandGroup) {
        val commands = group.commands
        val size = commands.size
        var index = 0
        while (index < size) {
            val command = commands[index]
            index++
            val key = Integer.valueOf((command as Command).code).toString()
            @Suppress("UNCHECKED_CAST")
            (primary as HashMap<String, Any>)[key] = group
        }
    }

    // Only CommandInvocation values are evaluated; any other value is returned unchanged. The
    // group registered for commandId evaluates the invocation, and unknown ids fall back to the
    // kind-6 group in secondary.
    fun dispatch(scope: EvalScope, value: ScriptValue): ScriptValue {
        ScriptGuard.checkNotNull(scope)
        if (value is CommandInvocation) {
            val arguments = value.arguments
            val commandId = value.commandId
            @Suppress("UNCHECKED_CAST")
            val groups = primary as HashMap<String, CommandGroup>
            return (if (groups.containsKey(commandId)) groups[commandId] as CommandGroup else secondary as CommandGroup)
                .evaluate(commandId, scope, arguments)
        }
        return value
    }

    // Logs the URL and the error, then completes the result in secondary with null, so the failure
    // reaches that holder only as a null value.
    override fun onLoadFailed(error: LoadError) {
        val url = primary as String?
        val description = error.toString()
        // 21 is the combined length of "Failed to load URL: " and the newline, and is used to size
        // the message builder.
        val urlLength = url.toString().length
        val descriptionLength = description.length
        val message = StringJoins.appendAll(
            StringBuilder(urlLength + 21 + descriptionLength),
            "Failed to load URL: ", url, "\n", description
        )
        AdsLogger.warn(message)
        (secondary as SettableResult).set(null)
    }

    companion object {
        /**
         * The attribute order fixes the indexes that loadFromAttributes reads: 0 is the
         * indeterminate drawable and 1 is the progress drawable.
         */
        @JvmField
        val progressAttrs = intArrayOf(android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable)

        /**
         * Deletes the database file and its companion journal files, unless the path is ":memory:"
         * in any letter case or is blank. Errors during deletion are ignored.
         */
        @JvmStatic
        fun clearDatabaseFile(path: String) {
            if (!path.equals(":memory:", ignoreCase = true) && path.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    SQLiteDatabase.deleteDatabase(File(path))
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
