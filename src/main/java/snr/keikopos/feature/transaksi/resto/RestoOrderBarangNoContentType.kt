package snr.keikopos.feature.transaksi.resto

// Lambda contentType bawaan items(barangList): selalu null.
internal object RestoOrderBarangNoContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
