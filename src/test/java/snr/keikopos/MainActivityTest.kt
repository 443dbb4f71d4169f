/*
 * Robolectric UI tests that drive MainActivity through its menu and check both the screen text and
 * the rows written to Room. They rely on the seeded Nasi Goreng (B01, 15000) and Es Teh (M01,
 * 5000) and on each test starting with no sales. The helpers poll because seeding and inserts run
 * in coroutines.
 */
package snr.keikopos

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import snr.keikopos.feature.transaksi.penjualan.PenjualanFullScreenBinding
import snr.keikopos.models.PenjualanModel

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w600dp-h1000dp")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val db get() = rule.activity.repositorySwitcher.db
    private val kasir get() = rule.activity.sessionManager.kasir

    /**
     * Polls for up to 10 seconds for an exact-text node, since barang appear only after seeding
     * and the Flow emission.
     */
    private fun waitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).performClick() }

    /**
     * The range from 0 to Long.MAX_VALUE counts every sale of the session cashier, whatever the
     * day.
     */
    private fun salesOfKasir() = runBlocking { db.penjualanDao().rekap(kasir, 0, Long.MAX_VALUE) }

    /**
     * Reads resto_cart with raw SQL as kode and qty pairs sorted by kode; use closes the cursor
     * once the rows are drained.
     */
    private fun cartRows(meja: String) = db.openHelper.readableDatabase
        .query("SELECT kodeBarang, qty FROM resto_cart WHERE meja = ? ORDER BY kodeBarang", arrayOf(meja))
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getInt(1) else null }.toList() }

    @Test
    fun menuOpensEachScreenAndBackReturns() {
        click("Penjualan")
        waitText("Bayar")
        Espresso.pressBack()
        click("Resto")
        waitText("Cari barang")
        Espresso.pressBack()
        click("Rekap Kasir")
        waitText("Jumlah penjualan: 0")
        rule.onNodeWithText("Total Rp 0").assertExists()
        Espresso.pressBack()
        rule.onNodeWithText("Rekap Kasir").assertExists()
    }

    @Test
    fun restoTapsFillTheSelectedSlotsCart() {
        click("Resto")
        waitText("Nasi Goreng")
        // No order type yet: every tap starts the cart again.
        click("Nasi Goreng", "Nasi Goreng")
        rule.onNodeWithText("Nasi Goreng x1").assertExists()

        // Once an order type and a slot exist, taps accumulate: two Nasi Goreng and one Es Teh
        // give 2 × 15000 + 5000 = 35000.
        click("Dine In", "+ Order", "Nasi Goreng", "Nasi Goreng", "Es Teh")
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("Total Rp 35000").assertExists()
        // Rows are written asynchronously; REPLACE leaves one row per barang holding its latest
        // qty.
        rule.waitUntil(10_000) { cartRows("Order 1") == listOf("B01" to 2, "M01" to 1) }

        // The filters combine: the Minuman chip hides Nasi Goreng, then the search text zzz hides
        // Es Teh as well.
        click("Minuman")
        rule.onNodeWithText("Nasi Goreng").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextInput("zzz")
        rule.onNodeWithText("Es Teh").assertDoesNotExist()

        click("+ Order")
        rule.onNodeWithText("Total Rp 0").assertExists()
    }

    @Test
    fun penjualanPaySavesOneSaleForTheCashier() {
        click("Penjualan")
        waitText("Nasi Goreng")
        click("Nasi Goreng", "Nasi Goreng", "Es Teh")
        rule.onNodeWithText("Nasi Goreng x2 = Rp 30000").assertExists()
        rule.onNodeWithText("Total Rp 35000").assertExists()
        click("Bayar")
        rule.onNodeWithText("Total Rp 0").assertExists()
        rule.waitUntil(10_000) { salesOfKasir().jumlah == 1 }
        assertEquals(35000.0, salesOfKasir().total, 0.0)

        click("Bayar")
        // A second Bayar with an empty cart must add no sale; idling first lets any launched
        // insert finish.
        rule.waitForIdle()
        assertEquals(1, salesOfKasir().jumlah)
    }

    @Test
    fun penjualanTellsItsCallerAndClosesOnRequest() {
        val changes = mutableListOf<Boolean>()
        val requestClose = mutableStateOf(false)
        var closed = false
        val activity = rule.activity
        rule.runOnUiThread {
            activity.setContent {
                CompositionLocalProvider(
                    LocalSessionManager provides activity.sessionManager,
                    LocalRepositorySwitcher provides activity.repositorySwitcher,
                ) {
                    // Hosts the sale screen directly with test callbacks; the providers are
                    // repeated because the locals throw without them.
                    Navigator(PenjualanFullScreenBinding({ changes += it }, requestClose, { closed = true }))
                }
            }
        }
        waitText("Nasi Goreng")
        click("Nasi Goreng", "Nasi Goreng", "Bayar")
        // The second tap keeps the cart non-empty and sends nothing; Bayar empties the cart and
        // sends false.
        assertEquals(listOf(true, false), changes)

        click("Es Teh")
        // The close request clears the cart, which sends false, resets the flag, then calls the
        // completion callback.
        requestClose.value = true
        rule.waitUntil(10_000) { closed }
        assertFalse(requestClose.value)
        rule.onNodeWithText("Total Rp 0").assertExists()
        assertEquals(listOf(true, false, true, false), changes)
    }

    @Test
    fun rekapCountsOnlyTodaysSalesOfTheCashier() {
        click("Penjualan")
        waitText("Nasi Goreng")
        click("Nasi Goreng", "Bayar", "Es Teh", "Bayar")
        val now = System.currentTimeMillis()
        runBlocking {
            db.penjualanDao().insert(PenjualanModel("Kasir Lain", now, 1000.0))
            db.penjualanDao().insert(PenjualanModel(kasir, now - 86_400_000, 2000.0))
        }
        // Three counts the two sales paid here plus this cashier's sale stamped a day earlier; the
        // other cashier's sale is excluded.
        rule.waitUntil(10_000) { salesOfKasir().jumlah == 3 }

        Espresso.pressBack()
        click("Rekap Kasir")
        // Only this cashier's two sales from today remain: 15000 + 5000 = 20000.
        waitText("Jumlah penjualan: 2")
        rule.onNodeWithText("Total Rp 20000").assertExists()
    }
}
