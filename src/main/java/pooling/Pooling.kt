package pooling

import android.content.Context

class ContextStore(@JvmField val context: Context, @JvmField val kind: Int)

/** State that a pool hands out and takes back. */
class PooledState
