// Stand-in for the ironSource ad SDK's banner listener: the callbacks it makes.
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

interface LevelPlayBannerListener {
    fun onAdLoaded(p0: AdInfo?)

    fun onAdLoadFailed(p0: IronSourceError?)

    fun onAdClicked(p0: AdInfo?)

    fun onAdLeftApplication(p0: AdInfo?)

    fun onAdScreenPresented(p0: AdInfo?)

    fun onAdScreenDismissed(p0: AdInfo?)
}
