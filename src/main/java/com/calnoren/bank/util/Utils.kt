package com.calnoren.bank.util

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings

object Utils {
  /** The device's Settings.Secure.ANDROID_ID, or null when the device holds none. */
  @SuppressLint("HardwareIds")
  fun getDeviceId(application: Application): String? =
    Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
}
