/*
 * Declares a per-SequenceType step that takes a Long and returns a Long.
 */
package timing

import sequence.SequenceType

interface TimeSequencer {
    fun incrementAndGet(type: SequenceType, value: Long): Long
}
