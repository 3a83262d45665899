package errors

/** Carries an error together with the one raised while handling it. */
class CombinedException(@JvmField val first: Throwable, @JvmField val second: Throwable) :
    RuntimeException("Multiple errors: $first, $second", first)
