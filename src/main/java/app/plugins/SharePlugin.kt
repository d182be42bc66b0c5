/*
 * Bundles several unrelated roles behind one type: the constructor fixes an integer kind, and each
 * role keeps its state in five untyped slots that its methods cast back to the expected types. The
 * sharing role copies files into a cache subdirectory, turns them into content URIs and launches a
 * chooser. The cipher-algorithm role compares saved and requested algorithm pairs and builds
 * ciphers from them. Other roles include migration callbacks, a capture pipeline that is wired in
 * its constructor and released in close, and a message channel drained in batches. A method called
 * on an instance of a different kind reads slots holding other types, so callers must pair each
 * method with the constructor of its role.
 */
package app.plugins

import A.A_2
import A.B_2
import A.G_2
import A.N_2

import D.G0_2
import D.I_2
import D.N0_2
import D.u0_2
import D.v0_2
import D.x_2
import D.y_2

import J.d1_2
import J.f0_2
import J.m0_2
import J.n0_2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.Surface

import com.google.android.gms.location.LocationRequest

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.concurrent.Executor

import javax.crypto.Cipher

import kotlinx.coroutines.channels.Channel

import w.q0_2

import x.e0
import x.t0_2
import x.w0_2

import z.w_2

/**
 * Multi-role component: [kind] selects the role and the five slots hold that role's state.
 */
class SharePlugin : J3.j_2 {

    /**
     * Set once by the constructor. The callbacks b and e branch only on 2 versus every other
     * value. The other methods assume the kind that matches their slots without checking it.
     */
    @JvmField
    val kind: Int

    /**
     * In the share role this is the application context. In the algorithm role it is the saved key
     * algorithm. In the channel role closeWithError invokes it as a function taking the leftover
     * list. In the capture role it is the option holder.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds an optional Activity in the share role, which is null after construction. In the
     * algorithm role it is the saved storage algorithm. In the channel role processMessages hands
     * pending batches to it.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the requested key algorithm in the algorithm role, which is compared by identity with
     * first. It is the capture node in the capture role and the manager with the one-shot flag in
     * the share role.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds the requested storage algorithm in the algorithm role and the message channel in the
     * channel role. For the callback roles it is the callback that b and e report to.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Holds the options passed to every cipher factory in the algorithm role, the pending deque in
     * the channel role, and the storage object in the callback roles.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * Leaves all five slots null. buildOutputConfig and buildAudioSettings read the slots, so
     * callers assign them through the public fields before calling either builder.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Used for the callback roles. In kind 2, b reads first, second and third as encrypted
     * preferences, plain preferences and a B1.c_2. In other kinds it reads them as a Cipher, a map
     * of values and target preferences.
     */
    constructor(storage: J3.f, first: Any?, second: Any?, third: Any?, callback: J3.j_2, kind: Int) {
        this.kind = kind
        fifth = storage
        this.first = first
        this.second = second
        this.third = third
        fourth = callback
    }

    /**
     * Share role. second stays null, so share and getShareDirectory use the context in first until
     * an Activity is stored in second.
     */
    constructor(context: Context, manager: V3.b_2) {
        kind = 8
        first = context
        second = null
        third = manager
        // Lazily resolved file provider authority.
        fourth = lazy(y_2(this, 2))
        // Lazily resolved extra flags for the chooser's pending intent.
        fifth = lazy(Q.a_2(1))
    }

    /**
     * Algorithm role. first and second receive the pair the data was last written with, and third
     * and fourth the pair requested now after SDK checks. requiresMigration and isKeyCipherChanged
     * compare these pairs.
     */
    constructor(preferences: B1.c_2, keyCipherAlgorithm: String, storageCipherAlgorithm: String, options: J3.g_2) {
        kind = 4
        val legacyPreferences = preferences.j as SharedPreferences
        fifth = options
        val currentPreferences = preferences.i as SharedPreferences
        // Each name is read from the current store first and from the legacy store only when null.
        // The two keys are resolved independently, so one name can come from each store.
        var savedKeyAlgorithm = currentPreferences.getString("FlutterSecureSAlgorithmKey", null)
        if (savedKeyAlgorithm == null) {
            savedKeyAlgorithm = legacyPreferences.getString("FlutterSecureSAlgorithmKey", null)
        }
        var savedStorageAlgorithm = currentPreferences.getString("FlutterSecureSAlgorithmStorage", null)
        if (savedStorageAlgorithm == null) {
            savedStorageAlgorithm = legacyPreferences.getString("FlutterSecureSAlgorithmStorage", null)
        }
        // Defaults used when a requested name is the biometric marker. They also serve as the
        // baseline for the SDK checks below.
        var storageAlgorithm = K3.f.AES_GCM_NoPadding
        var keyAlgorithm = K3.b_2.AES_GCM_NoPadding
        val fallbackStorageAlgorithm = K3.f.AES_CBC_PKCS7Padding
        val fallbackKeyAlgorithm = K3.b_2.RSA_ECB_PKCS1Padding
        // Parsing happens only when both names were found. The biometric marker maps to the
        // AES-GCM constants, and any other string goes through valueOf, which throws
        // IllegalArgumentException for an unknown name.
        if (savedKeyAlgorithm != null && savedStorageAlgorithm != null) {
            first = if ("AES_GCM_NoPadding_BIOMETRIC" == savedKeyAlgorithm) keyAlgorithm else K3.b_2.valueOf(savedKeyAlgorithm)
            second = if ("AES_GCM_NoPadding_BIOMETRIC" == savedStorageAlgorithm) storageAlgorithm else K3.f.valueOf(savedStorageAlgorithm)
        } else {
            // With either name missing, the saved pair becomes RSA_ECB_PKCS1Padding and
            // AES_CBC_PKCS7Padding. Requesting AES_GCM_NoPadding for both on a device whose SDK
            // passes the checks then gives first !== third, so requiresMigration returns true.
            first = fallbackKeyAlgorithm
            second = fallbackStorageAlgorithm
        }
        if ("AES_GCM_NoPadding_BIOMETRIC" != storageCipherAlgorithm) {
            storageAlgorithm = K3.f.valueOf(storageCipherAlgorithm)
        }
        // The requested storage algorithm is kept only when its i value is at most SDK_INT. For
        // example, i = 23 on SDK 21 keeps AES_CBC_PKCS7Padding instead.
        val minSdk = storageAlgorithm.i
        val sdk = Build.VERSION.SDK_INT
        // Fall back to the older algorithms where the device is too old for the requested ones.
        fourth = if (minSdk <= sdk) storageAlgorithm else fallbackStorageAlgorithm
        if ("AES_GCM_NoPadding_BIOMETRIC" != keyCipherAlgorithm) {
            keyAlgorithm = K3.b_2.valueOf(keyCipherAlgorithm)
        }
        // The same rule applies to the key algorithm, falling back to RSA_ECB_PKCS1Padding.
        third = if (keyAlgorithm.i <= sdk) keyAlgorithm else fallbackKeyAlgorithm
        // Names are written only when at least one was missing and options.f is false.
        // saveAlgorithms stores the requested pair from third and fourth, not the fallback pair.
        // apply() writes to disk asynchronously.
        if ((savedKeyAlgorithm == null || savedStorageAlgorithm == null) && !options.f) {
            val editor = currentPreferences.edit()
            saveAlgorithms(editor)
            editor.apply()
        }
    }

    /**
     * Creates three P1.a_2 trackers with indices 0, 1 and 2 that share the application context and
     * executor. They go to second, third and fifth, and fourth holds the optional extra tracker.
     */
    constructor(context: Context, executor: x_2) {
        kind = 5
        val firstTracker = P1.a_2(context.applicationContext, executor, 0)
        val secondTracker = P1.a_2(context.applicationContext, executor, 1)
        // The extra tracker exists only below API 28 (P) and is null from API 28 onward.
        val preApi28Tracker: P1.i_2?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val appContext = context.applicationContext
            P1.h_2.a
            preApi28Tracker = P1.i_2(appContext, executor)
        } else {
            preApi28Tracker = null
        }
        val thirdTracker = P1.a_2(context.applicationContext, executor, 2)
        first = context
        second = firstTracker
        third = secondTracker
        fourth = preApi28Tracker
        fifth = thirdTracker
    }

    /**
     * Location role. first holds the context, second the configuration, third a client built from
     * the context, and fourth the request configured below.
     */
    constructor(context: Context, configuration: O3.a_2) {
        kind = 6
        // Created from this while first to fourth are still null.
        fifth = Q3.a_2(this)
        first = context
        second = configuration
        D2.c_2.a
        val apiOptions = p2.b_2.a
        val clientSettings = p2.e_2.b
        val api = B2.d_2.i
        third = B2.d_2(context, api, apiOptions, clientSettings)
        // The request is stored in fourth before its fields are changed. Because it is the same
        // object, the slot sees the values set afterwards.
        val request = LocationRequest.a()
        fourth = request
        D2.j_2.a(100)
        request.h = 100
        request.c(10000L)
        request.j = 5000L
    }

    /**
     * Stores the inputs that createSessionState combines with per-call session data. No work is
     * done at construction.
     */
    constructor(threads: w_2, graphConfig: w.j_2, sessionCallback: N_2?, quirks: t0_2, strictMode: q0_2) {
        kind = 10
        first = threads
        second = graphConfig
        third = sessionCallback
        fourth = quirks
        fifth = strictMode
    }

    /**
     * Channel role. first receives leftovers in closeWithError, and second consumes batches in
     * processMessages.
     */
    constructor(receiver: A.v_2, consumer: A.w_2) {
        kind = 11
        first = receiver
        second = consumer
        third = z.h_2.a(false)
        // Because the channel is unlimited, trySendMessage fails only once it is closed. Elements
        // that are never delivered go to the A.G_2 handler bound to this.
        fourth = Channel<Any?>(Channel.UNLIMITED, onUndeliveredElement = A.G_2(this, 15))
        // Shared by processMessages and closeWithError. Items already moved out of the channel
        // wait here until the consumer takes them.
        fifth = ArrayDeque<Any?>()
    }

    /**
     * Stores both optional cameras and the processor. linkOutputEdge still takes cameras as
     * parameters rather than reading these slots.
     */
    constructor(primaryCamera: J.G_2?, secondaryCamera: J.G_2?, processor: U.e_2) {
        kind = 7
        second = primaryCamera
        third = secondaryCamera
        first = processor
    }

    /**
     * Capture role. The constructor builds a capture node with one or two readers and a processing
     * node, then links them through edge objects. Later close releases the surfaces created here.
     */
    constructor(config: m0_2, size: Size, characteristics: CameraCharacteristics, useWrappedReader: Boolean) {
        kind = 0
        D.d_2.d()
        first = config
        // Construction requires the option unpacker. Without one it throws IllegalStateException,
        // and the message uses the config's toString() when the name option is absent.
        val unpacker = config.e(d1_2.v, null) as o.p_2?
        if (unpacker == null) {
            val fallback = config.toString()
            val message = "Implementation is missing option unpacker for " + (config.e(P.k_2.K, fallback) as String)
            throw IllegalStateException(message)
        }
        // second holds the result built by applying the unpacker to a fresh builder.
        val builder = B_2(1)
        unpacker.a(config, builder)
        second = builder.f()
        val captureNode = I.l_2()
        captureNode.a_3 = null
        captureNode.f_2 = null
        third = captureNode
        val defaultExecutor: N.g_2 = N.h_2.y()
        // The executor comes from the config. N.h_2.y() is used when the config has none.
        val executor = config.e(P.g_2.J_3, defaultExecutor) as Executor
        val processingNode = I.p_2(executor, characteristics)
        fourth = processingNode
        val formats = ArrayList<Int>()
        // A non-zero value requests two outputs (RAW_SENSOR and JPEG). Otherwise one format is used:
        // the explicit one if present, else JPEG_R or RAW_SENSOR when the buffer format says so,
        // else JPEG.
        if ((config.e(n0_2.g, 0) as Int) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            // Example: with no explicit format and a buffer format of RAW_SENSOR, formats is
            // [RAW_SENSOR]. With a null or YUV buffer format it is [JPEG].
            val requestedFormat = config.e(m0_2.R, null) as Int?
            val format: Int
            if (requestedFormat != null) {
                format = requestedFormat
            } else {
                val bufferFormat = config.e(n0_2.f_2, null) as Int?
                format = if (bufferFormat != null && bufferFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (bufferFormat != null && bufferFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        // The readers and surfaces below are sized with this input format, not with the entries
        // chosen for formats.
        val inputFormat = config.s()
        if (config.e(m0_2.T, null) != null) {
            throw ClassCastException()
        }
        val primaryEdge = H0.g_2()
        val secondaryEdge = H0.g_2()
        val nodeInput = I.a_2(size, inputFormat, formats, useWrappedReader, primaryEdge, secondaryEdge)
        fifth = nodeInput
        J0.f.g("CaptureNode does not support recreation yet.", captureNode.e == null && captureNode.b == null)
        captureNode.e = nodeInput
        val captureCallback = u0_2(captureNode, 1)
        // This is true only in the two-output case, where formats holds RAW_SENSOR followed by
        // JPEG.
        val hasSecondaryFormat = formats.size > 1
        val reader: J.q0_2
        val secondaryReader: v0_2?
        val primaryCallback: J.r_2
        val requestHandler: I.i_2
        val secondaryCallback: J.r_2?
        if (!useWrappedReader) {
            val mainReader: v0_2
            // With two formats the primary reader always takes JPEG and the secondary RAW_SENSOR,
            // each holding at most 4 images.
            if (hasSecondaryFormat) {
                mainReader = v0_2(size.width, size.height, ImageFormat.JPEG, 4)
                reader = mainReader
                primaryCallback = N.h_2.h(captureCallback, mainReader.i)
                secondaryReader = v0_2(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                secondaryCallback = N.h_2.h(captureCallback, secondaryReader.i)
            } else {
                // In the single-format path the reader uses inputFormat, whichever entry formats
                // holds.
                mainReader = v0_2(size.width, size.height, inputFormat, 4)
                reader = mainReader
                primaryCallback = N.h_2.h(captureCallback, mainReader.i)
                secondaryCallback = null
                secondaryReader = null
            }
            requestHandler = I.i_2(captureNode, 0)
        } else {
            reader = B1.c_2(N.h_2.j(size.width, size.height, inputFormat, 4))
            captureNode.f_2 = reader
            requestHandler = I.i_2(captureNode, 1)
            primaryCallback = captureCallback
            secondaryCallback = null
            secondaryReader = null
        }
        // The primary callback is always installed. The secondary one is installed only when two
        // formats and a secondary callback both exist, which is the direct-reader two-format case.
        nodeInput.a = primaryCallback
        if (hasSecondaryFormat && secondaryCallback != null) {
            nodeInput.b = secondaryCallback
        }
        // requireNonNull throws NullPointerException if the reader exposes no surface, before any
        // surface is registered on nodeInput.
        val surface: Surface? = reader.surface
        Objects.requireNonNull(surface)
        J0.f.g("The surface is already set.", nodeInput.c == null)
        nodeInput.c = N0_2(surface, size, inputFormat)
        captureNode.b = G0_2(reader)
        reader.a(C3.b_2(captureNode, 4), N.h_2.C())
        // The secondary surface and its listener are set up only in the direct two-format case.
        // The surface is described with inputFormat and the same size as the primary one.
        if (hasSecondaryFormat && secondaryReader != null) {
            val secondarySurface: Surface? = secondaryReader.surface
            J0.f.g("The secondary surface is already set.", nodeInput.d == null)
            nodeInput.d = N0_2(secondarySurface, size, inputFormat)
            captureNode.c = G0_2(secondaryReader)
            secondaryReader.a(C3.b_2(captureNode, 4), N.h_2.C())
        }
        // The primary edge gets the handler chosen above (variant 0 or 1), and the secondary edge
        // always gets variant 2.
        primaryEdge.b = requestHandler
        secondaryEdge.b = I.i_2(captureNode, 2)
        val processingPrimaryEdge = H0.g_2()
        val processingSecondaryEdge = H0.g_2()
        // One processing input is shared by the capture node and the processing node. Its two
        // edges route to processing handlers with variants 0 and 1.
        val processingInput = I.c_2(processingPrimaryEdge, processingSecondaryEdge, inputFormat, formats)
        captureNode.d = processingInput
        processingNode.d = processingInput
        processingPrimaryEdge.b = I.n_2(processingNode, 0)
        processingSecondaryEdge.b = I.n_2(processingNode, 1)
        processingNode.e = Y2.e_2()
        processingNode.f_2 = A_2(processingNode.m)
        processingNode.i = X1.e_2()
        processingNode.g = Y2.e_2()
        processingNode.h = Y2.e_2()
        processingNode.j = X1.e_2()
        // l is always allocated, while k depends on the check below.
        processingNode.l = o2.g_2(3)
        // The extra o2.g_2(4) is set up only for input format YUV_420_888 or when processingNode.n
        // is true.
        if (inputFormat == ImageFormat.YUV_420_888 || processingNode.n) {
            processingNode.k = o2.g_2(4)
        }
    }

    /**
     * Success callback. Kind 2 completes a switch to custom-cipher storage, and other kinds
     * complete the biometric re-encryption. Either branch ends with exactly one call on the
     * callback in fourth.
     */
    override fun b(result: Any?) {
        when (kind) {
            2 -> {
                val callback = fourth as C.k_2
                val preferences = second as SharedPreferences
                val encryptedPreferences = first as L3.b_2
                val storage = fifth as J3.f
                // storage.c is switched to the plain preferences only after s returns. Any
                // exception, including one from J3.f.y after the switch, resets it to the
                // encrypted preferences. The callback still receives b(null), so callers see
                // completion either way.
                try {
                    storage.s(encryptedPreferences, preferences, storage.d)
                    storage.c = preferences
                    Log.i(
                        "FlutterSecureStorage",
                        "Migration completed successfully. Now using custom cipher storage."
                    )
                    J3.f.y(third as B1.c_2)
                    callback.b(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e)
                    storage.c = encryptedPreferences
                    callback.b(null)
                }
            }
            else -> {
                // The cipher is built from the Cipher held in first, and the values in second are
                // written into the preferences in third with it. storage.d changes only when both
                // steps succeed. Otherwise the exception goes to callback.e.
                D1.o_2.u(result)
                val callback = fourth as x_2
                val storage = fifth as J3.f
                try {
                    Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
                    val storageCipher = storage.e.createCurrentStorageCipher(storage.b, first as Cipher?)
                    Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
                    J3.f.e(second as HashMap<*, *>, third as SharedPreferences, storageCipher)
                    storage.d = storageCipher
                    Log.i(
                        "FlutterSecureStorage",
                        "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication."
                    )
                    callback.b(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
                    callback.e(e)
                }
            }
        }
    }

    /**
     * Collects the name of every null slot so that one exception lists them all. For example, null
     * first and fifth give "Missing required properties: surface dynamicRange".
     */
    fun buildOutputConfig(): J.m {
        var missing = if (first == null) " surface" else ""
        if (second == null) {
            missing += " sharedSurfaces"
        }
        if (third == null) {
            missing += " mirrorMode"
        }
        if (fourth == null) {
            missing += " surfaceGroupId"
        }
        if (fifth == null) {
            missing += " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return J.m(first as f0_2, second as List<*>, third as Int, fourth as Int, fifth as I_2)
    }

    /**
     * The settings object is created before validation and discarded if the check fails. -1 marks
     * a missing source or format, and non-positive rates or channel counts are rejected.
     */
    fun buildAudioSettings(): d0.j_2 {
        var missing = ""
        val audioSource = first as Int
        val captureSampleRate = second as Int
        val encodeSampleRate = third as Int
        val channelCount = fourth as Int
        val audioFormat = fifth as Int
        val settings = d0.j_2(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat)
        // Example: captureSampleRate 0 and audioFormat -1 produce "Required settings missing or
        // non-positive: captureSampleRate audioFormat".
        if (audioSource == -1) {
            missing = " audioSource"
        }
        if (captureSampleRate <= 0) {
            missing += " captureSampleRate"
        }
        if (encodeSampleRate <= 0) {
            missing += " encodeSampleRate"
        }
        if (channelCount <= 0) {
            missing += " channelCount"
        }
        if (audioFormat == -1) {
            missing += " audioFormat"
        }
        if (missing.isNotEmpty()) {
            throw IllegalArgumentException("Required settings missing or non-positive:$missing")
        }
        return settings
    }

    /**
     * Failure callback. Kind 2 keeps the encrypted preferences and reports completion with
     * b(null), not an error. Other kinds wrap the error in a new Exception and forward it to
     * callback.e.
     */
    override fun e(error: Exception?) {
        when (kind) {
            2 -> {
                Log.e(
                    "FlutterSecureStorage",
                    "Cipher initialization failed during migration. Using EncryptedSharedPreferences.",
                    error
                )
                (fifth as J3.f).c = first as L3.b_2
                (fourth as C.k_2).b(null)
            }
            else -> {
                Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", error)
                (fourth as x_2).e(Exception("Migration cancelled: Biometric authentication failed", error))
            }
        }
    }

    /**
     * Compares the saved and requested key algorithms by identity. This matches equality because
     * the values are enum constants.
     */
    fun isKeyCipherChanged(): Boolean {
        return first !== third
    }

    /**
     * Releases surfaces in a fixed order: main, then the extra surface, then the secondary one.
     * After each surface's a() call, an I.j_2 with the matching reader and index 0, 1 or 2 is
     * attached to its e through O.g_2 on the N.h_2.C() executor.
     */
    fun close() {
        D.d_2.d()
        val captureNode = third as I.l_2
        val input = captureNode.e as I.a_2
        val mainReader = captureNode.b as G0_2
        val secondaryReader = captureNode.c as G0_2?
        val surface = input.c
        Objects.requireNonNull(surface)
        surface.a()
        O.g_2.e(surface.e).a(I.j_2(mainReader, 0), N.h_2.C())
        val extraSurface = input.e
        if (extraSurface != null) {
            extraSurface.a()
            O.g_2.e(extraSurface.e).a(I.j_2(null, 1), N.h_2.C())
        }
        // The secondary surface is handled only when input.h has more than one element. In the
        // wrapped-reader path input.d was never set, so it is skipped there too.
        if (input.h.size > 1) {
            val secondarySurface = input.d
            if (secondarySurface != null) {
                secondarySurface.a()
                O.g_2.e(secondarySurface.e).a(I.j_2(secondaryReader, 2), N.h_2.C())
            }
        }
    }

    /**
     * Combines the stored threads, graph config, callback, quirks and strict mode with the
     * per-call session and surface maps. The enabled flag comes from the session config that the
     * quirks derive from graphConfig.a_3.
     */
    fun createSessionState(session: w0_2, streamToSurfaceMap: Map<*, *>, outputToSurfaceMap: Map<*, *>): e0 {
        val threads = first as w_2
        val graphConfig = second as w.j_2
        val configValue = graphConfig.i
        val sessionCallback = third as N_2?
        val strictMode = fifth as q0_2
        val quirks = fourth as t0_2
        val sessionConfig: w.r_2 = quirks.a.d(graphConfig.a_3)
        val enabled = w.q_2.c(sessionConfig)
        return e0(session, threads, configValue, streamToSurfaceMap, outputToSurfaceMap, sessionCallback, strictMode, enabled)
    }

    /**
     * Builds one output description per input, each with its own size, crop rectangle and values.
     * It then links the edge to an asynchronous chain whose outcome goes to a B1.c_2 bound to this
     * with variant 20.
     */
    fun linkOutputEdge(
        primaryCamera: J.G_2?,
        secondaryCamera: J.G_2?,
        primaryInput: T.o_2,
        secondaryInput: T.o_2,
        entry: Map.Entry<*, *>
    ) {
        val outputEdge = entry.value as T.o_2
        val outputConfigs = entry.key as U.a_2
        a.a_2.o("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val primarySize: Size = primaryInput.g.a
        val primaryCropRect: Rect = outputConfigs.a.d
        // A camera is passed only when the matching input's c flag is true. Otherwise the
        // description receives null.
        val primaryCameraOrNull = if (primaryInput.c) primaryCamera else null
        val primaryValue = outputConfigs.a.f
        val primaryFlag = outputConfigs.a.g
        val primaryOutput = D.i_2(primarySize, primaryCropRect, primaryCameraOrNull, primaryValue, primaryFlag)
        val secondarySize: Size = secondaryInput.g.a
        val secondaryCropRect: Rect = outputConfigs.b.d
        val secondaryCameraOrNull = if (secondaryInput.c) secondaryCamera else null
        val secondaryValue = outputConfigs.b.f
        val secondaryFlag = outputConfigs.b.g
        val secondaryOutput = D.i_2(secondarySize, secondaryCropRect, secondaryCameraOrNull, secondaryValue, secondaryFlag)
        val configValue = outputConfigs.a.c
        D.d_2.d()
        outputEdge.b()
        // An edge may be linked only once. j is checked and then set, so a second link of the same
        // edge is refused.
        J0.f.g("Consumer can only be linked once.", !outputEdge.j)
        outputEdge.j = true
        val edgeNode: T.n_2 = outputEdge.l
        O.g_2.a(
            O.g_2.g(edgeNode.c(), T.m(outputEdge, edgeNode, configValue, primaryOutput, secondaryOutput), N.h_2.C()),
            B1.c_2(this, outputEdge, 20, false),
            N.h_2.C()
        )
    }

    /**
     * For AES_GCM_NoPadding, a K3.c_2 key cipher gets an x_2 built with the supplied Cipher, and
     * any other key cipher gets K3.g_2 variant 1. Other algorithms use variant 0 when their h is
     * non-null and throw an Exception naming the algorithm otherwise.
     */
    @Throws(Exception::class)
    fun createStorageCipher(context: Context, keyCipher: K3.a_2, cipher: Cipher?, algorithm: K3.f): K3.e_2 {
        val options = fifth as J3.g_2
        if (algorithm == K3.f.AES_GCM_NoPadding) {
            if (keyCipher is K3.c_2) {
                return x_2(context, cipher, options)
            }
            return K3.g_2(context, keyCipher, options, 1)
        }
        if (algorithm.h == null) {
            throw Exception("No implementation available for algorithm: " + algorithm.name)
        }
        return K3.g_2(context, keyCipher, options, 0)
    }

    /**
     * The current pair is third and fourth, and the saved pair is first and second. Each factory
     * call creates a new key cipher from the algorithm's h and the options in fifth.
     */
    @Throws(Exception::class)
    fun createCurrentKeyCipher(context: Context): K3.a_2 {
        return (third as K3.b_2).h.b(context, fifth as J3.g_2)
    }

    @Throws(Exception::class)
    fun createCurrentStorageCipher(context: Context, cipher: Cipher?): K3.e_2 {
        return createStorageCipher(context, (third as K3.b_2).h.b(context, fifth as J3.g_2), cipher, fourth as K3.f)
    }

    @Throws(Exception::class)
    fun createSavedKeyCipher(context: Context): K3.a_2 {
        return (first as K3.b_2).h.b(context, fifth as J3.g_2)
    }

    @Throws(Exception::class)
    fun createSavedStorageCipher(context: Context, cipher: Cipher?): K3.e_2 {
        return createStorageCipher(context, (first as K3.b_2).h.b(context, fifth as J3.g_2), cipher, second as K3.f)
    }

    /**
     * Prefers the Activity's cache directory when one is set, otherwise the context's. Each call
     * returns a new File for the share_plus subdirectory.
     */
    fun getShareDirectory(): File {
        return File(((second as Activity?) ?: (first as Context)).cacheDir, "share_plus")
    }

    /**
     * Only the call that actually closes the channel drains it, because close returns false once
     * the channel is already closed. Items processMessages already moved into the deque come
     * before those still in the channel. The consumer gets one copy as a list, and then the deque
     * is cleared.
     */
    @Suppress("UNCHECKED_CAST")
    fun closeWithError(error: Throwable?) {
        val pending = fifth as ArrayDeque<Any?>
        val channel = fourth as Channel<Any?>
        if (channel.close(error)) {
            // Hand over whatever was still queued before the channel closed.
            var next = channel.tryReceive()
            while (next.isSuccess) {
                pending.addLast(next.getOrThrow())
                next = channel.tryReceive()
            }
            if (!pending.isEmpty()) {
                (first as (List<Any?>) -> Any?).invoke(pending.toList())
                pending.clear()
            }
        }
    }

    /**
     * True when either the key or the storage algorithm differs by identity between the saved and
     * requested pairs.
     */
    fun requiresMigration(): Boolean {
        return first !== third || second !== fourth
    }

    /**
     * Copies each path into the share directory, maps each copy to a content URI, builds a send
     * intent and opens a chooser. Read and write access to the URIs is granted to each resolved
     * package. Throws IOException for a file inside the share directory, a missing source or an
     * empty paths list.
     */
    @Throws(IOException::class)
    fun share(data: Map<*, *>) {
        val applicationContext = first as Context
        // Clear cache dir.
        val shareDir = getShareDirectory()
        // Copies left by an earlier call are removed before new ones are made. An existing but
        // empty directory is kept.
        val oldFiles = shareDir.listFiles()
        if (shareDir.exists() && oldFiles != null && oldFiles.isNotEmpty()) {
            for (oldFile in oldFiles) {
                oldFile.delete()
            }
            shareDir.delete()
        }

        // Get request parameters.
        val text = data["text"] as String?
        val uri = data["uri"] as String?
        val subject = data["subject"] as String?
        val title = data["title"] as String?
        val filePaths: List<String>? = (data["paths"] as List<*>?)?.filterIsInstance<String>()
        // Elements that are not strings are dropped from both lists.
        val mimeTypes: List<String>? = (data["mimeTypes"] as List<*>?)?.filterIsInstance<String>()

        var fileUris: ArrayList<Uri>? = null
        if (filePaths != null) {
            fileUris = ArrayList(filePaths.size)

            for (path in filePaths) {
                val file = File(path)

                // A path that already lies in the share directory is refused. An IOException while
                // canonicalising counts as outside, so that file is copied.
                val isInShareDirectory = try {
                    file.canonicalPath.startsWith(getShareDirectory().canonicalPath)
                } catch (e: IOException) {
                    false
                }
                if (isInShareDirectory) {
                    throw IOException(
                        "Shared file can not be located in '${getShareDirectory().canonicalPath}'"
                    )
                } else {
                    val shareDir = getShareDirectory()

                    // Check if share cache dir exist
                    if (!shareDir.exists()) {
                        shareDir.mkdirs()
                    }
                    // The target uses only the file name. Two paths with the same name in one
                    // request therefore share one copy: the second replaces the first, and both
                    // URIs point to it.
                    val fileTarget = File(shareDir, file.name)
                    // Copy the file into the share cache dir
                    if (!file.exists()) {
                        throw NoSuchFileException(file, null, "The source file doesn't exist.")
                    } else {
                        if (fileTarget.exists() && !fileTarget.delete()) {
                            throw FileAlreadyExistsException(file, fileTarget, "Tried to overwrite the destination, but failed to delete it.")
                        }
                        if (file.isDirectory) {
                            if (!fileTarget.mkdirs()) {
                                throw FileSystemException(file, fileTarget, "Failed to create target directory.")
                            }
                        } else {
                            fileTarget.parentFile?.mkdirs()
                            file.inputStream().use { input ->
                                fileTarget.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                        }
                    }

                    val providerContext = (second as Activity?) ?: applicationContext
                    // The provider info is resolved with the lazily computed authority. Its b map
                    // pairs root keys with root directories.
                    val info = z0.b_2.c(providerContext, (fourth as Lazy<*>).value as String)
                    val canonicalPath = try {
                        fileTarget.canonicalPath
                    } catch (e: IOException) {
                        throw IllegalArgumentException("Failed to resolve canonical path for $fileTarget")
                    }

                    // Find longest matching root path
                    var longestEntry: Map.Entry<*, *>? = null
                    // The root must be a strict prefix followed by "/", after both sides pass
                    // through z0.b_2.a, and the longest root wins. For example, roots /x/cache and
                    // /x/cache/share_plus both match /x/cache/share_plus/a.png, and the latter is
                    // chosen.
                    for (entry in (info.b as Map<*, *>).entries) {
                        val rootPath = (entry.value as File).path
                        if (z0.b_2.a(canonicalPath).startsWith(z0.b_2.a(rootPath) + "/")
                            && (longestEntry == null || rootPath.length > (longestEntry.value as File).path.length)
                        ) {
                            longestEntry = entry
                        }
                    }

                    if (longestEntry == null) {
                        throw IllegalArgumentException("Failed to find configured root that contains $canonicalPath")
                    }

                    // Compute relative path by stripping raw prefix length
                    val rootPath = (longestEntry.value as File).path
                    // Continuing the example, the root /x/cache/share_plus has no trailing slash,
                    // so its length plus one is stripped, leaving a.png.
                    val relativePath = if (rootPath.endsWith("/")) {
                        canonicalPath.substring(rootPath.length)
                    } else {
                        canonicalPath.substring(rootPath.length + 1)
                    }
                    // The root key is fully encoded, and the relative path is encoded with slashes
                    // kept. With key k this gives k/a.png under the authority in info.a.
                    val path = Uri.encode(longestEntry.key as String) + "/" + Uri.encode(relativePath, "/")
                    fileUris.add(Uri.Builder().scheme("content").authority(info.a).encodedPath(path).build())
                }
            }
        }
        // Prepare share intent
        val shareIntent: Intent
        // fileUris is null only when the request has no paths entry. A text share then sends uri
        // in preference to text.
        if (fileUris == null) {
            // Text share

            shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, uri ?: text)
                if (subject != null && !subject.isBlank()) {
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                }
                if (title != null && !title.isBlank()) {
                    putExtra(Intent.EXTRA_TITLE, title)
                }
            }
        } else {
            // File share or multiple files share
            shareIntent = Intent().apply {
                // An empty paths list gives an empty fileUris list, and the exception is thrown
                // from inside the apply block.
                if (fileUris.isEmpty()) {
                    throw IOException("Error sharing files: No files found")
                } else if (fileUris.size == 1) {
                    var mimeType = "*/*"
                    if (!mimeTypes.isNullOrEmpty()) {
                        mimeType = mimeTypes.first()
                    }
                    action = Intent.ACTION_SEND
                    type = mimeType
                    putExtra(Intent.EXTRA_STREAM, fileUris.first())
                } else {
                    var mimeType = "*/*"
                    if (!mimeTypes.isNullOrEmpty() && mimeTypes.size == 1) {
                        mimeType = mimeTypes.first()
                    } else if (!mimeTypes.isNullOrEmpty()) {
                        mimeType = mimeTypes.first()
                        for (index in 1..mimeTypes.lastIndex) {
                            if (mimeType != mimeTypes[index]) {
                                if (getMimeMajorType(mimeType) != getMimeMajorType(mimeTypes[index])) {
                                    mimeType = "*/*"
                                    break
                                }
                                mimeType = getMimeMajorType(mimeTypes[index]) + "/*"
                            }
                        }
                    }

                    // Multiple files share
                    action = Intent.ACTION_SEND_MULTIPLE
                    type = mimeType
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                }
                // Add text body
                if (text != null && !text.isBlank()) {
                    putExtra(Intent.EXTRA_TEXT, text)
                }
                if (subject != null && !subject.isBlank()) {
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                }

                if (title != null && !title.isBlank()) {
                    putExtra(Intent.EXTRA_TITLE, title)
                }

                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        // FLAG_UPDATE_CURRENT with request code 0 reuses the same broadcast PendingIntent on each
        // call. The lazily computed extra flags are OR-ed in.
        val pendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            Intent(
                applicationContext,
                SharePlusPendingIntent::class.java
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or ((fifth as Lazy<*>).value as Number).toInt()
        )
        // Get chooser intent
        val chooserIntent: Intent = Intent.createChooser(
            shareIntent,
            title,
            pendingIntent.intentSender
        )

        // Grants and launches use the Activity when set, otherwise the application context.
        val context: Context = (second as Activity?) ?: applicationContext

        // Grant temporary read and write permission to the content URIs
        if (!fileUris.isNullOrEmpty()) {
            // Each URI receives read and write grants for every package that resolves the chooser
            // intent.
            val resInfoList: MutableList<ResolveInfo> = context
                .packageManager
                .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                for (fileUri in fileUris) {
                    context.grantUriPermission(
                        packageName, fileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        }

        // Start share intent
        val activity = second as Activity?
        if (activity != null) {
            // The result comes back to the Activity under SHARE_REQUEST_CODE.
            activity.startActivityForResult(chooserIntent, SHARE_REQUEST_CODE)
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val manager = third as V3.b_2
            // Without an activity no result arrives, so report the share as unavailable once.
            if (manager.i.compareAndSet(false, true)) {
                // The callback is cleared after use, so any later call finds null even before the
                // flag is checked.
                val callback = manager.h
                if (callback != null) {
                    callback.c("dev.fluttercommunity.plus/share/unavailable")
                    manager.h = null
                }
            }
            applicationContext.startActivity(chooserIntent)
        }
    }

    /**
     * Writes the requested pair held in third and fourth. The caller applies or commits the
     * editor.
     */
    fun saveAlgorithms(editor: SharedPreferences.Editor) {
        editor.putString("FlutterSecureSAlgorithmKey", (third as K3.b_2).name)
        editor.putString("FlutterSecureSAlgorithmStorage", (fourth as K3.f).name)
    }

    /**
     * Returns false once closeWithError has closed the channel.
     */
    @Suppress("UNCHECKED_CAST")
    fun trySendMessage(message: A.p_2): Boolean {
        return (fourth as Channel<Any?>).trySend(message).isSuccess
    }

    companion object {
        private const val SHARE_REQUEST_CODE = 22643

        @JvmField
        var sharedValue: Int = 0

        /**
         * Receives queued messages and passes them in batches to the consumer until it stops
         * taking items; on failure the channel is closed and the failure rethrown.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun processMessages(owner: SharePlugin) {
            // Fails with ClassCastException unless owner was built by the channel-role
            // constructor.
            val channel = owner.fourth as Channel<Any?>
            val pending = owner.fifth as ArrayDeque<Any?>
            try {
                while (true) {
                    // The loop suspends until one message arrives, then drains the rest without
                    // suspending. Example: with three items queued, a consumer that removes two
                    // changes the size from 3 to 1, so the loop runs again. A consumer that
                    // removes none causes a break back to receive, and the items wait in the
                    // deque.
                    pending.addLast(channel.receive())
                    while (!pending.isEmpty()) {
                        var next = channel.tryReceive()
                        while (next.isSuccess) {
                            pending.addLast(next.getOrThrow())
                            next = channel.tryReceive()
                        }
                        val sizeBefore = pending.size
                        (owner.second as A.w_2).g(pending)
                        if (sizeBefore == pending.size) {
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable, including cancellation, closes the channel and hands leftovers to
                // the consumer in first before being rethrown.
                owner.closeWithError(e)
                throw e
            }
        }

        @JvmStatic
        fun getMimeMajorType(mime: String?): String {
            if (mime != null && mime.contains("/")) {
                val index = mime.indexOf("/")
                return mime.substring(0, index)
            }
            return "*"
        }
    }

}
