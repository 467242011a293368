/*
 * Sealed result type that EntryPointManager returns to its callers.
 */
package alnera.ru.ctv.Download.Domain.utils.push

sealed class OpenData
