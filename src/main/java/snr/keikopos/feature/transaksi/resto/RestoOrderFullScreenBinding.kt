/*
 * Hosts the restaurant order screen as a Voyager screen and gives it a back action that uses the
 * caller's handler when one exists.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class RestoOrderFullScreenBinding(
    @Transient private val onBack: (() -> Unit)? = null
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        // Falls back to popping the navigator when no back handler was given
        val back: () -> Unit = remember(this, navigator) {
            {
                // A non-null handler's invoke() yields Unit, which is never null, so pop runs only
                // when onBack itself is null.
                onBack?.invoke() ?: navigator.pop()
            }
        }

        RestoOrderScreen(onBack = back)
    }
}
