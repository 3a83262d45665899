package loaders

import loader.Loader
import support.Holder

/** A loader over what its holder keeps. */
class HolderLoader(@JvmField val holder: Holder) : Loader
