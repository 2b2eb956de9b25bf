/*
 * Fetches a banner on a background thread and, once it decodes, shows it with its holder on the UI
 * thread, setting a flag that isAd reads. Each request clears the flag first, so isAd stays false
 * until the latest banner is on screen, and failures are only logged.
 */
package com.jallavia.frootfruit

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.ImageView
import java.net.URL

object AdNetwork {
    // When set, this system property (scheme, host and port) takes the ad portal's place in the request's address.
    const val PORTAL_SETTING = "frootfruit.adportal"

    @Volatile
    private var advert = false

    fun AdvertisingRequest(url: String, image: ImageView, activity: Activity, holder: View) {
        advert = false
        Thread {
            try {
                val address = System.getProperty(PORTAL_SETTING)?.let { URL(URL(it), URL(url).file) } ?: URL(url)
                val banner = address.openStream().use { BitmapFactory.decodeStream(it) }
                if (banner == null) {
                    Log.d("AdNetwork", "No advert image from $address")
                } else {
                    activity.runOnUiThread {
                        image.setImageBitmap(banner)
                        image.setVisibility(View.VISIBLE)
                        holder.setVisibility(View.VISIBLE)
                        advert = true
                    }
                }
            } catch (e: Exception) {
                Log.d("AdNetwork", "No advert: $e")
            }
        }.start()
    }

    fun isAd(): Boolean {
        return advert
    }
}
