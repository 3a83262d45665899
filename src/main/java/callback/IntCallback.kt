/*
 * Declares a callback that receives one Int and returns nothing.
 */
package callback

interface IntCallback {
    fun invoke(value: Int)
}
