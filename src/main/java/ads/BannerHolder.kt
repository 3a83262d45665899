package ads

import android.view.View

/** A banner's loading view and ad view, and whether its last load failed. */
class BannerHolder(@JvmField val loadingView: View, @JvmField val adView: View) {
    @JvmField
    var failed = false
}
