package webmessage

import android.net.Uri
import android.webkit.WebView
import app.support.ReplyProxy
import support.Holder

/** A page's message: its string or array-buffer data and the ports sent with it, in order. */
class WebMessage private constructor(
    @JvmField val data: String?,
    @JvmField val arrayBuffer: ByteArray?,
    @JvmField val ports: Array<Holder?>
) {
    constructor(data: String, ports: Array<Holder?>) : this(data, null, ports)

    constructor(arrayBuffer: ByteArray, ports: Array<Holder?>) : this(null, arrayBuffer, ports)
}

interface WebMessageListener {
    fun onPostMessage(view: WebView, message: WebMessage, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy)
}
