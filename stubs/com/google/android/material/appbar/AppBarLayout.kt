// Stand-in for Material Components' AppBarLayout: keeps the last insets it was given.
package com.google.android.material.appbar

import insets.WindowInsetsWrapper

class AppBarLayout {
    @JvmField
    var lastInsets: WindowInsetsWrapper? = null

    fun onWindowInsetChanged(insets: WindowInsetsWrapper): WindowInsetsWrapper {
        lastInsets = insets
        return insets
    }
}
