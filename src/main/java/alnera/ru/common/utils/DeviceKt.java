/*
 * Keeps a mutable list of five device name strings, reachable only from classes in this package.
 */
package alnera.ru.common.utils;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DeviceKt {

    @NotNull
    static final List<String> LIME_BOX_NAME_LIST = CollectionsKt.mutableListOf(
            "LimeZ2PLUS", "LimeMXQpro", "MBOX", "Google+Лаймx96s400", "Google+Лаймx96qmax");
}
