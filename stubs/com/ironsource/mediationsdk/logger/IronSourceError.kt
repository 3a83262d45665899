// Stand-in for the ironSource ad SDK's error: an empty class.
package com.ironsource.mediationsdk.logger

class IronSourceError
