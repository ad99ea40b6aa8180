/*
 * Reports whether the app can post notifications by querying system state on every call, with
 * nothing cached, so the answer follows settings changes.
 */
package com.eldaza.app.core.device

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Notifications count as possible only when [NotificationManager.areNotificationsEnabled] is true
 * and, on API 33+, the `POST_NOTIFICATIONS` runtime permission is granted.
 */
class AndroidNotificationCapabilityObserver(context: Context) : NotificationCapabilityObserver {
    /**
     * The application context is kept rather than the given one, so an Activity passed in is not
     * held alive.
     */
    private val app = context.applicationContext

    override fun isCapable(): Boolean {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) return false
        // Below API 33 there is no such runtime permission, so the enabled check alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted =
                ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
            if (!granted) return false
        }
        return true
    }
}
