// Stand-in for the Chromium support-library boundary interfaces; the WebView provider that implements them is absent.
package org.chromium.support_lib_boundary

import android.net.Uri
import android.webkit.WebView
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable

interface IsomorphicObjectBoundaryInterface {
    fun getOrCreatePeer(creator: Callable<Any>): Any
}

interface JsReplyProxyBoundaryInterface : IsomorphicObjectBoundaryInterface

interface WebMessageBoundaryInterface {
    val data: String
    val ports: Array<InvocationHandler>
    val messagePayload: InvocationHandler
}

interface WebMessagePayloadBoundaryInterface {
    val type: Int
    val asString: String
    val asArrayBuffer: ByteArray
}

/**
 * Empty in this stub, while the library's port interface declares methods to post messages, set a
 * callback and close the port.
 */
interface WebMessagePortBoundaryInterface

interface WebMessageListenerBoundaryInterface {
    fun getSupportedFeatures(): Array<String>

    fun onPostMessage(
        webview: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    )
}
