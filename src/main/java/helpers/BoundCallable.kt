package helpers

import app.support.ReplyProxy
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** [kind] selects what [call] makes from [target]; kind 1 wraps a reply proxy. */
class BoundCallable(@JvmField val target: Any, @JvmField val kind: Int) : Callable<Any> {
    override fun call(): Any = ReplyProxy(target as JsReplyProxyBoundaryInterface)
}
