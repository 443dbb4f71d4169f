/*
 * Takes restaurant orders. All barang arrive from a Room Flow and are narrowed by a category chip
 * and a case-insensitive name search before filling a grid. Order slots are created on demand and
 * one is selected at a time; its meja label picks the list in cartPerMeja that the side cart
 * shows. The grid callables receive the shared lists typed as List<Any?>, so items are cast back
 * where they are read.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import snr.keikopos.LocalRepositorySwitcher
import snr.keikopos.global.CustomOutlinedButton
import snr.keikopos.models.v_BarangModel

/** Satu slot order; keranjangnya disimpan untuk [meja]. */
data class RestoOrder(val id: Int, val meja: String)

/**
 * A chosen category with this value turns off the category filter; it is also the first chip.
 */
private const val SEMUA = "Semua"
private val TIPE_ORDER = listOf("Dine In", "Take Away")

/**
 * Needed for the casts of the key and span objects to the function types that items expects.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun RestoOrderScreen(onBack: () -> Unit) {
    val db = LocalRepositorySwitcher.current.db
    val restoCartDao = remember(db) { db.restoCartDao() }
    val semuaBarang by remember(db) { db.barangDao().all() }.collectAsState(emptyList())
    val coroutineScope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val tipeOrder = remember { mutableStateOf("") }
    val selectedKategori = remember { mutableStateOf(SEMUA) }
    val orderSlots = remember { mutableStateOf(emptyList<RestoOrder>()) }
    // Null until the first slot is added, so currentMejaId is empty and the cart shown is the
    // cartPerMeja entry for the empty key, or nothing.
    val selectedSlotId = remember { mutableStateOf<Int?>(null) }
    // Only ever incremented, so slot ids and their Order N labels never repeat within this
    // composition.
    val nextOrderNum = remember { mutableIntStateOf(1) }
    val cartPerMeja = remember { mutableStateMapOf<String, List<CartItem>>() }
    // Rebuilt when the barang list changes; only barang with a non-null gambar get an entry, keyed
    // by kode.
    val gambarMap = remember(semuaBarang) {
        mutableStateOf(semuaBarang.mapNotNull { b -> b.gambar?.let { b.kode to it } }.toMap())
    }

    val currentMejaId = orderSlots.value.firstOrNull { it.id == selectedSlotId.value }?.meja ?: ""
    // Semua comes first, then each jenis once in order of first appearance, such as Semua,
    // Makanan, Minuman.
    val kategoriList: List<Any?> = listOf(SEMUA) + semuaBarang.map { it.jenis }.distinct()
    // An empty query matches every name, a null name is searched as empty text, and both
    // conditions must hold.
    val barangList: List<Any?> = semuaBarang.filter {
        (selectedKategori.value == SEMUA || it.jenis == selectedKategori.value) &&
            (it.nama ?: "").contains(query.value, ignoreCase = true)
    }
    val cart = cartPerMeja[currentMejaId] ?: emptyList()

    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row {
            TextButton(onClick = onBack) { Text("Kembali") }
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                leadingIcon = RestoOrderScreenIcons.firstSearchIcon,
                placeholder = { Text("Cari barang") },
                singleLine = true,
            )
        }
        // The same chip item serves the order types, bound to tipeOrder instead of the category
        // state.
        val tipeItem = RestoOrderKategoriItem(TIPE_ORDER, tipeOrder)
        LazyRow { items(TIPE_ORDER.size) { tipeItem(this, it) } }

        val slots: List<Any?> = orderSlots.value
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            item {
                // With the counter at 1, a tap adds id 1 labelled Order 1, leaves the counter at 2
                // and selects the new slot.
                TextButton(onClick = {
                    val slot = RestoOrder(nextOrderNum.intValue, "Order ${nextOrderNum.intValue}")
                    nextOrderNum.intValue++
                    orderSlots.value += slot
                    selectedSlotId.value = slot.id
                }) { Text("+ Order") }
            }
            // Keys come from slot ids, so each button keeps its identity as the list grows.
            items(
                slots.size,
                RestoOrderSlotKey({ (it as RestoOrder).id }, slots) as (Int) -> Any,
                RestoOrderSlotContentType(RestoOrderSlotNoContentType, slots),
            ) {
                val slot = slots[it] as RestoOrder
                val selected = slot.id == selectedSlotId.value
                CustomOutlinedButton(
                    text = slot.meja,
                    onClick = { selectedSlotId.value = slot.id },
                    color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    containerColor = MaterialTheme.colorScheme.surface,
                )
            }
        }

        val kategoriItem = RestoOrderKategoriItem(kategoriList, selectedKategori)
        LazyRow {
            // Passing null as the key lets the lazy row key the chips by position.
            items(kategoriList.size, null, RestoOrderKategoriContentType({ null }, kategoriList)) {
                kategoriItem(this, it)
            }
        }

        Row(Modifier.weight(1f)) {
            val barangItem = RestoOrderBarangItem(
                barangList, currentMejaId, coroutineScope, restoCartDao, cartPerMeja,
                tipeOrder, selectedSlotId, nextOrderNum, orderSlots, gambarMap,
            )
            // Adaptive cells fit as many columns of at least 120dp as the width allows and share
            // out the leftover space; a 400dp width gives three columns.
            LazyVerticalGrid(GridCells.Adaptive(120.dp), Modifier.weight(1f)) {
                items(
                    barangList.size,
                    RestoOrderBarangKey({ (it as v_BarangModel).kode }, barangList) as (Int) -> Any,
                    RestoOrderBarangSpan({ _, _ -> GridItemSpan(1) }, barangList)
                        as LazyGridItemSpanScope.(Int) -> GridItemSpan,
                    RestoOrderBarangContentType(RestoOrderBarangNoContentType, barangList),
                ) { barangItem(this, it) }
            }
            Column(Modifier.width(160.dp).padding(start = 8.dp)) {
                Text("Keranjang $currentMejaId", style = MaterialTheme.typography.titleSmall)
                cart.forEach { Text("${it.nama} x${it.qty}") }
                Text("Total Rp ${cart.sumOf { it.harga * it.qty }.toLong()}")
            }
        }
    }
}
