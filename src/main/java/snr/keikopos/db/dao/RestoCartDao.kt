/*
 * Writes per-table cart rows; with REPLACE, saving an existing meja and barang pair overwrites its
 * qty instead of adding to it.
 */
package snr.keikopos.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import snr.keikopos.feature.transaksi.resto.RestoCartItem

@Dao
interface RestoCartDao {
    /** Baris meja + barang yang sama diganti. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: RestoCartItem)
}
