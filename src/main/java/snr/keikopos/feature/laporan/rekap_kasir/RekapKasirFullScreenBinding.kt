/*
 * Shows RekapKasirScreen as a full-screen Voyager destination. Content reads the session manager
 * and repository switcher from composition locals, uses the supplied view model or builds one, and
 * wraps the screen in a responsive scaling box and gradient background.
 */
package snr.keikopos.feature.laporan.rekap_kasir

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import snr.keikopos.LocalRepositorySwitcher
import snr.keikopos.LocalSessionManager
import snr.keikopos.global.CommonGradientBackground
import snr.keikopos.global.ResponsiveScaleBox

/**
 * Binding screen untuk Rekap Kasir sebagai Full-Screen
 */
class RekapKasirFullScreenBinding(
    @Transient private val viewModel: RekapKasirViewModel? = null
) : Screen {
    @Composable
    override fun Content() {
        // Ambil navigator dari Voyager stack
        val navigator = LocalNavigator.currentOrThrow

        val sessionManager = LocalSessionManager.current
        val repositorySwitcher = LocalRepositorySwitcher.current

        // A supplied view model takes precedence; otherwise remember creates one on first
        // composition and reuses it across recompositions.
        val vm = viewModel ?: remember {
            RekapKasirViewModel(sessionManager, repositorySwitcher)
        }

        ResponsiveScaleBox {
            CommonGradientBackground {
                // onBack pops this screen off the Voyager stack, returning to the previous
                // destination.
                RekapKasirScreen(
                    vm = vm,
                    onBack = { navigator.pop() }
                )
            }
        }
    }
}
