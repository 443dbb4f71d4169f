package snr.keikopos.feature.transaksi.resto

// key untuk items: index → key(item).
internal class RestoOrderSlotKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Lazy layouts reject duplicate keys, so key(item) must be unique per item.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
