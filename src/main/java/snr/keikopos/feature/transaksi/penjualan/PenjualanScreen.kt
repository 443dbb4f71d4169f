/*
 * Runs a single quick sale: the barang list comes from a Room Flow, taps add to an in-memory cart,
 * and Bayar writes one PenjualanModel with the cart total for the session cashier. A caller can
 * watch the cart turn empty or non-empty through onCartChanged. It can also ask for the cart to be
 * cleared by setting requestClose to true; the screen then clears the cart, resets the flag and
 * calls onCloseCompleted.
 */
package snr.keikopos.feature.transaksi.penjualan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import snr.keikopos.LocalRepositorySwitcher
import snr.keikopos.LocalSessionManager
import snr.keikopos.feature.transaksi.resto.CartItem
import snr.keikopos.models.PenjualanModel

@Composable
fun PenjualanScreen(
    onBack: () -> Unit,
    onCartChanged: (Boolean) -> Unit,
    requestClose: MutableState<Boolean>?,
    onCloseCompleted: (() -> Unit)?,
) {
    val db = LocalRepositorySwitcher.current.db
    val sessionManager = LocalSessionManager.current
    val barangList by remember(db) { db.barangDao().all() }.collectAsState(emptyList())
    val coroutineScope = rememberCoroutineScope()
    var cart by remember { mutableStateOf(emptyList<CartItem>()) }
    // Recomputed on each composition; two items at 15000 and one at 5000 give 35000.
    val total = cart.sumOf { it.harga * it.qty }

    // Pemanggil diberi tahu hanya saat keranjang berubah dari kosong ke berisi atau sebaliknya.
    fun setCart(baru: List<CartItem>) {
        if (baru.isEmpty() != cart.isEmpty()) onCartChanged(baru.isNotEmpty())
        cart = baru
    }

    // Keyed on the flag's value, so setting it to true restarts this effect, and resetting it to
    // false restarts it again as a no-op.
    LaunchedEffect(requestClose?.value) {
        if (requestClose?.value == true) {
            setCart(emptyList())
            requestClose.value = false
            onCloseCompleted?.invoke()
        }
    }

    Column(Modifier.fillMaxSize().padding(8.dp)) {
        TextButton(onClick = onBack) { Text("Kembali") }
        LazyColumn(Modifier.weight(1f)) {
            items(barangList, key = { it.kode }) { barang ->
                Column(Modifier.clickable {
                    // A repeated tap raises that line's qty by one, keeping one line per kode. A
                    // new barang joins with qty 1, and a null nama or harga becomes empty text or
                    // 0.
                    val ada = cart.any { it.kodeBarang == barang.kode }
                    setCart(
                        if (ada) cart.map { if (it.kodeBarang == barang.kode) it.copy(qty = it.qty + 1) else it }
                        else cart + CartItem(barang.kode, barang.nama ?: "", barang.harga ?: 0.0, 1, "")
                    )
                }.padding(4.dp)) {
                    Text(barang.nama ?: "")
                    Text("Rp ${(barang.harga ?: 0.0).toLong()}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        Text("Keranjang", style = MaterialTheme.typography.titleSmall)
        cart.forEach { Text("${it.nama} x${it.qty} = Rp ${(it.harga * it.qty).toLong()}") }
        Text("Total Rp ${total.toLong()}")
        Button(onClick = {
            if (cart.isNotEmpty()) {
                // The sale row is built before the cart is cleared, so it carries the total of
                // this composition; with an empty cart, Bayar does nothing.
                val penjualan = PenjualanModel(sessionManager.kasir, System.currentTimeMillis(), total)
                coroutineScope.launch { db.penjualanDao().insert(penjualan) }
                setCart(emptyList())
            }
        }) { Text("Bayar") }
    }
}
