/*
 * Runs a three-reel fruit slot machine screen. A spin takes the bet out of a wallet saved in
 * SharedPreferences, DoSpin schedules blurred frames and then the final symbols on a main-thread
 * Handler, and CheckWin scores the three values and pays into the wallet. The same preferences
 * file also holds a launch counter that wraps after 30 and a flag saying the review flow has
 * finished; onCreate reads both to choose an advert request and to decide whether to ask for a
 * review. SoundPool effects are loaded once in onCreate and released in onDestroy, and every
 * sequence is timed with postDelayed callbacks.
 */
package com.jallavia.frootfruit

import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.jallavia.frootfruit.databinding.ActivityMainBinding
import java.util.Random

class MainActivity : AppCompatActivity() {
    /**
     * Reassigned from getSharedPreferences in several methods before each read or write, so its
     * value before onCreate does not matter.
     */
    var prefs: SharedPreferences? = null
    val PREFS_FILENAME = "com.jallavia.frootfruit.pref"
    /**
     * Saved under the key "SavedWallet" by SaveWallet and reloaded by SetUpWallet, so the balance
     * survives restarts.
     */
    private var WalletAmount = 0
    /**
     * Starts at 5 and only moves in steps of 10, so it is always 5, 15, 25 and so on; it is never
     * saved, so each launch starts again at 5.
     */
    var BetAmount = 5
    /**
     * Holds the payout of the latest winning spin; it is set just before it is shown and added to
     * the wallet.
     */
    var WinAmount = 0
    /**
     * Shared by rand, so all three reels draw from one generator.
     */
    val random = Random()
    /**
     * Mirrors the "REVIEWED" preference; it becomes true once the review flow completes, and then
     * onCreate stops calling inAppReview.
     */
    var reviewed = false
    /**
     * Launch counter in the range 0 to 30, as stored under "TIMESOPENED".
     */
    var timesOpened: Int = 0
    /**
     * Assigned in onCreate before any view is used; every handler and delayed callback reads views
     * through it.
     */
    private lateinit var binding: ActivityMainBinding

    private var soundPool: SoundPool? = null
    /**
     * Every play call uses one of these ids, so sound is only correct after onCreate has loaded
     * them.
     */
    private var soundIdStartSpin:Int = 1
    private var soundIdReelSpin:Int = 1
    private var soundIdReelStop:Int = 1
    private var soundIdSmallWin:Int = 1
    private var soundIdWin:Int = 1
    private var soundIdBtnClick:Int = 1
    private var soundIdBlip:Int = 1

    private var img1: ImageView? = null
    private var img2: ImageView? = null
    private var img3: ImageView? = null
    private var btn: Button? = null
    private var msg: TextView? = null

    private var isStarted = false
    var thankYou = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen is set before setContentView so that the first layout pass already has the
        // whole window.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        img1 = findViewById(R.id.img1)
        img2 = findViewById(R.id.img2)
        img3 = findViewById(R.id.img3)
        msg = findViewById(R.id.msg)

        // Must run after setContentView, because it writes the loaded balance into walletDisplay
        // through binding.
        SetUpWallet()
        binding.betAmountdisplay.setText(BetAmount.toString())
        binding.msg.setText("Good Luck!")
        // Pay table and win overlay start hidden; OpenPayTable and ShowWinAnim reveal them later.
        binding.PayTableLayout.setVisibility(View.GONE)
        binding.winview.setVisibility(View.GONE)

        //Load Sounds
        soundPool = SoundPool(6, AudioManager.STREAM_MUSIC, 0)
        // SoundPool.load returns the sound id that play() needs. The fields hold 1 until these
        // calls replace them.
        soundIdStartSpin = soundPool!!.load(baseContext, R.raw.snd_startspin, 1)
        // Each load is asynchronous, so a play call made before a sound finishes loading may be
        // silent.
        soundIdReelSpin = soundPool!!.load(baseContext, R.raw.snd_spin, 1)
        soundIdReelStop= soundPool!!.load(baseContext, R.raw.snd_stop, 1)
        soundIdSmallWin= soundPool!!.load(baseContext, R.raw.snd_smallwin, 1)
        soundIdWin= soundPool!!.load(baseContext, R.raw.snd_win, 1)
        soundIdBtnClick= soundPool!!.load(baseContext, R.raw.snd_button, 1)
        soundIdBlip= soundPool!!.load(baseContext, R.raw.snd_blip, 1)

        //Turn off Advert
        binding.BannerAdvertImage.setVisibility(View.INVISIBLE)
        // Both advert views start hidden; what the advert request below does with them is left to
        // AdNetwork.
        binding.advertholder.setVisibility(View.GONE)

        //Get Shared Pref
        thankYou = "Thank You"
        prefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
        // Defaults to false on the first launch, which allows the review prompt.
        reviewed = prefs!!.getBoolean("REVIEWED", false)
        timesOpened = prefs!!.getInt("TIMESOPENED", 0)
        timesOpened += 1
        // Counts 1 to 30 and then wraps: a stored 30 becomes 31 here and is reset to 0. The saved
        // value is therefore never above 30.
        if(timesOpened > 30){ timesOpened = 0}
        //SaveTimesOpened
        val editor = prefs!!.edit()
        editor.putInt("TIMESOPENED", timesOpened)
        // apply writes asynchronously, so the counter is saved without blocking onCreate.
        editor.apply()

        //Advertising Request
        if(timesOpened % 2 == 0) {

            // On even counts the request waits 1200 ms and then also calls AdNetwork.isAd; on odd
            // counts the other slot is requested at once. A count of 4 takes the delayed path and
            // a count of 5 the immediate one.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                AdNetwork.AdvertisingRequest("https://app.adsportal.example/ads/?sid=AD_SLOT_ID_1", binding.BannerAdvertImage, this, binding.advertholder)
                AdNetwork.isAd()
            }, 1200)
        }
        else{
            // The odd-count branch passes the same banner and holder views, but a different slot
            // query.
            AdNetwork.AdvertisingRequest("https://app.adsportal.example/ads/?sid=AD_SLOT_ID_2", binding.BannerAdvertImage, this, binding.advertholder)
        }

        //open review popup
        if(!reviewed){ if(timesOpened % 3 == 0){ inAppReview() } }
    }




    /**
     * Falls back to 1000 when no balance has been saved yet, such as on the first launch.
     */
    fun SetUpWallet(){
        //Grab Saved Wallet Amount
        prefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
        WalletAmount = prefs!!.getInt("SavedWallet", 1000)
        binding.walletDisplay.setText(WalletAmount.toString())
    }

    /**
     * Requires the bet to be strictly less than the wallet. With a wallet of 5 and a bet of 5 it
     * shows the out-of-funds panel, so a spin always leaves at least 1 in the wallet.
     */
    fun ClickedWheel(view: View){
        binding.btnSpin.setBackgroundResource(R.drawable.betbtnactive)
        soundPool?.play(soundIdStartSpin, 1f, 1f, 0, 0, 1f)
        binding.msg.setText("")
        if(BetAmount < WalletAmount) {
            // The stake is taken out and saved before the reels spin, so closing the app mid-spin
            // keeps the deduction even though no payout is added.
            WalletAmount = WalletAmount - BetAmount
            binding.walletDisplay.setText(WalletAmount.toString())
            SaveWallet()
            DoSpin()}
        else {
            soundPool?.play(soundIdBlip, 1f, 1f, 0, 0, 1f)
            binding.msg.setText("Not Enough Money!")
            binding.OutOfFunds.setVisibility(View.VISIBLE)
            // Makes the out-of-funds panel visible and fades it in; ResetWallet is the method that
            // hides it again.
            FadeImageAnimation(binding.OutOfFunds, 0f, 1f, 1000, 0)}
    }

    /**
     * All three results are drawn at the start, and the lambdas capture them, so the symbols shown
     * and the values passed to CheckWin always agree.
     */
    fun DoSpin(){
        soundPool?.play(soundIdReelSpin, 1f, 1f, 0, 0, 1f)
        val reel1 = rand(1, 6)
        val reel2 = rand(1, 6)
        val reel3 = rand(1, 6)
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({
            binding.img1.setImageResource(R.drawable.slotblur01)}, 150)
        handler.postDelayed({
            binding.img1.setImageResource(R.drawable.slotblur02) }, 300)
        handler.postDelayed({
            binding.img1.setImageResource(R.drawable.slotblur03) }, 450)
        handler.postDelayed({
            binding.img1.setImageResource(R.drawable.slotblur04) }, 600)
        handler.postDelayed({
                binding.img1.setImageResource(R.drawable.slotblur05) }, 750)
        handler.postDelayed({
                binding.img1.setImageResource(R.drawable.slotblur06) }, 1000)
        // Reel 1 lands at 1150 ms, after its blur frames between 150 and 1000 ms.
        handler.postDelayed({
            when (reel1) {
                1 -> {
                    binding.img1.setImageResource(R.drawable.slot1)
                }
                2 -> {
                    binding.img1.setImageResource(R.drawable.slot2)
                }

                3 -> {
                    binding.img1.setImageResource(R.drawable.slot3)
                }
                4 -> {
                    binding.img1.setImageResource(R.drawable.slot4)
                }
                5 -> {
                    binding.img1.setImageResource(R.drawable.slot5)
                }
                6 -> {
                    binding.img1.setImageResource(R.drawable.slot6)
                }
            }
            soundPool?.play(soundIdReelStop, 1f, 1f, 0, 0, 1f)
                    }, 1150)

//---------------------
        handler.postDelayed({
                binding.img2.setImageResource(R.drawable.slotblur05) }, 200)
        handler.postDelayed({
                binding.img2.setImageResource(R.drawable.slotblur06) }, 350)
        handler.postDelayed({
                binding.img2.setImageResource(R.drawable.slotblur04) }, 500)
        handler.postDelayed({
                binding.img2.setImageResource(R.drawable.slotblur02) }, 650)
        handler.postDelayed({
            binding.img2.setImageResource(R.drawable.slotblur03) }, 800)
        handler.postDelayed({
            binding.img2.setImageResource(R.drawable.slotblur01) }, 1050)
        // Reel 2 lands first, at 1100 ms.
        handler.postDelayed({
            when (reel2) {
                1 -> {
                    binding.img2.setImageResource(R.drawable.slot1)
                }
                2 -> {
                    binding.img2.setImageResource(R.drawable.slot2)
                }
                3 -> {
                    binding.img2.setImageResource(R.drawable.slot3)
                }
                4 -> {
                    binding.img2.setImageResource(R.drawable.slot4)
                }
                5 -> {
                    binding.img2.setImageResource(R.drawable.slot5)
                }
                6 -> {
                    binding.img2.setImageResource(R.drawable.slot6)
                }
            }
            soundPool?.play(soundIdReelStop, 1f, 1f, 0, 0, 1f)
                    }, 1100)

//---------------
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur04) }, 250)
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur04) }, 400)
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur05) }, 550)
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur02) }, 700)
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur01) }, 850)
        handler.postDelayed({
                binding.img3.setImageResource(R.drawable.slotblur06) }, 1150)
        // Reel 3 lands last, at 1200 ms, so scoring waits until every reel shows its final symbol.
        handler.postDelayed({
            when (reel3) {
                1 -> {
                    binding.img3.setImageResource(R.drawable.slot1)
                }
                2 -> {
                    binding.img3.setImageResource(R.drawable.slot2)
                }
                3 -> {
                    binding.img3.setImageResource(R.drawable.slot3)
                }
                4 -> {
                    binding.img3.setImageResource(R.drawable.slot4)
                }
                5 -> {
                    binding.img3.setImageResource(R.drawable.slot5)
                }
                6 -> {
                    binding.img3.setImageResource(R.drawable.slot6)
                }
            }
            soundPool?.play(soundIdReelStop, 1f, 1f, 0, 0, 1f)
            // The spin button keeps its active background until CheckWin resets it at the end.
            CheckWin(reel1, reel2, reel3)
        }, 1200)


    }

    // Random value between from and to, both inclusive
    fun rand(from: Int, to: Int) : Int {
        // nextInt(n) returns 0 to n-1, so for rand(1, 6) that is nextInt(6) + 1, giving 1 to 6.
        return random.nextInt(to - from + 1) + from
    }

    fun CheckWin(reel1val:Int, reel2val:Int, reel3val:Int){
        // The triple case must be checked first, or the reel1 == reel2 branch below would also
        // catch three of a kind.
        if (reel1val == reel2val && reel2val == reel3val) {
         //All match
            soundPool?.play(soundIdWin, 1f, 1f, 0, 0, 1f)
            // The symbol value sets the multiplier: 1 to 5 pay 2 to 6 times the bet, and 6 pays 10
            // times. A bet of 15 on three 6s pays 150, which is 135 more than the stake already
            // taken.
            when (reel1val) {
                1 -> {
                    WinAmount = (BetAmount * 2)
                    binding.msg.setText("You Won " + WinAmount.toString())
                }
                2 -> {
                    WinAmount = (BetAmount * 3)
                    binding.msg.setText("You Won " + WinAmount.toString())
                }
                3 -> {
                    WinAmount = (BetAmount * 4)
                    binding.msg.setText("You Won " + WinAmount.toString())
                }
                4 -> {
                    WinAmount = (BetAmount * 5)
                    binding.msg.setText("You Won " + WinAmount.toString())
                }
                5 -> {
                    WinAmount = (BetAmount * 6)
                    binding.msg.setText("You Won " + WinAmount.toString())
                }
                6 -> {
                    WinAmount = (BetAmount * 10)
                    binding.msg.setText("HUGE WIN! You Won " + WinAmount.toString())
                }
            }
            // The overlay animation starts before the wallet is updated; both happen in the same
            // main-thread call, so the display changes right away.
            ShowWinAnim()
            WalletAmount = WalletAmount + WinAmount
            SaveWallet()
        }

        else if (reel1val == reel2val) {
            soundPool?.play(soundIdSmallWin, 1f, 1f, 0, 0, 1f)
            // The product is truncated toward zero: a bet of 5 gives 12.5, which becomes 12, and a
            // bet of 15 gives 37.
            WinAmount = (BetAmount * 2.5).toInt()
            binding.msg.setText("Small Win. " + WinAmount.toString())
            WalletAmount = WalletAmount + WinAmount
            SaveWallet()
        }

        else if (reel1val == reel3val) {
            binding.msg.setText("Oh no! Two Symbols, too far away.")
        }

        else if (reel2val == reel3val) {
            soundPool?.play(soundIdSmallWin, 1f, 1f, 0, 0, 1f)
            // Truncated the same way: a bet of 5 gives 7.5, which becomes 7. With the stake
            // already deducted, that is a net gain of 2.
            WinAmount = (BetAmount * 1.5).toInt()
            binding.msg.setText("A Little Win. " + WinAmount.toString())
            WalletAmount = WalletAmount + WinAmount
            SaveWallet()
        }

        else{
          binding.msg.setText("No Win")
        }

        // Runs on every branch and puts back the idle button image that ClickedWheel swapped out.
        binding.btnSpin.setBackgroundResource(R.drawable.betbtn)
    }

    fun UpBetAmount(view: View) {
        // Raises the bet only while the new bet stays below the wallet. With a wallet of 100, a
        // bet of 85 becomes 95, but a bet of 95 stays, because 95 < 90 is false.
        if(BetAmount < WalletAmount - 10) {
            BetAmount = BetAmount + 10
            binding.betAmountdisplay.setText(BetAmount.toString())
        }
    }

    fun DownBetAmount(view: View) {
        // Since the bet is always 5 more than a multiple of 10, the check > 6 means it is at least
        // 15, so it never drops below 5.
        if(BetAmount > 6) {
            BetAmount = BetAmount - 10
            binding.betAmountdisplay.setText(BetAmount.toString())
        }
    }

    /**
     * Saves the balance with apply and refreshes walletDisplay, so callers do not need to update
     * the display themselves.
     */
    fun SaveWallet(){
        prefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
        val editor = prefs!!.edit()
        editor.putInt("SavedWallet", WalletAmount)
        editor.apply()
        binding.walletDisplay.setText(WalletAmount.toString())
    }

    fun OpenPayTable(view: View){
        soundPool?.play(soundIdBtnClick, 1f, 1f, 0, 0, 1f)
        binding.PayTableLayout.setVisibility(View.VISIBLE)
        // Made visible first so that the fade from alpha 0 to 1 has something to show.
        FadeImageAnimation(binding.PayTableLayout, 0f, 1f, 1000, 0)
    }

    fun ClosePaytable(view: View){
        soundPool?.play(soundIdBtnClick, 1f, 1f, 0, 0, 1f)
        FadeImageAnimation(binding.PayTableLayout, 1f, 0f, 1000, 0)
        val handler = Handler(Looper.getMainLooper())
        // The delay matches the 1000 ms fade, so the table only stops taking space and touches
        // once it is fully transparent.
        handler.postDelayed({
            binding.PayTableLayout.setVisibility(View.GONE)
        }, 1000)
    }

    /**
     * Every caller passes a delay of 0, so the animator starts on the next pass of the current
     * thread's looper. Handler() with no argument binds to that looper, so this must be called
     * from the main thread.
     */
    private fun FadeImageAnimation(imageView: View, fromAlpha: Float, toAlpha: Float, animDuration: Long, delayTime: Long) {

        // Define the alpha animation for the ImageView
        val animator = ObjectAnimator.ofFloat(imageView, "alpha", fromAlpha, toAlpha)
        animator.setDuration(animDuration)

        // Start the animation after delayTime milliseconds
        Handler().postDelayed(Runnable { animator.start() }, delayTime)

    }

    fun ResetWallet(view: View){
        // Only the wallet is reset; BetAmount keeps its current value.
        WalletAmount = 1000
        SaveWallet()
        soundPool?.play(soundIdWin, 1f, 1f, 0, 0, 1f)
        FadeImageAnimation(binding.OutOfFunds, 1f, 0f, 1000, 0)
        // Waits for the 1000 ms fade-out before setting GONE, as ClosePaytable does.
        Handler().postDelayed({
            binding.OutOfFunds.setVisibility(View.GONE)
        }, 1000)
        binding.msg.setText("Yay Free Money!")
    }

    /**
     * Swaps background frames about every 50 ms from 0 to 2000 ms; a few frames repeat or are
     * skipped, so it is not an even frame sequence.
     */
    fun ShowWinAnim(){
        binding.winview.setVisibility(View.VISIBLE)
        binding.winview.setBackgroundResource(R.drawable.anim_win0000)
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({
        binding.winview.setBackgroundResource(R.drawable.anim_win0005) }, 50)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0010) }, 100)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0015) }, 150)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0020) }, 200)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0025) }, 250)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0030) }, 300)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0035) }, 350)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0040) }, 400)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0045) }, 450)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0050) }, 500)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0055) }, 550)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0060) }, 600)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0065) }, 650)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0070) }, 700)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0075) }, 750)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0080) }, 800)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0090) }, 850)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0095) }, 900)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0100) }, 1000)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0105) }, 1050)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0110) }, 1075)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0115) }, 1100)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0120) }, 1125)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0125) }, 1150)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0130) }, 1200)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0135) }, 1250)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0140) }, 1300)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0145) }, 1350)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0150) }, 1400)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0150) }, 1450)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0155) }, 1500)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0160) }, 1550)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0165) }, 1600)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0165) }, 1650)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0170) }, 1700)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0175) }, 1750)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0180) }, 1800)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0185) }, 1850)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0190) }, 1900)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0195) }, 1950)
        handler.postDelayed({
            binding.winview.setBackgroundResource(R.drawable.anim_win0200) }, 2000)

        handler.postDelayed({
            // INVISIBLE hides the overlay but keeps its layout space, unlike the GONE set in
            // onCreate.
            binding.winview.setVisibility(View.INVISIBLE)
        }, 2050)
    }

    fun inAppReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        // requestReviewFlow is asynchronous; the review sheet can only be launched with the
        // ReviewInfo it returns.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                // The Play review API does not report whether the user actually left a review, so
                // this listener runs and marks the review done whenever the flow completes.
                flow.addOnCompleteListener { _ ->
                    Toast.makeText(this, "Thank You!", Toast.LENGTH_LONG).show()
                    reviewed = true
                    //SaveReviewed
                    prefs = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
                    val editor = prefs!!.edit()
                    editor.putBoolean("REVIEWED", reviewed)
                    editor.apply()
                }
            } else {
                // On failure, reviewed stays false, so a later launch whose count is a multiple of
                // 3 tries again.
                Log.d("Error: ", request.exception.toString())
                Toast.makeText(this, "ERROR" + request.exception, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun CloseAdvert(view: View){
        // Hides only the holder; the banner image's own visibility is left alone.
        binding.advertholder.setVisibility(View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        soundPool?.release()
        // Setting the field to null makes any spin callbacks still pending skip their sounds
        // through the safe calls instead of using a released pool.
        soundPool = null
    }

    override fun onBackPressed() {
        // Only delegates to the default back handling, which finishes this activity.
        super.onBackPressed()
    }
}
