package disposable

/** A subscription's handle. */
interface Handle
