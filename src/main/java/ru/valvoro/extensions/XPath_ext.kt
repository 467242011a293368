package ru.valvoro.extensions

import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/** Экземпляр объекта для выполнения запросов XPath */
val xPath: XPath = XPathFactory.newInstance().newXPath()

/** Возвращает результат запроса XPath на текущем узле */
fun Node.xpath(xpath: String): List<Node> {
    // A null result becomes an empty list, so callers never get null. The shared xPath instance
    // serves every call.
    @Suppress("UNCHECKED_CAST") val nodeList = xPath.evaluate(xpath, this, XPathConstants.NODESET) as NodeList?
    return nodeList?.let { (0 until it.length).map { i -> it.item(i) } } ?: emptyList()
}

/** Возвращает первый результат XPath по запросу */
fun Node.atXPath(xpath: String): Node? = xpath(xpath).firstOrNull()

/** Возвращает текстовое значение узла */
fun Node.text(): String? = textContent

/** Возвращает текст узла в виде числа */
val Node.number get() = text()?.toDoubleOrNull()

/** Возвращает текст узла в виде boolean */
val Node.bool get() = when(text()) {
    "1", "yes", "true" -> true
    "0", "no", "false" -> false
    else -> null
}
