/*
 * Converts XML text into a Gson tree. It first parses the text with a DOM parser set to ignore
 * DTDs and external entities, then walks the elements recursively. convert() puts the root under
 * its own tag name, element() builds the value of each element, and add() merges repeated sibling
 * tags.
 */
package tv.alnera.lime_vast.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.StringReader
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.InputSource

/**
 * Turns a VAST XML document into the JSON the data classes read: an element without attributes
 * and children becomes its text; otherwise an object of its attributes and children, with its text
 * (CDATA included) under "content". Repeated child elements become an array.
 */
object XmlToJson {

    fun convert(xml: String): JsonObject {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = false
        factory.isExpandEntityReferences = false
        // Each feature is tried on its own, so a parser that rejects one still gets the others.
        // The empty entity resolver below answers any external entity that is still requested.
        trySetFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING)
        trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false)
        trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false)
        trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        val builder = factory.newDocumentBuilder()
        builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        val document = builder.parse(InputSource(StringReader(xml)))
        val root = document.documentElement
        return JsonObject().apply { add(root.tagName, element(root)) }
    }

    /**
     * Only ParserConfigurationException is swallowed; setFeature throws it when the parser
     * implementation doesn't support the feature.
     */
    private fun trySetFeature(factory: DocumentBuilderFactory, name: String, value: Boolean = true) {
        try {
            factory.setFeature(name, value)
        } catch (e: ParserConfigurationException) {
            // Feature not supported by this parser implementation.
        }
    }

    /**
     * Example: <MediaFile type="video/mp4"> url </MediaFile> gives
     * {"type":"video/mp4","content":"url"}, while <Duration>00:00:15</Duration> gives the plain
     * string "00:00:15".
     */
    private fun element(element: Element): JsonElement {
        val attributes = element.attributes
        val text = StringBuilder()
        val obj = JsonObject()
        for (i in 0 until attributes.length) {
            val attribute = attributes.item(i)
            obj.addProperty(attribute.nodeName, attribute.nodeValue)
        }
        val children = element.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i)
            when (child.nodeType) {
                Node.ELEMENT_NODE -> add(obj, (child as Element).tagName, element(child))
                // Comments and processing instructions match no branch and are dropped. Text
                // pieces on both sides of child elements are joined into one string.
                Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> text.append(child.nodeValue)
            }
        }
        val content = text.toString().trim()
        // With no attributes and no child elements, the element collapses to its trimmed text,
        // which is "" for an empty tag. A tag's JSON type therefore depends on whether this
        // particular occurrence has attributes or children.
        if (obj.size() == 0) {
            return JsonPrimitive(content)
        }
        if (content.isNotEmpty()) {
            obj.addProperty("content", content)
        }
        return obj
    }

    private fun add(obj: JsonObject, name: String, value: JsonElement) {
        // The first occurrence is stored as it is, the second turns it into an array of both, and
        // later ones are appended. For example, three <Impression> children give an array of
        // three, but a single one gives a plain value, so readers must accept both shapes.
        val existing = obj.get(name)
        when {
            existing == null -> obj.add(name, value)
            existing.isJsonArray -> existing.asJsonArray.add(value)
            else -> obj.add(name, JsonArray().apply { add(existing); add(value) })
        }
    }
}
