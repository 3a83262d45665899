package loader

/** Builds loaders through the factory registered for each (model, data) pair. */
class MultiLoaderFactory(private val factories: Map<Pair<Class<*>, Class<*>>, LoaderFactory>) {
    fun build(model: Class<*>, data: Class<*>): Loader = factories.getValue(model to data).buildLoader(this)
}
