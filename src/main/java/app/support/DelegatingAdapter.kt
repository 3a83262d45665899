package app.support

import android.content.ContentProviderClient
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.SubMenuHoverRunnable
import androidx.appcompat.widget.MenuItemHoverListener
import ads.BannerHolder
import boundary.BoundaryCasts
import callback.IntCallback
import com.bumptech.glide.load.data.AssetPathFetcher
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.material.animation.TransformationCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
import com.google.common.base.Preconditions
import com.google.common.base.Splitter
import com.google.common.base.e1_2
import com.google.common.base.g2_2
import com.google.common.base.i2_2
import com.google.common.util.concurrent.z_2
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import counters.CounterStore
import disposable.Handle
import encoding.Encoder
import encoding.Options
import errors.CombinedException
import failures.Failures
import helpers.BoundCallable
import helpers.Checks
import indices.IndexListener
import inflation.ViewInflater
import insets.InsetsListener
import insets.WindowInsetsWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.regex.Matcher
import kotlin.math.max
import loader.AssetFetcherFactory
import loader.CacheLoader
import loader.Loader
import loader.LoaderCache
import loader.LoaderFactory
import loader.MultiLoaderFactory
import loader.UriLoader
import loaders.HolderLoader
import mapping.Mapper
import observers.ObserverBridge
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import pool.ArrayPool
import pooling.ContextStore
import pooling.PooledState
import provider.ExecutorUtils
import provider.QueryWrapper
import reactive.CompletionObserver
import reactive.ResultObserver
import sequence.SequenceType
import stream.StreamSource
import support.Holder
import timing.TimeSequencer
import views.ViewCreator
import webmessage.WebMessage
import webmessage.WebMessageListener
import zip.ZipSource

/**
 * Shared adapter: [kind] selects the behaviour and [target] holds the object it delegates to.
 */
class DelegatingAdapter : WebMessageListenerBoundaryInterface, LevelPlayBannerListener, MenuItemHoverListener, LoaderFactory,
    AssetFetcherFactory, Encoder, InsetsListener, TransformationCallback<FloatingActionButton>, i2_2, z_2,
    ObjectConstructor<Any>, CompletionObserver, Mapper, ResultObserver, ViewCreator, IndexListener,
    QueryWrapper, TimeSequencer {

    /**
     * Chooses the branch that each multi-kind override takes, and is fixed at construction.
     * Overrides branch on 6, 9, 17 and 24, and buildLoader() also branches on 5 and 7. Any other
     * value falls into the else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the delegate for every override. Each override casts it without a check, so its
     * runtime type must match kind, or the call fails with ClassCastException. Only close() and
     * query() accept it as null.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind. The Boolean is not read, so target stays null until something assigns the
     * public field.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores both values as given. Nothing checks that target suits kind.
     */
    constructor(
        target: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 11 wraps one Matcher. Preconditions.checkNotNull throws NullPointerException for a null
     * matcher, so target is never null in this form; b() builds one of these for each sequence it
     * splits.
     */
    constructor(matcher: Matcher) {
        this.kind = 11
        this.target = Preconditions.checkNotNull(matcher)
    }

    constructor(context: Context) {
        this.kind = 2
        this.target = ContextStore(context, 0)
    }

    /**
     * Kind 22 forwards onSubscribe, onSuccess and onError to next through the else branches. The
     * source is not stored.
     */
    constructor(source: StreamSource, next: ResultObserver) {
        this.kind = 22
        this.target = next
    }

    /**
     * Picks a default delegate by kind. Kind 6 gets a LoaderCache that buildLoader() wraps in a
     * CacheLoader. Kind 26 gets a CounterStore seeded with Long.MIN_VALUE, the value
     * incrementAndGet() treats as empty. Every other kind gets an empty ArrayDeque, the pool that
     * getOrTryPeek() and release() share.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = LoaderCache(7)
            16 -> target = Holder(6)
            26 -> target = CounterStore(Long.MIN_VALUE, Long.MIN_VALUE)
            else -> target = ArrayDeque<PooledState>()
        }
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 27
        // acquireUnstableContentProviderClient returns null when no provider serves the uri, and
        // query() and close() both allow that null.
        this.target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    override fun onSubscribe(handle: Handle) {
        when (kind) {
            // Kind 17 hands the subscription handle to the bridge's resource instead of passing it
            // downstream.
            17 -> (target as ObserverBridge).resource.replace(handle)
            else -> (target as ResultObserver).onSubscribe(handle)
        }
    }

    override fun apply(value: Any?): Any? {
        // The single value is wrapped in a one-element array because the zipper takes an array.
        // Its result goes through Checks.requireNonNull with the message below before it is
        // returned.
        val result = (target as ZipSource).zipper.apply(arrayOf(value))
        Checks.requireNonNull(result, "The zipper returned a null value")
        return result
    }

    override fun b(
        splitter: Splitter,
        sequence: CharSequence
    ): Iterator<*> {
        // Each call builds a new kind-11 adapter around a fresh Matcher over this sequence, so
        // iterators from separate calls share no matcher state.
        val compiled = target as e1_2
        return g2_2(
            splitter,
            sequence,
            DelegatingAdapter(compiled.a.matcher(sequence))
        )
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup = target as CascadingMenuPopup
        val handler: Handler = popup.subMenuHoverHandler
        // A null token removes every pending callback and message on this handler, including hover
        // callbacks posted for other menus.
        handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        // Linear search for menu among the showing entries. Example: with three entries and menu
        // at index 1, index becomes 2 below and next is showing[2]. With menu at index 2, index
        // becomes 3, which is not below 3, so next is null.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === showing[index].menu) {
                break
            }
            index++
        }
        // A menu that is not showing gets no delayed callback at all.
        if (index == -1) {
            return
        }
        index++
        val next: CascadingMenuInfo? = if (index < showing.size) showing[index] else null
        // Using menu as the token lets onItemHoverExit() cancel this pending callback with
        // removeCallbacksAndMessages(menu). It runs 200 ms after now and gets the next entry in
        // showing, or null when menu is the last entry.
        handler.postAtTime(SubMenuHoverRunnable(this, next, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Passing false lets a running task finish rather than interrupting it.
     */
    override fun cancel() {
        (target as Future<*>).cancel(false)
    }

    /**
     * Does nothing when target is null. The checks run in order: AutoCloseable first, then
     * ExecutorService, then release().
     */
    override fun close() {
        val provider: ContentProviderClient? = this.target as ContentProviderClient?
        if (provider != null) {
            if (provider is AutoCloseable) {
                provider.close()
            } else if (provider is ExecutorService) {
                ExecutorUtils.shutdown(provider)
            } else {
                provider.release()
            }
        }
    }

    /**
     * target must be a ParameterizedType whose first type argument is a Class. For EnumMap<Color,
     * String>, the key class is Color. A raw EnumMap or a wildcard or type-variable key throws
     * JsonIOException.
     */
    override fun construct(): Any {
        val mapType: Type = this.target as Type
        if (mapType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $mapType")
        }
        val keyType: Type? =
            mapType.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: $mapType")
        }
        // The cast to Nothing only satisfies the generic signature; EnumMap still gets the real
        // key class at runtime.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // With no provider client the result is null and no query is made. A RemoteException is
        // logged and also turns into null.
        val provider = target as ContentProviderClient? ?: return null
        return try {
            provider.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun encode(
        data: Any,
        file: File,
        options: Options
    ): Boolean {
        val input = data as InputStream
        val pool = target as ArrayPool
        // The buffer comes from the shared pool. The finally block puts it back on both success
        // and failure.
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read: Int = input.read(buffer)
                if (read == -1) {
                    break
                }
                // Only the read count is written, because the last read can fill just part of the
                // buffer.
                output.write(buffer, 0, read)
            }
            // Closing inside the try means a failure at close also returns false. The finally
            // block closes again and ignores any error from that.
            output.close()
            success = true
        } catch (e: IOException) {
            // An IOException only makes the result false. It is logged only when debug logging is
            // on for this tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e2: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun invokeWithValue(value: Int): Boolean {
        (target as IntCallback).invoke(value)
        // Always reports true once the callback has run.
        return true
    }

    override fun onWindowInsetChanged(
        view: View,
        insets: WindowInsetsWrapper
    ): WindowInsetsWrapper {
        // Kind 9 lets the AppBarLayout compute the result. Any other kind returns the insets
        // unchanged after it updates the toolbar's margins.
        when (kind) {
            9 -> {
                return (target as AppBarLayout).onWindowInsetChanged(insets)
            }
            else -> {
                val floatingToolbarLayout: FloatingToolbarLayout = target as FloatingToolbarLayout
                // When any of the four margin flags is set, all four edges are copied before
                // updateMargins(), not only the flagged ones.
                if (floatingToolbarLayout.marginLeftSystemWindowInsets || floatingToolbarLayout.marginRightSystemWindowInsets || floatingToolbarLayout.marginTopSystemWindowInsets || floatingToolbarLayout.marginBottomSystemWindowInsets) {
                    val edges = insets.impl.getInsets(143)
                    floatingToolbarLayout.bottomMarginWindowInset = edges.bottom
                    floatingToolbarLayout.topMarginWindowInset = edges.top
                    floatingToolbarLayout.rightMarginWindowInset = edges.right
                    floatingToolbarLayout.leftMarginWindowInset = edges.left
                    floatingToolbarLayout.updateMargins()
                }
                return insets
            }
        }
    }

    /**
     * Advertises these two features for every kind.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun openFd(manager: AssetManager, path: String): DataFetcher {
        // Builds a new fetcher for each call, for every kind. A kind-5 loader gets this adapter as
        // its factory, so its asset fetchers come from here.
        return AssetPathFetcher(manager, path, 0)
    }

    override fun isCancelled(): Boolean {
        return (target as Future<*>).isCancelled
    }

    override fun buildLoader(multiFactory: MultiLoaderFactory): Loader {
        // Kind 7 asks multiFactory for a Uri-to-InputStream loader to wrap. Any kind other than 5,
        // 6 or 7, such as 16, expects a Holder target.
        return when (this.kind) {
            5 -> UriLoader(0, target as AssetManager, this)
            6 -> CacheLoader(target as LoaderCache, 1)
            7 -> UriLoader(
                target as Resources,
                multiFactory.build(Uri::class.java, InputStream::class.java)
            )
            else -> HolderLoader(target as Holder)
        }
    }

    fun getOrTryPeek(): PooledState {
        val deque = this.target as ArrayDeque<*>
        // Locks on the deque itself, the same lock release() uses. An empty pool yields a new
        // PooledState rather than null.
        val state = synchronized(deque) { deque.poll() as PooledState? }
        return state ?: PooledState()
    }

    /**
     * Example: last value 5 and value 3 stores and returns 6, while value 9 returns 9. With
     * nothing stored yet, value 3 is kept as is.
     */
    override fun incrementAndGet(type: SequenceType, value: Long): Long {
        val store = target as CounterStore
        val last = store.valueFor(type)
        var next = value
        // Long.MIN_VALUE means nothing has been stored yet; otherwise stay above the last value.
        if (last != Long.MIN_VALUE) {
            val following = last + 1L
            if (next < following) {
                next = following
            }
        }
        store.update(type, next)
        return next
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (target as CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    fun release(state: PooledState) {
        @Suppress("UNCHECKED_CAST")
        val deque = this.target as ArrayDeque<PooledState>
        synchronized(deque) {
            // The pool keeps at most 10 states; any state released beyond that is dropped.
            if (deque.size < 10) {
                deque.offer(state)
            }
        }
    }

    /**
     * Clicks need no handling here.
     */
    override fun onAdClicked(p0: AdInfo?) {

    }

    override fun onAdLeftApplication(p0: AdInfo?) {

    }

    override fun onAdLoadFailed(p0: IronSourceError?) {
        // A failed load marks the holder as failed and hides both the loading view and the ad
        // view.
        val holder = target as BannerHolder
        holder.failed = true
        holder.loadingView.visibility = View.GONE
        holder.adView.visibility = View.GONE
    }

    override fun onAdLoaded(p0: AdInfo?) {
        // A successful load clears the failed flag, hides the loading view and shows the ad.
        val holder = target as BannerHolder
        holder.failed = false
        holder.loadingView.visibility = View.GONE
        holder.adView.visibility = View.VISIBLE
    }

    override fun onAdScreenDismissed(p0: AdInfo?) {

    }

    override fun onAdScreenPresented(p0: AdInfo?) {

    }

    override fun onComplete() {
        (target as ObserverBridge).downstream.onComplete()
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        // Kind 24 goes through the ViewInflater. Other kinds need non-null attrs; without them the
        // factory is not called and the result is null.
        return when (kind) {
            24 -> ViewInflater.createView(target as ViewInflater, parent, name, attrs)
            else -> if (attrs != null) (target as LayoutInflater.Factory).onCreateView(name, context, attrs) else null
        }
    }

    override fun onError(t: Throwable) {
        when (kind) {
            17 -> {
                (target as ObserverBridge).downstream.onError(t)
            }
            else -> {
                // The error first goes to InAppMessageStreamManager.t. If that call throws, the
                // new error passes through Failures.throwIfFatal, and then both errors reach
                // downstream together as a CombinedException.
                var adapted = t
                try {
                    InAppMessageStreamManager.t(t)
                } catch (e: Throwable) {
                    Failures.throwIfFatal(e)
                    adapted = CombinedException(t, e)
                }

                (target as ResultObserver).onError(adapted)
            }
        }
    }

    override fun onPostMessage(
        webview: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // Converts the boundary message into a WebMessage for the listener in target.
        val wmbi = BoundaryCasts.cast(
            WebMessageBoundaryInterface::class.java, message
        ) as WebMessageBoundaryInterface
        val portsArr = wmbi.ports
        val ports = arrayOfNulls<Holder>(portsArr.size)
        for (index in portsArr.indices) {
            val port = portsArr[index]
            // Each boundary port gets wrapped in its own Holder(15), whose delegate is the cast
            // port, keeping the original port order.
            val wpci = Holder(15)
            wpci.delegate = BoundaryCasts.cast(
                WebMessagePortBoundaryInterface::class.java, port
            ) as WebMessagePortBoundaryInterface
            ports[index] = wpci
        }

        var webMessage: WebMessage? = null
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            val payload = BoundaryCasts.cast(
                WebMessagePayloadBoundaryInterface::class.java, wmbi.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val payloadType = payload.type
            // Type 0 carries a string and type 1 an array buffer. Any other type leaves webMessage
            // null, so the listener is not called.
            if (payloadType == 0) {
                webMessage = WebMessage(payload.asString, ports)
            } else if (payloadType == 1) {
                webMessage = WebMessage(payload.asArrayBuffer, ports)
            }
        } else {
            // Without payload support, the plain data string is used.
            webMessage = WebMessage(wmbi.data, ports)
        }

        if (webMessage != null) {
            val repBi: IsomorphicObjectBoundaryInterface =
                BoundaryCasts.cast(
                    JsReplyProxyBoundaryInterface::class.java,
                    replyProxy
                ) as JsReplyProxyBoundaryInterface
            // The reply proxy passed to the listener comes from getOrCreatePeer on the boundary
            // reply object.
            val peer = repBi.getOrCreatePeer(BoundCallable(repBi, 1)) as ReplyProxy
            (target as WebMessageListener).onPostMessage(webview, webMessage, sourceOrigin, isMainFrame, peer)
        }
    }

    override fun onScaleChanged(fab: FloatingActionButton) {
        val babHelper = target as BottomAppBar
        // The shape follows the FAB's vertical scale only when the FAB is visible and cradled;
        // otherwise interpolation is 0.
        val visible = (fab.visibility == View.VISIBLE && babHelper.fabAnchorMode == BottomAppBar.FAB_ANCHOR_MODE_CRADLE)
        babHelper.materialShapeDrawable.setInterpolation(if (visible) fab.scaleY else 0.0f)
    }

    override fun onSuccess(value: Any?) {
        (target as ResultObserver).onSuccess(value)
    }

    override fun onTranslationChanged(fab: FloatingActionButton) {
        val babHelper = target as BottomAppBar
        // Translation only shapes the bar in cradle mode.
        if (babHelper.fabAnchorMode != BottomAppBar.FAB_ANCHOR_MODE_CRADLE) {
            return
        }

        val fabHorizontal = fab.translationX
        // Invalidates the drawable only when an offset actually changes, so unchanged translations
        // cause no redraw.
        if (babHelper.getTopEdgeTreatment().horizontalOffset != fabHorizontal) {
            babHelper.getTopEdgeTreatment().horizontalOffset = fabHorizontal
            babHelper.materialShapeDrawable.invalidateSelf()
        }

        // Upward translation is negative, so negating it and clamping at 0 means translationY -12
        // gives offset 12 and translationY 8 gives 0.
        val fabVertical = -fab.translationY
        val cradleVerticalOffset = max(0f, fabVertical)
        if (babHelper.getTopEdgeTreatment().cradleVerticalOffset != cradleVerticalOffset) {
            babHelper.getTopEdgeTreatment().cradleVerticalOffset = cradleVerticalOffset
            babHelper.materialShapeDrawable.invalidateSelf()
        }

        // Cradle mode is already ensured above, so only visibility decides the interpolation here.
        babHelper.materialShapeDrawable.setInterpolation(if (fab.visibility == View.VISIBLE) fab.scaleY else 0f)
    }
}
