/*
 * Declares the single Room database, with the barang, resto_cart and penjualan tables and one DAO
 * per table. MainActivity builds it, and screens reach it through RepositorySwitcher.
 */
package snr.keikopos.db

import androidx.room.Database
import androidx.room.RoomDatabase
import snr.keikopos.db.dao.BarangDao
import snr.keikopos.db.dao.PenjualanDao
import snr.keikopos.db.dao.RestoCartDao
import snr.keikopos.feature.transaksi.resto.RestoCartItem
import snr.keikopos.models.PenjualanModel
import snr.keikopos.models.v_BarangModel

@Database(entities = [v_BarangModel::class, RestoCartItem::class, PenjualanModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun barangDao(): BarangDao
    abstract fun restoCartDao(): RestoCartDao
    abstract fun penjualanDao(): PenjualanDao
}
