package snr.keikopos.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Satu penjualan: kasir, waktu (epoch millis) dan total. */
@Entity(tableName = "penjualan")
data class PenjualanModel(
    val kasir: String,
    val waktu: Long,
    val total: Double,
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
)
