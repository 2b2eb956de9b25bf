/*
 * Holds direct references to the views of the inflated activity_main layout, so each is looked up
 * once rather than on every use. Every field is resolved in the constructor, and inflate is the
 * only way to build one.
 */
package com.jallavia.frootfruit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jallavia.frootfruit.R

// The view binding that Android's build generates from activity_main.xml, written by hand: one field per id
// that MainActivity uses.
class ActivityMainBinding private constructor(val root: View) {
    /**
     * Each lookup throws a NullPointerException during construction if the layout lacks the id, so
     * a renamed or removed id fails at inflate rather than at first use.
     */
    val img1: ImageView = root.findViewById(R.id.img1)!!
    val img2: ImageView = root.findViewById(R.id.img2)!!
    val img3: ImageView = root.findViewById(R.id.img3)!!
    val msg: TextView = root.findViewById(R.id.msg)!!
    val betAmountdisplay: TextView = root.findViewById(R.id.betAmountdisplay)!!
    val walletDisplay: TextView = root.findViewById(R.id.walletDisplay)!!
    val btnSpin: Button = root.findViewById(R.id.btnSpin)!!
    val winview: ImageView = root.findViewById(R.id.winview)!!
    val PayTableLayout: View = root.findViewById(R.id.PayTableLayout)!!
    val OutOfFunds: View = root.findViewById(R.id.OutOfFunds)!!
    val advertholder: View = root.findViewById(R.id.advertholder)!!
    val BannerAdvertImage: ImageView = root.findViewById(R.id.BannerAdvertImage)!!

    companion object {
        /**
         * With a null parent and no attaching, root comes back detached, and the caller must hand
         * it to setContentView itself.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
