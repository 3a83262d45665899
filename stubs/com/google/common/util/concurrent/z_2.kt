// Stand-in for Guava's internal cancellable future view.
package com.google.common.util.concurrent

interface z_2 {
    fun cancel()

    fun isCancelled(): Boolean
}
