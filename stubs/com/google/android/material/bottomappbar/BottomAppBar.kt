// Stand-in for Material Components' BottomAppBar: its FAB anchor mode, background and top edge.
package com.google.android.material.bottomappbar

import com.google.android.material.shape.MaterialShapeDrawable

class BottomAppBar {
    @JvmField
    var fabAnchorMode = FAB_ANCHOR_MODE_CRADLE

    @JvmField
    val materialShapeDrawable = MaterialShapeDrawable()

    private val topEdgeTreatment = BottomAppBarTopEdgeTreatment()

    fun getTopEdgeTreatment(): BottomAppBarTopEdgeTreatment = topEdgeTreatment

    companion object {
        const val FAB_ANCHOR_MODE_CRADLE = 1
    }
}

/** Where the cradle for the FAB sits in the bar's top edge. */
class BottomAppBarTopEdgeTreatment {
    @JvmField
    var horizontalOffset = 0f

    @JvmField
    var cradleVerticalOffset = 0f
}
