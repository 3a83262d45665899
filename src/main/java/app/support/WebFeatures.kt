package app.support

/** Features that the WebView provider may support, each under the name the provider reports. */
enum class WebFeatures(private val feature: String) {
    MESSAGE_PAYLOAD("WEB_MESSAGE_ARRAY_BUFFER");

    fun isSupported(): Boolean = feature in providerFeatures

    companion object {
        // The code that talks to the WebView provider stores here what the provider reported.
        @JvmField
        var providerFeatures: Set<String> = emptySet()
    }
}
