/*
 * Draws one category button in a lazy list and selects that category when tapped. The shared
 * selectedKategoriState holds the chosen name. Writing it on click recomposes every button that
 * reads it, so only the button whose text equals the selection gets the primary colors.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import snr.keikopos.global.CustomOutlinedButton

internal class RestoOrderKategoriItem(
    private val items: List<Any?>,
    private val selectedKategoriState: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // Every entry must be a String, otherwise the cast throws.
            val kat = items[index] as String
            // Keyed on kat, so a reused slot that shows a different category gets a matching
            // handler.
            val onClick: () -> Unit = remember(kat) { { selectedKategoriState.value = kat } }

            CustomOutlinedButton(
                text = kat,
                onClick = onClick,
                color = if (selectedKategoriState.value == kat) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurface,
                containerColor = if (selectedKategoriState.value == kat) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                        else MaterialTheme.colorScheme.surfaceVariant,
            )
    }
}
