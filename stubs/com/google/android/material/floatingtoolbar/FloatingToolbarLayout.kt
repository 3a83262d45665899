// Stand-in for Material Components' FloatingToolbarLayout: margins that follow the window insets.
package com.google.android.material.floatingtoolbar

import android.content.Context
import android.widget.FrameLayout

class FloatingToolbarLayout(context: Context) : FrameLayout(context) {
    @JvmField
    var marginLeftSystemWindowInsets = false

    @JvmField
    var marginTopSystemWindowInsets = false

    @JvmField
    var marginRightSystemWindowInsets = false

    @JvmField
    var marginBottomSystemWindowInsets = false

    @JvmField
    var leftMarginWindowInset = 0

    @JvmField
    var topMarginWindowInset = 0

    @JvmField
    var rightMarginWindowInset = 0

    @JvmField
    var bottomMarginWindowInset = 0

    /** Sets each side that opts into the system window insets to its inset. */
    fun updateMargins() {
        val params = layoutParams as MarginLayoutParams
        if (marginLeftSystemWindowInsets) params.leftMargin = leftMarginWindowInset
        if (marginTopSystemWindowInsets) params.topMargin = topMarginWindowInset
        if (marginRightSystemWindowInsets) params.rightMargin = rightMarginWindowInset
        if (marginBottomSystemWindowInsets) params.bottomMargin = bottomMarginWindowInset
        layoutParams = params
    }
}
