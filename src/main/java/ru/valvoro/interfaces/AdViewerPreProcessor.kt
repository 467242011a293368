package ru.valvoro.interfaces

/**
 * Выбирает источник рекламы по её адресу
 */
interface AdViewerPreProcessor {
    /**
     * The star projection leaves the view type of the provider unknown to the caller.
     */
    suspend fun preprocess(fromUrl: String): AdContentProvider<*>
}
