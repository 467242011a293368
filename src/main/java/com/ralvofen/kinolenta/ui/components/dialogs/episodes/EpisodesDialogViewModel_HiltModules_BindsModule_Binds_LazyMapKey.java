/*
 * Pairs the view model's fully qualified class name, as text, with a field declared of that type.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes;

public final class EpisodesDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static EpisodesDialogViewModel keepFieldType;

    public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.components.dialogs.episodes.EpisodesDialogViewModel";
}
