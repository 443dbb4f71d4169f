/*
 * Hosts the sales screen as a Voyager screen. Its content is scaled and drawn on the gradient
 * background, and the cart, close-request and close-completed callbacks pass through unchanged to
 * PenjualanScreen, while back pops the current navigator.
 */
package snr.keikopos.feature.transaksi.penjualan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import snr.keikopos.global.CommonGradientBackground
import snr.keikopos.global.ResponsiveScaleBox

class PenjualanFullScreenBinding(
    @Transient private val onCartChanged: (Boolean) -> Unit = {},
    @Transient private val requestClose: MutableState<Boolean>? = null,
    @Transient private val onCloseCompleted: (() -> Unit)? = null
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        ResponsiveScaleBox {
            CommonGradientBackground {
                // Remembered per navigator, so recompositions reuse the same lambda until the
                // navigator changes.
                val onBack: () -> Unit = remember(navigator) { { navigator.pop() } }

                PenjualanScreen(
                    onBack = onBack,
                    onCartChanged = onCartChanged,
                    requestClose = requestClose,
                    onCloseCompleted = onCloseCompleted
                )
            }
        }
    }
}
