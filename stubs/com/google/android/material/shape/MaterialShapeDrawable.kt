// Stand-in for Material Components' shape drawable: keeps its interpolation; drawing is not rebuilt.
package com.google.android.material.shape

class MaterialShapeDrawable {
    @JvmField
    var interpolation = 1f

    fun setInterpolation(value: Float) {
        interpolation = value
    }

    fun invalidateSelf() {
    }
}
