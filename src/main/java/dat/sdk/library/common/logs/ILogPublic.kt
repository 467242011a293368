/*
 * Receives SCTE messages that NLog forwards to a registered listener.
 */
package dat.sdk.library.common.logs

interface ILogPublic{
    public fun printSctePublic(msg : String)
}
