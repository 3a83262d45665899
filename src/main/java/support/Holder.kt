package support

/** Keeps [delegate]; [kind] says what it is (15: a web message port). */
class Holder(@JvmField val kind: Int) {
    @JvmField
    var delegate: Any? = null
}
