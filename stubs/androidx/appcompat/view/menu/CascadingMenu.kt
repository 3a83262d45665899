// Stand-in for appcompat's cascading menu popup pieces: just the state a hover callback reads and changes.
package androidx.appcompat.view.menu

import android.os.Handler
import androidx.appcompat.widget.v2_2

/** A menu: whether it was closed and which of its items was last opened. */
class o_2 {
    @JvmField
    var closed = false

    @JvmField
    var opened: q_2? = null
}

/** A menu item. */
class q_2

/** A showing menu's entry. */
class h_2(@JvmField val b: o_2)

/** The popup: its handler and its showing menus, outermost first. */
class i(@JvmField val f: Handler) {
    @JvmField
    val h = ArrayList<h_2>()
}

/** The delayed hover action: closes the next showing menu, if any, and opens the item on its menu. */
class g_2(
    @JvmField val listener: v2_2,
    @JvmField val next: h_2?,
    @JvmField val item: q_2,
    @JvmField val menu: o_2,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        next?.b?.closed = true
        menu.opened = item
    }
}
