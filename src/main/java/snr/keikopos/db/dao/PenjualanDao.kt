/*
 * Stores completed sales and totals them per cashier over a time range.
 */
package snr.keikopos.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import snr.keikopos.models.PenjualanModel

/**
 * The fields are filled from the query's column aliases jumlah and total, so these names must
 * match.
 */
data class RekapPenjualan(val jumlah: Int, val total: Double)

@Dao
interface PenjualanDao {
    @Insert
    suspend fun insert(penjualan: PenjualanModel)

    /** Penjualan seorang kasir dengan waktu di [dari, sampai). */
    @Query("SELECT COUNT(*) AS jumlah, COALESCE(SUM(total), 0) AS total FROM penjualan WHERE kasir = :kasir AND waktu >= :dari AND waktu < :sampai")
    suspend fun rekap(kasir: String, dari: Long, sampai: Long): RekapPenjualan
}
