package tv.alnera.banners.presentation.ui

/**
 * Form factor variants used by banner composables to adapt their layout.
 */
public enum class FormFactor {
    /**
     * TV comes from the caller's flag; MOBILE and TABLET come from screen size.
     */
    MOBILE,
    TABLET,
    TV,
}
