/*
 * Starts the point-of-sale app. onCreate opens the Room database and seeds the barang table from a
 * bundled CSV when the table is empty. It then hands a SessionManager and a RepositorySwitcher to
 * Compose through composition locals. A Voyager Navigator starts on MenuScreen, whose buttons push
 * the sales, restaurant and cashier-summary screens, and every screen reads the database through
 * LocalRepositorySwitcher. Seeding runs in a coroutine alongside the first composition, so a
 * screen may first see an empty list and update once the insert lands.
 */
package snr.keikopos

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import kotlinx.coroutines.launch
import snr.keikopos.db.AppDatabase
import snr.keikopos.feature.laporan.rekap_kasir.RekapKasirFullScreenBinding
import snr.keikopos.feature.transaksi.penjualan.PenjualanFullScreenBinding
import snr.keikopos.feature.transaksi.resto.RestoOrderFullScreenBinding
import snr.keikopos.models.v_BarangModel

/**
 * Neither local has a usable default, so reading one outside the provider set up in MainActivity
 * throws with the given message.
 */
val LocalSessionManager = staticCompositionLocalOf<SessionManager> { error("SessionManager belum disediakan") }
val LocalRepositorySwitcher = staticCompositionLocalOf<RepositorySwitcher> { error("RepositorySwitcher belum disediakan") }

/** Kasir yang sedang bertugas; belum ada login, jadi dimulai dengan kasir bawaan. */
class SessionManager(val kasir: String = "Kasir")

/** Memberi layar database yang dibaca dan ditulis; tidak ada server. */
class RepositorySwitcher(val db: AppDatabase)

class MainActivity : ComponentActivity() {
    val sessionManager = SessionManager()
    /**
     * Assigned in onCreate before setContent, so composition and the tests can read it, and
     * touching it any earlier throws.
     */
    lateinit var repositorySwitcher: RepositorySwitcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = Room.databaseBuilder(this, AppDatabase::class.java, "keikopos.db").build()
        repositorySwitcher = RepositorySwitcher(db)
        // Barang diisi dari assets/barang.csv (kode;nama;harga;jenis) saat pertama kali dibuka.
        lifecycleScope.launch {
            // Seeding happens only when the table is empty, so later launches keep whatever rows
            // already exist.
            if (db.barangDao().count() == 0) {
                db.barangDao().insertAll(assets.open("barang.csv").bufferedReader().readLines().map {
                    val (kode, nama, harga, jenis) = it.split(';')
                    v_BarangModel(kode, nama, harga.toDouble(), jenis)
                })
            }
        }
        setContent {
            MaterialTheme {
                CompositionLocalProvider(
                    LocalSessionManager provides sessionManager,
                    LocalRepositorySwitcher provides repositorySwitcher,
                ) {
                    Navigator(MenuScreen())
                }
            }
        }
    }
}

class MenuScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            Button(onClick = { navigator.push(PenjualanFullScreenBinding()) }) { Text("Penjualan") }
            Button(onClick = { navigator.push(RestoOrderFullScreenBinding()) }) { Text("Resto") }
            Button(onClick = { navigator.push(RekapKasirFullScreenBinding()) }) { Text("Rekap Kasir") }
        }
    }
}
