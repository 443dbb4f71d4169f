/*
 * Room row for one sellable item in the barang table, keyed by kode; gambar defaults to null.
 */
package snr.keikopos.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "barang")
data class v_BarangModel(
    @PrimaryKey val kode: String,
    val nama: String?,
    val harga: Double?,
    val jenis: String,
    val gambar: String? = null,
)
