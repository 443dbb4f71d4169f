/*
 * Supplies three identical composable lambdas, each drawing the Material default search icon with
 * no content description, so screen readers skip it.
 */
package snr.keikopos.feature.laporan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Stored as a value so it can be passed straight into an icon slot.
 */
internal val firstSearchIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

internal val secondSearchIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

internal val thirdSearchIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}
