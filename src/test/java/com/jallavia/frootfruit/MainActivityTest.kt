/*
 * Drives MainActivity under Robolectric and checks what its views and preferences file hold after
 * launches, taps and direct CheckWin calls. Before each test the ad portal address goes into
 * AdNetwork's system property; it points at a loopback HTTP server started on first use, and one
 * test swaps in a closed port. Delayed UI changes are reached by advancing the paused main looper,
 * but the advert download runs on a real thread, so the advert waits mix looper idling with real
 * sleeps.
 */
package com.jallavia.frootfruit

import adportal.AdPortal
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This is the file the activity reads and writes; tests seed SavedWallet, TIMESOPENED and
     * REVIEWED before launch and read them back afterwards.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.jallavia.frootfruit.pref", Context.MODE_PRIVATE)

    @Before
    fun pointAdNetworkAtStandIn() {
        // This runs before every test, so the closed-port address set by one test does not reach
        // the next.
        System.setProperty(AdNetwork.PORTAL_SETTING, portal)
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so launch-time work
     * has begun when it returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Runs the tasks posted to the main looper that fall due within millis of simulated time; it
     * does not wait for the download thread.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun MainActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun MainActivity.visibility(id: Int) = findViewById<View>(id)!!.visibility

    /**
     * Makes up to 100 rounds with 20 ms of real sleep each, so the download thread can finish and
     * its UI post can run. It returns early once the holder shows; otherwise it falls through and
     * the caller's asserts decide.
     */
    private fun MainActivity.awaitAdvert() {
        repeat(100) {
            if (visibility(R.id.advertholder) == View.VISIBLE) return
            idle(50)
            Thread.sleep(20)
        }
    }

    @Test
    fun launchShowsTheStartScreen() {
        val activity = launch()
        assertEquals("1000", activity.text(R.id.walletDisplay))
        assertEquals("5", activity.text(R.id.betAmountdisplay))
        assertEquals("Good Luck!", activity.text(R.id.msg))
        assertEquals(View.GONE, activity.visibility(R.id.PayTableLayout))
        assertEquals(View.GONE, activity.visibility(R.id.winview))
        // The count is 1 after a single launch, so counting starts from an empty preferences file.
        assertEquals(1, prefs.getInt("TIMESOPENED", -1))
    }

    @Test
    fun advertShowsOnOddAndEvenOpenCountsAndCloses() {
        val odd = launch()
        odd.awaitAdvert()
        assertEquals(View.VISIBLE, odd.visibility(R.id.advertholder))
        assertNotNull(odd.findViewById<ImageView>(R.id.BannerAdvertImage)!!.drawable)
        assertTrue(AdNetwork.isAd())
        odd.tap(R.id.btnCloseAdvert)
        assertEquals(View.GONE, odd.visibility(R.id.advertholder))

        // On the second, even launch the holder is still hidden after 1150 ms of looper time and
        // 200 ms of real time, and only appears after further waiting.
        val even = launch()
        idle(1100)
        Thread.sleep(200)
        idle(50)
        assertEquals(View.GONE, even.visibility(R.id.advertholder))
        even.awaitAdvert()
        assertEquals(View.VISIBLE, even.visibility(R.id.advertholder))
        assertTrue(AdNetwork.isAd())
    }

    @Test
    fun advertStaysHiddenWhenThePortalDoesNotAnswer() {
        // ServerSocket(0) takes a free port and use closes it at once, so the request is refused
        // and AdNetwork only logs the failure.
        System.setProperty(AdNetwork.PORTAL_SETTING, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val activity = launch()
        activity.awaitAdvert()
        assertEquals(View.GONE, activity.visibility(R.id.advertholder))
        // The banner image keeps its layout visibility, because AdNetwork changes it only after a
        // banner decodes.
        assertEquals(View.INVISIBLE, activity.visibility(R.id.BannerAdvertImage))
        assertFalse(AdNetwork.isAd())
    }

    @Test
    fun spinTakesTheBetThenPaysWhatTheReelsShow() {
        val activity = launch()
        // Reseeding after launch makes the next draws repeatable, but the expected reels hold only
        // while the spin takes its draws from this Random in the same order.
        activity.random.setSeed(8) // reels 5, 5, 5
        activity.tap(R.id.btnSpin)
        // The bet is taken and saved before the reels settle (1000 − 5 = 995), and the spin button
        // shows its active background meanwhile.
        assertEquals("995", activity.text(R.id.walletDisplay))
        assertEquals(995, prefs.getInt("SavedWallet", -1))
        assertEquals(R.drawable.betbtnactive, shadowOf(activity.findViewById<View>(R.id.btnSpin)!!.background).createdFromResId)
        idle(1200)
        for (reel in listOf(R.id.img1, R.id.img2, R.id.img3)) {
            assertEquals(R.drawable.slot5, shadowOf(activity.findViewById<ImageView>(reel)!!.drawable).createdFromResId)
        }
        // Three 5s pay bet × 6 = 30, so the wallet ends at 995 + 30 = 1025.
        assertEquals("You Won 30", activity.text(R.id.msg))
        assertEquals("1025", activity.text(R.id.walletDisplay))
        assertEquals(1025, prefs.getInt("SavedWallet", -1))
        assertEquals(R.drawable.betbtn, shadowOf(activity.findViewById<View>(R.id.btnSpin)!!.background).createdFromResId)
    }

    @Test
    fun checkWinPaysByThePayTable() {
        val activity = launch()
        var wallet = 1000
        // Calling CheckWin directly takes no bet, so the wallet only grows by each win, which the
        // local total tracks.
        fun pays(reels: List<Int>, message: String, win: Int) {
            activity.CheckWin(reels[0], reels[1], reels[2])
            wallet += win
            assertEquals(message, activity.text(R.id.msg))
            assertEquals(wallet, prefs.getInt("SavedWallet", 1000))
        }
        // At the default bet of 5, a triple pays bet × (symbol + 1), so symbol 1 pays 10 and
        // symbol 5 pays 30.
        for ((symbol, times) in listOf(1 to 2, 2 to 3, 3 to 4, 4 to 5, 5 to 6)) {
            pays(listOf(symbol, symbol, symbol), "You Won " + 5 * times, 5 * times)
        }
        // Three 6s pay 50 (bet × 10) and show the win banner, which is expected to be hidden after
        // 2050 ms of looper time.
        pays(listOf(6, 6, 6), "HUGE WIN! You Won 50", 50)
        assertEquals(View.VISIBLE, activity.visibility(R.id.winview))
        idle(2050)
        assertEquals(View.INVISIBLE, activity.visibility(R.id.winview))

        // The pair amounts below are for the bet after one raise. A matching pair next to each
        // other pays, while a pair split by the middle reel pays nothing.
        activity.tap(R.id.btnBetUp)
        pays(listOf(2, 2, 4), "Small Win. 37", 37)
        pays(listOf(2, 4, 2), "Oh no! Two Symbols, too far away.", 0)
        pays(listOf(4, 2, 2), "A Little Win. 22", 22)
        pays(listOf(1, 2, 3), "No Win", 0)
    }

    @Test
    fun refusedSpinOffersFreeMoney() {
        // commit writes synchronously, so the seeded wallet is in place before launch reads it.
        prefs.edit().putInt("SavedWallet", 5).commit()
        val activity = launch()
        // A wallet of 5 is refused at the default bet of 5, and the wallet is left unchanged.
        activity.tap(R.id.btnSpin)
        assertEquals("Not Enough Money!", activity.text(R.id.msg))
        assertEquals(View.VISIBLE, activity.visibility(R.id.OutOfFunds))
        assertEquals("5", activity.text(R.id.walletDisplay))

        activity.tap(R.id.btnResetWallet)
        assertEquals("Yay Free Money!", activity.text(R.id.msg))
        assertEquals("1000", activity.text(R.id.walletDisplay))
        assertEquals(1000, prefs.getInt("SavedWallet", -1))
        // The out-of-funds panel stays visible after the reset and hides only once the looper
        // passes 1000 ms.
        idle(1000)
        assertEquals(View.GONE, activity.visibility(R.id.OutOfFunds))
    }

    @Test
    fun betControlsStopAtTheirLimits() {
        // A wallet of 40 caps the raises, so five raises stop at 35 and five lowers stop at the
        // floor of 5.
        prefs.edit().putInt("SavedWallet", 40).commit()
        val activity = launch()
        repeat(5) { activity.tap(R.id.btnBetUp) }
        assertEquals("35", activity.text(R.id.betAmountdisplay))
        repeat(5) { activity.tap(R.id.btnBetDown) }
        assertEquals("5", activity.text(R.id.betAmountdisplay))
    }

    @Test
    fun payTableOpensAndCloses() {
        val activity = launch()
        activity.tap(R.id.btnPayTable)
        assertEquals(View.VISIBLE, activity.visibility(R.id.PayTableLayout))
        activity.tap(R.id.btnClosePayTable)
        // The pay table is still visible right after the close tap and is gone after 1000 ms of
        // looper time.
        assertEquals(View.VISIBLE, activity.visibility(R.id.PayTableLayout))
        idle(1000)
        assertEquals(View.GONE, activity.visibility(R.id.PayTableLayout))
    }

    @Test
    fun reviewPromptFailsWithoutPlayStoreAndIsSkippedOnceReviewed() {
        // A stored count of 2 makes this launch ask for a review; here the request fails with an
        // ERROR toast and leaves REVIEWED unset.
        prefs.edit().putInt("TIMESOPENED", 2).commit()
        launch()
        idle(100)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR"))
        assertFalse(prefs.contains("REVIEWED"))

        ShadowToast.reset()
        // With REVIEWED set, a stored count of 30 is reset to 0 at launch and no toast appears.
        prefs.edit().putInt("TIMESOPENED", 30).putBoolean("REVIEWED", true).commit()
        launch()
        idle(100)
        assertEquals(0, prefs.getInt("TIMESOPENED", -1))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun walletIsKeptForTheNextLaunch() {
        // The second launch reads the wallet saved after the first one's bet, 1000 − 5 = 995.
        launch().tap(R.id.btnSpin)
        assertEquals("995", launch().text(R.id.walletDisplay))
    }

    companion object {
        private val portal by lazy { AdPortal.start() }
    }
}
