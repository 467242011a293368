/*
 * Sorts ad media files into kinds, each carrying the MIME type strings that belong to it;
 * NOT_SUPPORTED has an empty list, so no MIME type belongs to it.
 */
package ru.valvoro.models

enum class AdMediaFileType(val mimeTypes: List<String>) {
    VPAID(
        listOf(
            "application/javascript",
            "application/x-javascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/x-javascript"
        )
    ),
    VIDEO(listOf("video/mp4")),
    MRAID(listOf("text/html")),
    NOT_SUPPORTED(listOf())
}
