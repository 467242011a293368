/*
 * Sets the file's JVM class name and holds one private string constant.
 */
@file:JvmName("ChannelsFragmentKt")

package alnera.ru.ctv.ui.fragments.channels

private const val FAVOURITE_KEY = "only_favourites"
