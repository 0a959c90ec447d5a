package uk.bribezo.printer

import android.app.admin.DeviceAdminReceiver

/**
 * Minimal DeviceAdminReceiver — exists only so this app can BE a device
 * owner (the holder of kiosk / reboot policy). Every restriction is applied
 * explicitly by [KioskPolicy].
 */
class KioskAdminReceiver : DeviceAdminReceiver()
