/*
 * Declares a hook that may create a view by name, or return null.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface ViewCreator {
    fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View?
}
