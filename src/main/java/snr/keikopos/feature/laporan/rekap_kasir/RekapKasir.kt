/*
 * Shows today's sale count and total for the session cashier. RekapKasirScreen triggers load once
 * per view model. load queries PenjualanDao for the half-open span from local midnight to the next
 * midnight and stores the result in Compose state.
 */
package snr.keikopos.feature.laporan.rekap_kasir

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.ZoneId
import snr.keikopos.RepositorySwitcher
import snr.keikopos.SessionManager
import snr.keikopos.db.dao.RekapPenjualan

/** Jumlah dan total penjualan hari ini untuk kasir sesi. */
class RekapKasirViewModel(
    private val sessionManager: SessionManager,
    private val repositorySwitcher: RepositorySwitcher,
) {
    val kasir get() = sessionManager.kasir
    /**
     * Fixed when the view model is made, so a screen left open past midnight still reports that
     * day.
     */
    val tanggal: LocalDate = LocalDate.now()
    var rekap by mutableStateOf(RekapPenjualan(0, 0.0))
        private set

    suspend fun load() {
        val dari = tanggal.atStartOfDay(ZoneId.systemDefault())
        // plusDays on the zoned time lands on the next local midnight even across a
        // daylight-saving change, when the day is 23 or 25 hours long.
        rekap = repositorySwitcher.db.penjualanDao()
            .rekap(kasir, dari.toInstant().toEpochMilli(), dari.plusDays(1).toInstant().toEpochMilli())
    }
}

@Composable
fun RekapKasirScreen(vm: RekapKasirViewModel, onBack: () -> Unit) {
    LaunchedEffect(vm) { vm.load() }
    Column(Modifier.padding(16.dp)) {
        TextButton(onClick = onBack) { Text("Kembali") }
        Text("Kasir: ${vm.kasir}")
        Text("Tanggal: ${vm.tanggal}")
        Text("Jumlah penjualan: ${vm.rekap.jumlah}")
        Text("Total Rp ${vm.rekap.total.toLong()}")
    }
}
