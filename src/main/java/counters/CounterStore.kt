/*
 * Keeps one Long per SequenceType, indexed by the enum's ordinal; reads and writes are
 * synchronized on the store.
 */
package counters

import sequence.SequenceType

/** One stored value for each SequenceType. */
class CounterStore(first: Long, second: Long) {
    private val values = longArrayOf(first, second)

    @Synchronized
    fun valueFor(type: SequenceType): Long = values[type.ordinal]

    @Synchronized
    fun update(type: SequenceType, value: Long) {
        values[type.ordinal] = value
    }
}
