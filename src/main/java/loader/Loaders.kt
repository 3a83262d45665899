package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

/** Loads a data of one class from a model of another. */
interface Loader

interface LoaderFactory {
    fun buildLoader(multiFactory: MultiLoaderFactory): Loader
}

interface AssetFetcherFactory {
    fun openFd(manager: AssetManager, path: String): DataFetcher
}
