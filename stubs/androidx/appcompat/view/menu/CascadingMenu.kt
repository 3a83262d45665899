// Stand-in for appcompat's cascading menu popup pieces: just the state a hover callback reads and changes.
package androidx.appcompat.view.menu

import android.os.Handler
import androidx.appcompat.widget.MenuItemHoverListener

/** A menu: whether it was closed and which of its items was last opened. */
class MenuBuilder {
    @JvmField
    var closed = false

    @JvmField
    var opened: MenuItemImpl? = null
}

/** A menu item. */
class MenuItemImpl

/** The popup: its handler and its showing menus, outermost first. */
class CascadingMenuPopup(@JvmField val subMenuHoverHandler: Handler) {
    @JvmField
    val showingMenus = ArrayList<CascadingMenuInfo>()

    /** A showing menu's entry. */
    class CascadingMenuInfo(@JvmField val menu: MenuBuilder)
}

/** The delayed hover action: closes the next showing menu, if any, and opens the item on its menu. */
class SubMenuHoverRunnable(
    @JvmField val listener: MenuItemHoverListener,
    @JvmField val next: CascadingMenuPopup.CascadingMenuInfo?,
    @JvmField val item: MenuItemImpl,
    @JvmField val menu: MenuBuilder,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        next?.menu?.closed = true
        menu.opened = item
    }
}
