package snr.keikopos.feature.transaksi.resto

// span untuk items(barangList): meneruskan scope dan item ke lambda span.
internal class RestoOrderBarangSpan(
    private val span: (Any?, Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?, Int) -> Any? {
    /**
     * The scope is passed through untyped; the span lambda must cast it.
     */
    override fun invoke(scope: Any?, index: Int): Any? = span(scope, items[index])
}
