package sequence

/** Selects one of a CounterStore's two values. */
enum class SequenceType {
    FIRST,
    SECOND
}
