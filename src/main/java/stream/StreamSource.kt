package stream

/** A source of one result. */
interface StreamSource
