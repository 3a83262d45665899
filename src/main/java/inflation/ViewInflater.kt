package inflation

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Creates views by class name in [context]. */
class ViewInflater(@JvmField val context: Context) {
    companion object {
        // A bare name is an android.widget or android.view class; a dotted name is taken whole.
        fun createView(inflater: ViewInflater, parent: View?, name: String, attrs: AttributeSet?): View? {
            val names = if ('.' in name) listOf(name) else listOf("android.widget.$name", "android.view.$name")
            for (className in names) {
                val type = try {
                    Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    continue
                }
                return type.getConstructor(Context::class.java, AttributeSet::class.java)
                    .newInstance(inflater.context, attrs) as View
            }
            return null
        }
    }
}
