// Stand-in for appcompat's menu item hover listener.
package androidx.appcompat.widget

import android.view.MenuItem
import androidx.appcompat.view.menu.o_2
import androidx.appcompat.view.menu.q_2

interface v2_2 {
    fun c(menu: o_2, item: q_2)

    fun m(menu: o_2, item: MenuItem)
}
