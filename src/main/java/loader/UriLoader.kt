package loader

import android.content.res.AssetManager
import android.content.res.Resources

/** A loader over assets with their fetcher factory, or over resources with the URI loader it asks. */
class UriLoader private constructor(
    @JvmField val kind: Int,
    @JvmField val assets: AssetManager?,
    @JvmField val fetcherFactory: AssetFetcherFactory?,
    @JvmField val resources: Resources?,
    @JvmField val uriLoader: Loader?
) : Loader {
    constructor(kind: Int, assets: AssetManager, fetcherFactory: AssetFetcherFactory) :
        this(kind, assets, fetcherFactory, null, null)

    constructor(resources: Resources, uriLoader: Loader) : this(0, null, null, resources, uriLoader)
}
