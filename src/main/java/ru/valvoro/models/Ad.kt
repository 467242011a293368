package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath

/**
 * One Ad of a VAST document: an InLine ad that can be played, or a Wrapper that points at
 * another VAST document.
 */
sealed class Ad(
    val ID: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val extensions: MutableList<Extension>,
    internal val creatives: MutableList<Creative>
) {

    /**
     * Internal constructors: outside the module, ads come only from the factory methods below.
     */
    class InLine internal constructor(
        ID: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        extensions: MutableList<Extension>,
        creatives: MutableList<Creative>
    ) : Ad(ID, impression, errors, extensions, creatives)

    class Wrapper internal constructor(
        ID: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        extensions: MutableList<Extension>,
        creatives: MutableList<Creative>,
        val referenceUri: String
    ) : Ad(ID, impression, errors, extensions, creatives)

    /**
     * Takes over what a wrapper carries for the ad it points at: its impressions, error URLs and
     * extensions, and the tracking events and clicks of its linear creative.
     */
    operator fun plusAssign(wrapper: Ad) {
        /**
         * Lists are appended, not merged, so a URL present in both ads appears twice.
         */
        impression.addAll(wrapper.impression)
        errors.addAll(wrapper.errors)
        extensions.addAll(wrapper.extensions)
        /**
         * Only the first linear creative of this ad receives the wrapper's tracking; any later
         * ones are left as they are.
         */
        val linear = creatives.filterIsInstance<Creative.Linear>().firstOrNull()
        /**
         * Each linear creative of the wrapper is merged into that creative, or added whole when
         * this ad has no linear creative.
         */
        wrapper.creatives.filterIsInstance<Creative.Linear>().forEach { other ->
            if (linear != null) linear += other else creatives.add(other)
        }
    }

    companion object {
        /**
         * Builds an ad from an <Ad> node; null when it holds neither InLine nor Wrapper.
         */
        fun createFromXml(node: Node): Ad? {
            val id = node.atXPath("@id")?.text()
            // InLine is taken when a node holds both.
            val body = node.atXPath("InLine") ?: node.atXPath("Wrapper") ?: return null
            // Blank texts are dropped, so the lists never hold empty URLs.
            val impression = body.xpath("Impression").mapNotNull { it.text()?.trim() }
                .filter { it.isNotEmpty() }.toMutableList()
            val errors = body.xpath("Error").mapNotNull { it.text()?.trim() }
                .filter { it.isNotEmpty() }.toMutableList()
            val extensions = body.xpath("Extensions/Extension")
                .mapNotNull { Extension.createFromXml(it) }.toMutableList()
            val creatives = body.xpath("Creatives/Creative")
                .mapNotNull { Creative.createFromXml(it) }.toMutableList()
            // A wrapper without VASTAdTagURI gets an empty referenceUri.
            return if (body.nodeName == "Wrapper") {
                Wrapper(id, impression, errors, extensions, creatives,
                    body.atXPath("VASTAdTagURI")?.text()?.trim() ?: "")
            } else {
                InLine(id, impression, errors, extensions, creatives)
            }
        }

        /**
         * Builds an inline ad from an ad the Yandex SDK loaded.
         */
        fun createFromYandex(yandexAd: YandexAd): Ad = InLine(
            null,
            mutableListOf(),
            mutableListOf(),
            Extension.createFromMediaFile(yandexAd.mediaFile).toMutableList(),
            yandexAd.videoAds.creatives.map { Creative.createFromCreative(it) }.toMutableList()
        )
    }
}
