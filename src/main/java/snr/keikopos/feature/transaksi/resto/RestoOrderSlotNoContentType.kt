package snr.keikopos.feature.transaksi.resto

// Lambda contentType bawaan items: selalu null.
internal object RestoOrderSlotNoContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
