/*
 * Resources a connection event can refer to, each with a lowercase string value that is hyphenated
 * where it has several words.
 */
package tv.alnera.limemetrica.base

enum class ConnectPoint (val value: String) {
    Playlist("playlist"),
    ClientSettings("client-settings"),
    Popular("popular"),
    Epg("epg"),
    Stream("stream"),
    Banner("banner"),
    Channel("channel")
}
