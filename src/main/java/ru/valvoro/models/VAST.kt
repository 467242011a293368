/*
 * Builds a VAST model from a DOM node, from XML text or from a list of ads an SDK has already
 * loaded. Each Ad element goes through Ad.createFromXml, and every ad it returns is kept in
 * document order. Ads that also carry an integer sequence attribute are collected a second time
 * into pods, sorted by that number.
 */
package ru.valvoro.models

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Deferred
import org.w3c.dom.Node
import org.xml.sax.InputSource
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath

/**
 * A parsed VAST document: its ads in document order, and the ads that carry a sequence
 * attribute (an ad pod) ordered by it.
 */
class VAST(
    val ads: List<Ad>,
    val pods: List<Pair<Int, Ad>> = emptyList()
) {
    companion object {
        /**
         * Reads the <VAST> element (or a node holding it); ads that are neither InLine nor
         * Wrapper are left out.
         */
        fun createFromXml(node: Node): VAST {
            // Accepts either the VAST element itself or a node with a VAST child. If neither is
            // found, the given node is used as the root.
            val root = if (node.nodeName == "VAST") node else node.atXPath("VAST") ?: node
            val ads = mutableListOf<Ad>()
            val pods = mutableListOf<Pair<Int, Ad>>()
            root.xpath("Ad").forEach { adNode ->
                val ad = Ad.createFromXml(adNode) ?: return@forEach
                ads.add(ad)
                // A missing, blank or non-numeric sequence keeps the ad out of pods but not out of
                // ads. For example, sequence=" 2 " trims to 2.
                adNode.atXPath("@sequence")?.text()?.trim()?.toIntOrNull()?.let { pods.add(it to ad) }
            }
            // sortedBy is stable, so two ads with the same sequence stay in document order.
            return VAST(ads, pods.sortedBy { it.first })
        }

        /** Parses a VAST document given as text. */
        fun createFromXml(xml: String): VAST = createFromXml(
            DocumentBuilderFactory.newInstance().apply { isExpandEntityReferences = false }.newDocumentBuilder()
                .apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }
                .parse(InputSource(StringReader(xml))).documentElement
        )

        /** Parses the VAST document the request resolves to. */
        suspend fun init(data: Deferred<String>): VAST = createFromXml(data.await())

        /** One inline ad for every ad the Yandex SDK loaded. */
        fun createFromVmap(adList: List<YandexAd>): VAST = VAST(adList.map { Ad.createFromYandex(it) })
    }
}
