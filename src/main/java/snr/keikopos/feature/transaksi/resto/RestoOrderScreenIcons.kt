/*
 * Holds the search icon content as stored composable lambdas; the order screen's search field uses
 * firstSearchIcon as its leading icon.
 */
package snr.keikopos.feature.transaksi.resto

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once here and reused, so recomposition never allocates a new one.
 */
object RestoOrderScreenIcons {
  /**
   * A null contentDescription marks the search icon decorative, so screen readers skip it.
   */
  internal val firstSearchIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
  }

  /**
   * Draws the same decorative search icon as firstSearchIcon.
   */
  internal val secondSearchIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
  }
}
