// Stand-in for the ironSource ad SDK's ad info: an empty class.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo
