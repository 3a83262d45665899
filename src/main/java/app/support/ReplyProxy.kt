package app.support

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** The app's side of a page's reply proxy. */
class ReplyProxy(@JvmField val boundary: JsReplyProxyBoundaryInterface)
