/*
 * Draws one product tile in a lazy grid and adds that product to the current table's cart when
 * tapped. The product is read from items by index. The list stored in cartPerMeja under
 * currentMejaId decides the quantity badge and the elevation. The click handler first writes a new
 * list into that map and then saves the new quantity through restoCartDao on coroutineScope.
 * gambarMap supplies an optional image source per product code, and iconForJenis gives the icon
 * used when there is no image.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import snr.keikopos.db.dao.RestoCartDao
import snr.keikopos.models.v_BarangModel

/**
 * The click handler keeps at most one cart entry per product code: a matching entry gets its qty
 * raised, and only an unknown code is appended.
 */
internal class RestoOrderBarangItem(
    private val items: List<Any?>,
    private val currentMejaId: String,
    private val coroutineScope: CoroutineScope,
    private val restoCartDao: RestoCartDao,
    private val cartPerMeja: SnapshotStateMap<String, List<CartItem>>,
    private val tipeOrder: MutableState<String>,
    private val selectedSlotId: MutableState<Int?>,
    private val nextOrderNum: MutableIntState,
    private val orderSlots: MutableState<List<RestoOrder>>,
    private val gambarMap: MutableState<Map<String, String>>,
) {
    /**
     * Every index passed here must point at a v_BarangModel in items, otherwise the cast throws
     * ClassCastException.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
            val barang = items[index] as v_BarangModel
            val kode = barang.kode
            // A null name becomes "" and a null price becomes 0.0, so both the tile and any new
            // cart entry always have values.
            val nama = barang.nama ?: ""
            val hargaDasar = barang.harga ?: 0.0
            val fallbackIcon = iconForJenis(barang.jenis)
            // Reading the snapshot map during composition makes this tile recompose when this
            // table's cart changes, which keeps the badge current.
            val currentCart = cartPerMeja[currentMejaId] ?: emptyList()
            val itemAda = currentCart.firstOrNull { it.kodeBarang == kode }
            val qtyInCart = itemAda?.qty ?: 0

            // The lambda is rebuilt only when the table, scope, DAO or product fields change.
            // tipeOrder, selectedSlotId and cartPerMeja are read through their holders at click
            // time, so they need no keys.
            val onClick: () -> Unit = remember(currentMejaId, coroutineScope, restoCartDao, kode, nama, hargaDasar) {
                {
                    // With a blank order type, the tap first empties this table's cart, so the
                    // result is a cart holding only this product at qty 1. For example, [A x2] and
                    // a tap on B gives [B x1].
                    if (tipeOrder.value.isBlank()) {
                        // Tanpa tipe order: keranjang meja dan slot terpilih direset.
                        cartPerMeja[currentMejaId] = emptyList()
                        selectedSlotId.value = null
                    }
                    // Reads the cart again after the possible reset instead of using currentCart
                    // from composition, which could be stale inside the remembered lambda.
                    val cart = cartPerMeja[currentMejaId] ?: emptyList()
                    val existing = cart.firstOrNull { it.kodeBarang == kode }
                    // Stores a new list rather than changing the old one, so the map records a
                    // write. For example, [A x2] and a tap on A gives [A x3], while a tap on B
                    // gives [A x2, B x1] with an empty note.
                    cartPerMeja[currentMejaId] = if (existing != null) {
                        cart.map { if (it.kodeBarang == kode) it.copy(qty = it.qty + 1) else it }
                    } else {
                        cart + CartItem(kode, nama, hargaDasar, 1, "")
                    }
                    // existing was captured before the map write, so the saved qty matches the new
                    // in-memory qty: an entry at 2 is saved as 3, and a new item is saved as 1.
                    // Any existing note is kept.
                    coroutineScope.launch {
                        restoCartDao.insert(
                            RestoCartItem(
                                meja = currentMejaId,
                                kodeBarang = kode,
                                qty = (existing?.qty ?: 0) + 1,
                                keterangan = existing?.keterangan ?: "",
                                hargaDasar = hargaDasar,
                            )
                        )
                    }
                }
            }

            // The tile is raised to 3.dp only while the product has a quantity above zero in this
            // table's cart.
            Surface(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.2f),
                shadowElevation = if (qtyInCart > 0) 3.dp else 0.dp,
            ) {
                Box(Modifier.fillMaxWidth().padding(8.dp)) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Spacer(Modifier.height(4.dp))
                        // A missing or blank source shows the jenis icon. The same 36.dp icon is
                        // also shown while the image loads and if it fails.
                        val gambarSrc = gambarMap.value[barang.kode]
                        if (!gambarSrc.isNullOrBlank()) {
                            SubcomposeAsyncImage(
                                model = gambarSrc,
                                contentDescription = nama,
                                contentScale = ContentScale.Fit,
                                loading = {
                                    Icon(fallbackIcon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(36.dp))
                                },
                                error = {
                                    Icon(fallbackIcon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(36.dp))
                                },
                                modifier = Modifier.size(80.dp).clip(RoundedCornerShape(8.dp)),
                            )
                        } else {
                            Icon(fallbackIcon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(36.dp))
                        }
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = kode,
                            style = MaterialTheme.typography.labelSmall.copy(fontSize = 14.sp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.align(Alignment.Start),
                        )
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = nama,
                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.align(Alignment.Start),
                        )
                        Spacer(Modifier.height(2.dp))
                        // toLong drops the fraction and adds no digit grouping, so 12500.75 is
                        // shown as "Rp 12500".
                        Text(
                            text = "Rp ${hargaDasar.toLong()}",
                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                            modifier = Modifier.align(Alignment.Start),
                        )
                    }
                    // The badge sits in the top-end corner over the column and is drawn only when
                    // the quantity is positive.
                    if (qtyInCart > 0) {
                        Box(
                            modifier = Modifier.align(Alignment.TopEnd).clip(CircleShape)
                                .background(MaterialTheme.colorScheme.primary)
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(qtyInCart.toString(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
    }
}
