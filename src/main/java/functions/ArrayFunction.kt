/*
 * Declares a function that combines an array of values into one nullable result.
 */
package functions

interface ArrayFunction {
    fun apply(values: Array<Any?>): Any?
}
