/*
 * Shared layout helpers: a wrapper that rescales density to the screen width, a gradient backdrop,
 * and an outlined button whose border and text share one color.
 */
package snr.keikopos.global

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Lebar layar (dp) yang menjadi ukuran rancangan; isi diskalakan ke lebar layar sebenarnya. */
private const val DESIGN_WIDTH_DP = 360f

/**
 * Multiplies density by the actual width over 360dp, so 360 scaled dp span the whole width. At
 * 600dp and density 2 the new density is about 3.33, and fontScale is kept, so text grows too.
 */
@Composable
fun ResponsiveScaleBox(content: @Composable () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val scaled = Density(density.density * maxWidth.value / DESIGN_WIDTH_DP, density.fontScale)
        CompositionLocalProvider(LocalDensity provides scaled, content = content)
    }
}

@Composable
fun CommonGradientBackground(content: @Composable () -> Unit) {
    // Runs from primaryContainer at the top to surface at the bottom, filling the whole box.
    val colors = listOf(MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.surface)
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(colors))) { content() }
}

@Composable
fun CustomOutlinedButton(text: String, onClick: () -> Unit, color: Color, containerColor: Color) {
    OutlinedButton(
        onClick = onClick,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = containerColor, contentColor = color),
        border = BorderStroke(1.dp, color),
    ) { Text(text) }
}
