/*
 * Copies a collection into an array by walking its iterator, using the reported size only as a
 * starting capacity. If fewer elements arrive, the array is trimmed to the count. If more arrive,
 * it grows by half until the iterator ends.
 */
package app.util2

object DateUtils {
    /**
     * Returned for every empty input, so callers share one zero-length array.
     */
    private val emptyObjects = arrayOf<Any?>()

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return emptyObjects
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return emptyObjects
        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            val next = i + 1
            result[i] = iterator.next()
            if (next < result.size) {
                if (!iterator.hasNext()) {
                    // Fewer elements than reported: size 4 yielding 2 returns copyOf(2).
                    return result.copyOf(next)
                }
            } else {
                if (!iterator.hasNext()) return result
                // the collection yielded more elements than its size reported: grow by half
                var newSize = (next * 3 + 1) ushr 1
                // If next * 3 + 1 overflowed, the new size is no larger than next. Capacity then
                // jumps to Int.MAX_VALUE - 2, and OutOfMemoryError is thrown if next already
                // reaches it.
                if (newSize <= next) {
                    newSize = Int.MAX_VALUE - 2
                    if (next >= newSize) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            }
            i = next
        }
    }

    /**
     * Fills the caller's array when size fits; otherwise it allocates one of the same component
     * type. When the caller's array outlasts the elements, the slot after the last one is set to
     * null, e.g. 3 elements in 5 slots leave array[3] = null.
     */
    @JvmStatic
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }
        var result: Array<Any?>
        if (size <= array.size) {
            result = array
        } else {
            val newArrayInstance = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size)
            result = newArrayInstance as Array<Any?>
        }
        var i = 0
        while (true) {
            val next = i + 1
            result[i] = iterator.next()
            if (next < result.size) {
                if (!iterator.hasNext()) {
                    if (result !== array) {
                        return result.copyOf(next)
                    }
                    array[next] = null
                    return array
                }
            } else {
                if (!iterator.hasNext()) return result
                // the collection yielded more elements than its size reported: grow by half
                var newSize = (next * 3 + 1) ushr 1
                if (newSize <= next) {
                    newSize = Int.MAX_VALUE - 2
                    if (next >= newSize) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            }
            i = next
        }
    }
}
