/*
 * Returns a value unchanged, or throws NullPointerException with the given message when it is
 * null.
 */
package helpers

object Checks {
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
