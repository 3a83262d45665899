package app.support

import com.google.common.base.Splitter
import com.google.common.base.e1_2
import com.google.gson.reflect.TypeToken
import java.util.EnumMap
import java.util.regex.Pattern
import sequence.SequenceType

/** Runs three jobs that need no Android host on input of its own and prints what comes back. */
fun main() {
    val pieces = DelegatingAdapter(e1_2(Pattern.compile("\\s*;\\s*")), 0).b(Splitter.on(';'), "red ; green;;blue")
    println("split: " + pieces.asSequence().toList())
    val sequencer = DelegatingAdapter(26)
    println("sequence: " + listOf(100L, 40L, 250L).map { sequencer.incrementAndGet(SequenceType.FIRST, it) })
    val type = object : TypeToken<EnumMap<SequenceType, String>>() {}.type
    val map = DelegatingAdapter(type, 0).construct()
    println("constructed: ${map.javaClass.simpleName} $map for $type")
}
