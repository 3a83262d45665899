/*
 * Tests DelegatingAdapter, one class that the tests call through many interfaces: web message,
 * banner ad, menu hover, splitting, future, construction, observers, zipping, loaders, encoding,
 * insets, transformation, view creation, index, font query, sequencing and pooling. What it wraps
 * is chosen at construction: a target with a kind number, a target with a second object, or a
 * number alone. Each test drives the adapter through one interface and asserts on what the calls
 * return or on the target's state afterward. InvocationHandlers built by provider() play the
 * WebView provider's objects.
 */
package app.support

import ads.BannerHolder
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Insets
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import callback.IntCallback
import com.bumptech.glide.load.data.AssetPathFetcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
import com.google.common.base.Splitter
import com.google.common.base.e1_2
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import disposable.Handle
import encoding.Options
import functions.ArrayFunction
import inflation.ViewInflater
import insets.WindowInsetsWrapper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import loader.CacheLoader
import loader.MultiLoaderFactory
import loader.UriLoader
import loaders.HolderLoader
import observers.ObserverBridge
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import pool.ArrayPool
import pooling.PooledState
import reactive.CompletionObserver
import reactive.ResultObserver
import resources.ResourceSlot
import sequence.SequenceType
import stream.StreamSource
import webmessage.WebMessage
import webmessage.WebMessageListener
import zip.ZipSource

/**
 * Robolectric supplies the context, the main looper shadow, content provider setup and WebView
 * that these tests need on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DelegatingAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Plays the WebView provider: answers getX() from [values] and makes peers through their creator. */
    private fun provider(vararg values: Pair<String, Any>) = InvocationHandler { _, method, args ->
        if (method.name == "getOrCreatePeer") (args[0] as Callable<*>).call()
        else values.toMap()[method.name.removePrefix("get").replaceFirstChar { it.lowercase() }]
    }

    /**
     * provider() answers getX() by dropping "get" and lowercasing the next letter, so the payload
     * answers getType(), getAsString() and getAsArrayBuffer(), and the message answers getPorts(),
     * getMessagePayload() and getData(). With the array-buffer feature on, payload type 0 delivers
     * the string, type 1 delivers the bytes and type 2 delivers nothing. With the feature off, the
     * legacy getData() string is delivered instead.
     */
    @Test
    fun webMessageListener() {
        var got: WebMessage? = null
        var reply: ReplyProxy? = null
        val adapter = DelegatingAdapter(object : WebMessageListener {
            override fun onPostMessage(view: WebView, message: WebMessage, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy) {
                got = message
                reply = replyProxy
            }
        }, 0)
        // Each port must come back as a Holder whose delegate is a proxy over the same handler, in
        // the same order.
        val ports = arrayOf(provider(), provider())
        val replyHandler = provider()
        // post clears got first, so a null afterward shows that the listener was not called.
        fun post(type: Int) {
            got = null
            val payload = provider("type" to type, "asString" to "text", "asArrayBuffer" to byteArrayOf(7))
            val message = provider("ports" to ports, "messagePayload" to payload, "data" to "legacy")
            adapter.onPostMessage(WebView(context), message, Uri.parse("https://a.test"), true, replyHandler)
        }
        // The adapter's own feature list names the array buffer; whether the provider has it comes
        // from WebFeatures.providerFeatures, a shared static set that this test fills and later
        // empties.
        assertTrue("WEB_MESSAGE_ARRAY_BUFFER" in adapter.getSupportedFeatures())
        WebFeatures.providerFeatures = setOf("WEB_MESSAGE_ARRAY_BUFFER")
        post(0)
        assertEquals("text", got!!.data)
        assertEquals(ports.toList(), got!!.ports.map { Proxy.getInvocationHandler(it!!.delegate) })
        // The ReplyProxy wraps a proxy whose invocation handler is the one passed in.
        assertSame(replyHandler, Proxy.getInvocationHandler(reply!!.boundary))
        post(1)
        assertArrayEquals(byteArrayOf(7), got!!.arrayBuffer)
        assertEquals(ports.size, got!!.ports.size)
        post(2)
        assertNull(got)
        WebFeatures.providerFeatures = emptySet()
        // With the feature off, the same type-2 message is delivered, with its data taken from
        // getData().
        post(2)
        assertEquals("legacy", got!!.data)
        assertEquals(ports.size, got!!.ports.size)
    }

    /**
     * A failed load sets failed and hides both views; a later successful load clears failed and
     * shows only the ad view.
     */
    @Test
    fun bannerAdListener() {
        val holder = BannerHolder(View(context), View(context))
        val adapter = DelegatingAdapter(holder, 0)
        adapter.onAdLoadFailed(IronSourceError())
        assertTrue(holder.failed)
        assertEquals(listOf(View.GONE, View.GONE), listOf(holder.loadingView.visibility, holder.adView.visibility))
        adapter.onAdLoaded(AdInfo())
        assertFalse(holder.failed)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(holder.loadingView.visibility, holder.adView.visibility))
    }

    @Test
    fun cascadingMenuHover() {
        // The popup posts hover work to the main looper's handler; the shadow looper shows when
        // the next task is due and can advance time.
        val popup = CascadingMenuPopup(Handler(Looper.getMainLooper()))
        val first = MenuBuilder()
        val second = MenuBuilder()
        popup.showingMenus += listOf(CascadingMenuInfo(first), CascadingMenuInfo(second))
        val adapter = DelegatingAdapter(popup, 0)
        val item = MenuItemImpl()
        val looper = shadowOf(Looper.getMainLooper())
        // A menu that is not among the showing menus schedules nothing; a nextScheduledTaskTime of
        // zero means the queue is empty.
        adapter.onItemHoverEnter(MenuBuilder(), item)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
        adapter.onItemHoverEnter(first, item)
        // Hovering over an item of the first showing menu schedules a task 200 ms after the
        // current uptime.
        assertEquals(SystemClock.uptimeMillis() + 200, looper.nextScheduledTaskTime.toMillis())
        // Leaving the item before the delay removes the pending task.
        adapter.onItemHoverExit(first, RoboMenuItem())
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
        adapter.onItemHoverEnter(first, item)
        // After 200 ms the task closes the next showing menu (second) and opens the item on first,
        // as SubMenuHoverRunnable.run does.
        looper.idleFor(Duration.ofMillis(200))
        assertTrue(second.closed)
        assertSame(item, first.opened)
    }

    @Test
    fun patternSplitting() {
        // Each piece runs from the end of one comma to the start of the next, so "a,b,,c" gives a,
        // b, an empty piece between the adjacent commas, and finally the rest, c.
        val pieces = DelegatingAdapter(e1_2(Pattern.compile(",")), 0).b(Splitter.on(','), "a,b,,c")
        assertEquals(listOf("a", "b", "", "c"), pieces.asSequence().toList())
    }

    /**
     * The overridden cancel records the interrupt flag; the adapter must cancel with false, and
     * isCancelled reads through to the future.
     */
    @Test
    fun futureCancelWithoutInterrupt() {
        var interrupt: Boolean? = null
        val future = object : FutureTask<Any>({ 1 }) {
            override fun cancel(mayInterruptIfRunning: Boolean) =
                super.cancel(mayInterruptIfRunning).also { interrupt = mayInterruptIfRunning }
        }
        val adapter = DelegatingAdapter(future, 0)
        assertFalse(adapter.isCancelled())
        adapter.cancel()
        assertTrue(adapter.isCancelled())
        assertEquals(false, interrupt)
    }

    @Test
    fun enumMapConstructor() {
        // The anonymous TypeToken keeps the full generic type, so construct sees the TimeUnit key
        // type and returns an empty EnumMap that accepts TimeUnit keys; the raw EnumMap class has
        // no key type, so construct throws JsonIOException.
        val type = object : TypeToken<EnumMap<TimeUnit, String>>() {}.type
        @Suppress("UNCHECKED_CAST")
        val map = DelegatingAdapter(type, 0).construct() as EnumMap<TimeUnit, String>
        assertTrue(map.isEmpty())
        map[TimeUnit.SECONDS] = "keyed by TimeUnit"
        assertThrows(JsonIOException::class.java) { DelegatingAdapter(EnumMap::class.java, 0).construct() }
    }

    /**
     * Records every callback in call order, so one list shows both what was forwarded and when.
     */
    private class Recorder : CompletionObserver, ResultObserver {
        val events = mutableListOf<Any?>()
        override fun onSubscribe(handle: Handle) { events += handle }
        override fun onComplete() { events += "complete" }
        override fun onSuccess(value: Any?) { events += value }
        override fun onError(t: Throwable) { events += t }
    }

    @Test
    fun observerBridging() {
        val handle = object : Handle {}
        val error = Exception("failed")
        val slot = ResourceSlot()
        val downstream = Recorder()
        // With kind 17 the handle goes into the bridge's slot rather than downstream, while
        // completion and a later error are both forwarded.
        val bridge = DelegatingAdapter(ObserverBridge(slot, downstream), 17)
        bridge.onSubscribe(handle)
        bridge.onComplete()
        bridge.onError(error)
        assertSame(handle, slot.handle)
        assertEquals(listOf("complete", error), downstream.events)
        val next = Recorder()
        // Built from a source and an observer, the adapter passes the handle, the value and the
        // error straight on, in order.
        val relay = DelegatingAdapter(object : StreamSource {}, next)
        relay.onSubscribe(handle)
        relay.onSuccess(1)
        relay.onError(error)
        assertEquals(listOf(handle, 1, error), next.events)
    }

    @Test
    fun singleSourceZip() {
        // apply("x") returning ["x"] shows that the zipper gets a one-element array; a null value
        // makes this zipper return null, which the adapter rejects with the fixed message.
        val adapter = DelegatingAdapter(ZipSource(object : ArrayFunction {
            override fun apply(values: Array<Any?>) = values[0]?.let { values.toList() }
        }), 0)
        assertEquals(listOf("x"), adapter.apply("x"))
        val e = assertThrows(NullPointerException::class.java) { adapter.apply(null) }
        assertEquals("The zipper returned a null value", e.message)
    }

    @Test
    fun loaderFactories() {
        // The map registers the kind-5 asset factory for (Uri, InputStream); the kind-7 resource
        // loader is then expected to get its inner UriLoader over the same assets from that entry.
        val assetLoaders = DelegatingAdapter(context.assets, 5)
        val multi = MultiLoaderFactory(mapOf((Uri::class.java to InputStream::class.java) to assetLoaders))
        val assetLoader = assetLoaders.buildLoader(multi) as UriLoader
        assertSame(context.assets, assetLoader.assets)
        // Adapters built from a number alone carry their own target, and each built loader must
        // hold that same instance.
        val cached = DelegatingAdapter(6)
        assertSame(cached.target, (cached.buildLoader(multi) as CacheLoader).cache)
        val resourceLoader = DelegatingAdapter(context.resources, 7).buildLoader(multi) as UriLoader
        assertSame(context.resources, resourceLoader.resources)
        assertSame(context.assets, (resourceLoader.uriLoader as UriLoader).assets)
        val held = DelegatingAdapter(16)
        assertSame(held.target, (held.buildLoader(multi) as HolderLoader).holder)
        assertEquals("fonts/a.ttf", (assetLoaders.openFd(context.assets, "fonts/a.ttf") as AssetPathFetcher).path)
    }

    @Test
    fun streamEncoder() {
        val pool = ArrayPool()
        val adapter = DelegatingAdapter(pool, 0)
        val file = File.createTempFile("encoded", null).apply { deleteOnExit() }
        // 70000 bytes is more than one 65536-byte buffer, so the copy takes several reads;
        // afterward the pool holds a 65536-byte array, which get returns as the first pooled
        // ByteArray of length at least 1.
        val bytes = ByteArray(70000) { it.toByte() }
        assertTrue(adapter.encode(ByteArrayInputStream(bytes), file, Options()))
        assertArrayEquals(bytes, file.readBytes())
        assertEquals(65536, (pool.get(ByteArray::class.java, 1) as ByteArray).size)
        // A path under a regular file cannot be opened, and encode must report false rather than
        // throw.
        assertFalse(adapter.encode(ByteArrayInputStream(bytes), File(file, "child"), Options()))
    }

    @Test
    fun insetsListener() {
        val insets = WindowInsetsWrapper(
            WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()
        )
        val toolbar = FloatingToolbarLayout(context).apply { layoutParams = MarginLayoutParams(0, 0) }
        // Kind 9 over an AppBarLayout returns the same insets it was given.
        assertSame(insets, DelegatingAdapter(AppBarLayout(), 9).onWindowInsetChanged(toolbar, insets))
        val adapter = DelegatingAdapter(toolbar, 0)
        val params = toolbar.layoutParams as MarginLayoutParams
        assertSame(insets, adapter.onWindowInsetChanged(toolbar, insets))
        assertEquals(listOf(0, 0, 0, 0), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
        toolbar.marginLeftSystemWindowInsets = true
        toolbar.marginBottomSystemWindowInsets = true
        // System bar insets are left 1, top 2, right 3 and bottom 4; only the left and bottom
        // sides opt in, so they take 1 and 4 while top and right stay 0.
        adapter.onWindowInsetChanged(toolbar, insets)
        assertEquals(listOf(1, 0, 0, 4), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
    }

    @Test
    fun fabMovesBottomBarCradle() {
        val bar = BottomAppBar()
        val edge = bar.getTopEdgeTreatment()
        val fab = FloatingActionButton(context).apply { scaleY = 0.5f; translationX = 7f; translationY = -12f }
        val adapter = DelegatingAdapter(bar, 0)
        // In cradle mode, translationX 7 sets the horizontal offset to 7, translationY -12 gives a
        // vertical offset of 12, and scaleY 0.5 becomes the background's interpolation.
        adapter.onTranslationChanged(fab)
        assertEquals(listOf(7f, 12f, 0.5f), listOf(edge.horizontalOffset, edge.cradleVerticalOffset, bar.materialShapeDrawable.interpolation))
        fab.translationY = 8f
        fab.visibility = View.INVISIBLE
        // With the FAB moved down by 8 and invisible, the vertical offset is 0 and the
        // interpolation is 0.
        adapter.onTranslationChanged(fab)
        assertEquals(listOf(0f, 0f), listOf(edge.cradleVerticalOffset, bar.materialShapeDrawable.interpolation))
        fab.visibility = View.VISIBLE
        adapter.onScaleChanged(fab)
        assertEquals(0.5f, bar.materialShapeDrawable.interpolation)
        bar.fabAnchorMode = 0
        fab.translationX = 3f
        // In anchor mode 0, a translation leaves the offset at 7 and the interpolation at 0.5, and
        // a scale change then sets the interpolation to 0.
        adapter.onTranslationChanged(fab)
        assertEquals(listOf(7f, 0.5f), listOf(edge.horizontalOffset, bar.materialShapeDrawable.interpolation))
        adapter.onScaleChanged(fab)
        assertEquals(0f, bar.materialShapeDrawable.interpolation)
    }

    @Test
    fun viewCreation() {
        val inflater = DelegatingAdapter(ViewInflater(context), 24)
        // "TextView" resolves as android.widget.TextView; "View" is not found under android.widget
        // and falls back to android.view.View; a dotted name is loaded as given.
        assertTrue(inflater.onCreateView(null, "TextView", context, null) is TextView)
        assertEquals(View::class.java, inflater.onCreateView(null, "View", context, null)!!.javaClass)
        assertTrue(inflater.onCreateView(null, "android.widget.Button", context, null) is Button)
        // A plain LayoutInflater.Factory's view must come back when attributes are given, and null
        // when they are null.
        val factory = DelegatingAdapter(LayoutInflater.Factory { _, c, _ -> TextView(c) }, 0)
        assertTrue(factory.onCreateView(null, "x", context, Robolectric.buildAttributeSet().build()) is TextView)
        assertNull(factory.onCreateView(null, "x", context, null))
    }

    @Test
    fun indexListener() {
        var got = 0
        val adapter = DelegatingAdapter(object : IntCallback {
            override fun invoke(value: Int) { got = value }
        }, 0)
        assertTrue(adapter.invokeWithValue(5))
        assertEquals(5, got)
    }

    /**
     * Answers any query with one row holding the selection followed by the joined arguments, so
     * the test can read what the adapter sent.
     */
    class FontsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("asked")).apply { addRow(arrayOf("$selection ${args!!.joinToString()}")) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun fontsProviderQuery() {
        Robolectric.setupContentProvider(FontsProvider::class.java, "fonts.test")
        val uri = Uri.parse("content://fonts.test")
        val adapter = DelegatingAdapter(context, uri)
        // The adapter must send the selection "query = ?" with the caller's arguments, which gives
        // "query = ? name=Roboto".
        val cursor = adapter.query(uri, null, arrayOf("name=Roboto"))!!
        assertTrue(cursor.moveToFirst())
        assertEquals("query = ? name=Roboto", cursor.getString(0))
        cursor.close()
        adapter.close()
        val missing = Uri.parse("content://missing.test")
        val none = DelegatingAdapter(context, missing)
        // For an authority with no provider, query returns null instead of throwing, and close
        // still succeeds.
        assertNull(none.query(missing, null, null))
        none.close()
    }

    @Test
    fun timeSequencer() {
        // Each result is the greater of the given value and the type's previous result plus one:
        // 5, then max(3, 6) = 6, then max(9, 7) = 9; SECOND counts separately, so it gives 2.
        val adapter = DelegatingAdapter(26)
        assertEquals(5L, adapter.incrementAndGet(SequenceType.FIRST, 5))
        assertEquals(6L, adapter.incrementAndGet(SequenceType.FIRST, 3))
        assertEquals(9L, adapter.incrementAndGet(SequenceType.FIRST, 9))
        assertEquals(2L, adapter.incrementAndGet(SequenceType.SECOND, 2))
    }

    @Test
    fun statePool() {
        val adapter = DelegatingAdapter(0)
        val states = List(11) { PooledState() }
        states.forEach(adapter::release)
        // Eleven states are released and ten gets return the first ten in release order, so the
        // pool keeps at most ten; the next get yields a state that was never released.
        assertEquals(states.take(10), List(10) { adapter.getOrTryPeek() })
        assertFalse(adapter.getOrTryPeek() in states)
    }
}
