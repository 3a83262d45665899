/*
 * Declares a listener that takes an Int and answers with a Boolean.
 */
package indices

interface IndexListener {
    fun invokeWithValue(value: Int): Boolean
}
