// Stand-in for Glide's data fetchers: the fetcher type and the asset file descriptor fetcher.
package com.bumptech.glide.load.data

import android.content.res.AssetManager

interface DataFetcher

class AssetPathFetcher(@JvmField val manager: AssetManager, @JvmField val path: String, @JvmField val kind: Int) : DataFetcher
