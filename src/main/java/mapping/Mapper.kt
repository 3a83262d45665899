/*
 * Declares a one-argument function from a nullable value to a nullable result.
 */
package mapping

interface Mapper {
    fun apply(value: Any?): Any?
}
