package resources

import disposable.Handle

/** Holds the current handle of a resource. */
class ResourceSlot {
    @JvmField
    var handle: Handle? = null

    @Synchronized
    fun replace(next: Handle) {
        handle = next
    }
}
