package failures

object Failures {
    /** Rethrows errors that no handler should swallow; returns for any other. */
    @Suppress("DEPRECATION")
    fun throwIfFatal(e: Throwable) {
        if (e is VirtualMachineError || e is ThreadDeath || e is LinkageError) {
            throw e
        }
    }
}
