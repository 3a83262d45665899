package pool

/** Keeps arrays that were put back, for later gets of the same class and at most their length. */
class ArrayPool {
    private val arrays = ArrayList<Any>()

    @Synchronized
    fun get(arrayClass: Class<*>, size: Int): Any {
        val index = arrays.indexOfFirst { arrayClass.isInstance(it) && java.lang.reflect.Array.getLength(it) >= size }
        return if (index >= 0) arrays.removeAt(index) else java.lang.reflect.Array.newInstance(arrayClass.componentType, size)
    }

    @Synchronized
    fun put(array: Any) {
        arrays.add(array)
    }
}
