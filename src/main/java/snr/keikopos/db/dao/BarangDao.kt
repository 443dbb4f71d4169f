/*
 * Reads and seeds the barang table: screens observe all(), while onCreate uses count() and
 * insertAll() for first-run seeding.
 */
package snr.keikopos.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import snr.keikopos.models.v_BarangModel

@Dao
interface BarangDao {
    @Query("SELECT * FROM barang ORDER BY kode")
    fun all(): Flow<List<v_BarangModel>>

    @Query("SELECT COUNT(*) FROM barang")
    suspend fun count(): Int

    @Insert
    suspend fun insertAll(barang: List<v_BarangModel>)
}
