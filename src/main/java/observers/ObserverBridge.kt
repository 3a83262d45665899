package observers

import reactive.CompletionObserver
import resources.ResourceSlot

/** Passes a source's handle into [resource] and its signals on to [downstream]. */
class ObserverBridge(@JvmField val resource: ResourceSlot, @JvmField val downstream: CompletionObserver)
