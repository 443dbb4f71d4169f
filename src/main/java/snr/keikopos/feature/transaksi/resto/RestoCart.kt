/*
 * Defines the restaurant cart row both in memory and as a Room row keyed by table and barang, and
 * picks an icon for a barang's jenis.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room.Entity

/** Baris keranjang di memori. */
data class CartItem(
    val kodeBarang: String,
    val nama: String,
    val harga: Double,
    val qty: Int,
    val keterangan: String,
)

/** Baris keranjang satu meja di database; meja + barang yang sama diganti. */
@Entity(tableName = "resto_cart", primaryKeys = ["meja", "kodeBarang"])
data class RestoCartItem(
    val meja: String,
    val kodeBarang: String,
    val qty: Int,
    val keterangan: String,
    val hargaDasar: Double,
)

/**
 * Matches jenis exactly and case-sensitively; any other value, including an empty one, gets the
 * cart icon.
 */
fun iconForJenis(jenis: String): ImageVector = when (jenis) {
    "Makanan" -> Icons.Default.Star
    "Minuman" -> Icons.Default.Favorite
    else -> Icons.Default.ShoppingCart
}
