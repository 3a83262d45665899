package insets

import android.view.View
import android.view.WindowInsets

/** Wraps the platform insets as [impl]. */
class WindowInsetsWrapper(@JvmField val impl: WindowInsets)

interface InsetsListener {
    fun onWindowInsetChanged(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper
}
