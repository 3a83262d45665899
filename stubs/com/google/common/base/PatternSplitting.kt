// Stand-in for Guava's internal pattern splitting pieces, used beside the real Guava.
package com.google.common.base

import app.support.DelegatingAdapter
import java.util.regex.Matcher
import java.util.regex.Pattern

/** A compiled pattern. */
class e1_2(@JvmField val a: Pattern)

/** Splits a sequence for a splitter. */
interface i2_2 {
    fun b(splitter: Splitter, sequence: CharSequence): Iterator<*>
}

/** The pieces of [sequence] between the matches of the adapter's matcher. */
class g2_2(splitter: Splitter, private val sequence: CharSequence, adapter: DelegatingAdapter) :
    kotlin.collections.AbstractIterator<String>() {
    private val matcher = adapter.target as Matcher
    private var start = 0

    override fun computeNext() {
        if (start < 0) {
            done()
        } else if (matcher.find()) {
            setNext(sequence.substring(start, matcher.start()))
            start = matcher.end()
        } else {
            setNext(sequence.substring(start))
            start = -1
        }
    }
}
