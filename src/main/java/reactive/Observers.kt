/*
 * Declares a completion observer and a single-value observer; each also receives a handle and
 * errors.
 */
package reactive

import disposable.Handle

interface CompletionObserver {
    fun onSubscribe(handle: Handle)

    fun onComplete()

    fun onError(t: Throwable)
}

interface ResultObserver {
    fun onSubscribe(handle: Handle)

    fun onSuccess(value: Any?)

    fun onError(t: Throwable)
}
