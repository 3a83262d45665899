// Stand-in for Material Components' transformation callback.
package com.google.android.material.animation

interface TransformationCallback<T> {
    fun onScaleChanged(view: T)

    fun onTranslationChanged(view: T)
}
