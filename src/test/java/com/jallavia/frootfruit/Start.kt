package com.jallavia.frootfruit

import adportal.AdPortal
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start, not a test: launches MainActivity under Robolectric with the ad portal stand-in, taps the views
 * named in -Dtaps (id names, comma-separated; "relaunch" leaves the app and launches it again) and prints
 * the screen after the launch and after each tap.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        System.setProperty(AdNetwork.PORTAL_SETTING, AdPortal.start())
        var controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        show("launch", controller.get())
        for (tap in System.getProperty("taps", "").split(",").filter { it.isNotBlank() }) {
            val activity = controller.get()
            if (tap == "relaunch") {
                controller.pause().stop().destroy()
                controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            } else {
                activity.findViewById<View>(activity.resources.getIdentifier(tap, "id", activity.packageName))!!.performClick()
            }
            settle()
            show(tap, controller.get())
        }
    }

    // Runs the main looper past the code's delays (2050 ms at most) and lets the advert's request finish.
    private fun settle() {
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun show(step: String, activity: MainActivity) {
        fun text(id: Int) = activity.findViewById<android.widget.TextView>(id)!!.text
        val shown = listOf(R.id.PayTableLayout, R.id.OutOfFunds, R.id.winview, R.id.advertholder)
            .filter { activity.findViewById<View>(it)!!.visibility == View.VISIBLE }
            .map { activity.resources.getResourceEntryName(it) }
        println("after $step: wallet ${text(R.id.walletDisplay)}, bet ${text(R.id.betAmountdisplay)}, " +
            "message \"${text(R.id.msg)}\", visible $shown, toast \"${ShadowToast.getTextOfLatestToast() ?: ""}\"")
    }
}
