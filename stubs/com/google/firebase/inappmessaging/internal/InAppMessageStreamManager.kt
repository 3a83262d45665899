// Stand-in for Firebase In-App Messaging's stream manager: logs the error it is handed.
package com.google.firebase.inappmessaging.internal

import android.util.Log

object InAppMessageStreamManager {
    fun t(e: Throwable) {
        Log.w("InAppMessageStreamManager", "Stream error", e)
    }
}
