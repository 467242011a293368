package ru.valvoro.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.extensions.text

/**
 * Ссылки для клика по видео.
 */
class VideoClick(
        val type: ClickType,
        val clickUrl: Uri?
) {
    /**
     * Constants are lowercase to match lowercased XML element names.
     */
    enum class ClickType { through, tracking, custom }

    companion object {
        /** Проверяет [node] на соответсвие [VideoClick] и возвращает его. */
        fun createFromXml(node: Node): VideoClick {
            val url = Uri.parse(node.text()?.trim())
            // Element name minus "Click", lowercased, e.g. "ClickThrough" gives "through"; any
            // name without a matching constant makes valueOf throw IllegalArgumentException.
            val name = node.nodeName.replace("Click", "").lowercase()
            return VideoClick(
                    ClickType.valueOf(name),
                    url
            )
        }
    }
}
