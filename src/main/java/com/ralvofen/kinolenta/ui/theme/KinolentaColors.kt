/*
 * Defines the app's color tokens as interfaces: KinolentaColors holds a day and a night Palette,
 * and each Palette groups its colors by role into nine nested interfaces such as background, text
 * and button. Day and Night fill every group with fixed ARGB values but leave four brand colors
 * abstract, so an implementer supplies only those four and they are passed into the background,
 * text and button groups. Each group comes from a getter that builds a new anonymous object on
 * every read, so two reads never return the same instance and values are rebuilt on each access.
 */
package com.ralvofen.kinolenta.ui.theme

import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.KinolentaColors.Palette.*

interface KinolentaColors {
    // Both palettes are held side by side, so an implementation must supply a Night and a Day
    // object, and each of them brings its own four brand colors.
    val night: Night
    val day: Day

    // Each nested interface is a role group with only abstract properties, so adding a property to
    // one forces both Day and Night to override it.
    interface Palette {
        interface Background {
            val white: Color
            val black: Color
            val primary: Color
            val secondary: Color
            val secondaryPressed: Color
            val tertiary: Color
            val quaternary: Color
            val brand: Color
            val brandSecondary: Color
            val tabBar: Color
            val hover: Color
            val input: Color
        }

        interface Icon {
            val primary: Color
            val secondary: Color
            val tertiary: Color
            val black: Color
        }

        interface Text {
            val primary: Color
            val secondary: Color
            val tertiary: Color
            val offer: Color
            val offerSecondary: Color
            val black: Color
            val white: Color
            val brand: Color
            val subscriptions1: Color
            val subscriptions2: Color
        }

        interface Button {
            val brand: Color
            val secondary: Color
            val secondaryPressed: Color
            val tertiary: Color
            val white: Color
            val tinkoffPay: Color
            val sberPay: Color
        }

        interface Tabs {
            /**
             * The backticks are kept here, while the Day and Night overrides write the name
             * plainly; both forms name the same property.
             */
            val `default`: Color
            val active: Color
            val action: Color
        }

        interface Tag {
            val success: Color
            val error: Color
            val info: Color
        }

        interface Focus {
            val white: Color
        }

        interface ProgressBar {
            val white: Color
            val secondary: Color
        }

        interface Border {
            val primary: Color
            val secondary: Color
            val accent: Color
        }

        /**
         * The nine group properties are abstract here; Day and Night override every one of them,
         * so any other Palette implementation would have to provide all nine groups itself.
         */
        val background: Background
        val icon: Icon
        val text: Text
        val button: Button
        val tabs: Tabs
        val tag: Tag
        val border: Border
        val focus: Focus
        val progressBar: ProgressBar
    }


    // Day fixes every group except the four brand colors below. An interface holds no state, so
    // the values live inside the objects that each getter returns.
    interface Day: Palette {
        /**
         * These four abstract colors are the only members a Day implementation must provide. They
         * feed background.brand, background.brandSecondary, button.brand and text.brand.
         */
        val backgroundBrand: Color
        val backgroundBrandSecondary: Color
        val buttonBrand: Color
        val textBrand: Color

        /**
         * A fresh object is made on each read, and its brand fields copy backgroundBrand at that
         * moment, so if an implementation later returns a different brand color, the next read
         * shows it. The unqualified Background resolves through the wildcard import of Palette's
         * members.
         */
        override val background: Background
            get() = object : Background {
                override val white: Color = Color(0xFFFFFFFF)
                override val black: Color = Color(0xFF060606)
                override val primary: Color = Color(0xFFF5F5F7)
                override val secondary: Color = Color(0xFFFFFFFF)
                override val secondaryPressed: Color = Color(0xFFE9E9EC)
                override val tertiary: Color = Color(0xFFE1E3E8)
                override val quaternary: Color = Color(0xFFD6D8DE)
                override val brand: Color = backgroundBrand
                override val brandSecondary: Color = backgroundBrandSecondary
                override val tabBar: Color = Color(0xFFFFFFFF)
                // copy keeps black's RGB and sets alpha to 0.05, which gives a 5% dark overlay;
                // Day's border.accent uses the same value.
                override val hover: Color = Color.Black.copy(alpha = 0.05f)
                override val input: Color = Color(0xFFF6F7F8)
            }

        override val icon: Icon
            get() = object : Icon {
                override val primary: Color = Color(0xFF292929)
                override val secondary: Color = Color(0xFF5E6168)
                override val tertiary: Color = Color(0xFF8E9198)
                override val black: Color = Color(0xFF060606)
            }

        override val text: Text
            get() = object : Text {
                override val primary: Color = Color(0xFF121212)
                override val secondary: Color = Color(0xFF3D424A)
                override val tertiary: Color = Color(0xFF6D717A)
                override val offer: Color = Color(0xFFA96800)
                // offer and offerSecondary share one value in Day, while Night gives them two
                // different colors.
                override val offerSecondary: Color = Color(0xFFA96800)
                override val black: Color = Color(0xFF000000)
                override val white: Color = Color(0xFFFFFFFF)
                override val brand: Color = textBrand
                override val subscriptions1: Color = Color(0xFFAE7D2F)
                override val subscriptions2: Color = Color(0xFFD28B17)
            }

        override val button: Button
            get() = object : Button {
                override val brand: Color = buttonBrand
                override val secondary: Color = Color(0xFFE1E3E8)
                override val secondaryPressed: Color = Color(0xFFDCDDE3)
                override val tertiary: Color = Color(0xFFF6F7F8)
                override val white: Color = Color(0xFFFFFFFF)
                // These last two button colors match Night's exactly, as do the tag and focus
                // groups and every white field. Nothing is shared between the two themes, so a
                // change meant for both must be made in both places.
                override val tinkoffPay: Color = Color(0xFFFFB300)
                override val sberPay: Color = Color(0xFF009636)
            }

        override val tabs: Tabs
            get() = object : Tabs {
                override val default: Color = Color(0xFFF1F2F4)
                override val active: Color = Color(0xFFAFAFB5)
                override val action: Color = Color(0xFF38383F)
            }

        override val tag: Tag
            get() = object : Tag {
                override val success: Color = Color(0xFF009636)
                override val error: Color = Color(0xFFC11C24)
                override val info: Color = Color(0xFFFFD166)
            }

        override val border: Border
            get() = object : Border {
                override val primary: Color = Color(0xFFBEC3CC)
                override val secondary: Color = Color(0xFFD8DBE1)
                override val accent: Color = Color.Black.copy(alpha = 0.05f)
            }

        override val focus: Focus
            get() = object : Focus {
                override val white: Color = Color(0xFFFFFFFF)
            }

        override val progressBar: ProgressBar
            get() = object : ProgressBar {
                override val white: Color = Color(0xFFFFFFFF)
                override val secondary: Color = Color(0xFF686868)
            }
    }

    // Night mirrors Day's structure with its own values and the same four abstract brand colors.
    // The two interfaces share no code, so a new token must be added to each.
    interface Night: Palette {
        val backgroundBrand: Color
        val backgroundBrandSecondary: Color
        val buttonBrand: Color
        val textBrand: Color

        override val background: Background
            get() = object : Background {
                override val white: Color = Color(0xFFFFFFFF)
                override val black: Color = Color(0xFF060606)
                override val primary: Color = Color(0xFF060606)
                override val secondary: Color = Color(0xFF1C1C1E)
                override val secondaryPressed: Color = Color(0xFF808080)
                override val tertiary: Color = Color(0xFF38383F)
                override val quaternary: Color = Color(0xFF141414)
                override val brand: Color = backgroundBrand
                override val brandSecondary: Color = backgroundBrandSecondary
                override val tabBar: Color = Color(0xFF121212)
                // copy replaces the alpha channel, so the FF alpha in the literal is dropped and
                // the result is 50% opaque.
                override val hover: Color = Color(0xFF3D3D3D).copy(alpha = 0.5f)
                override val input: Color = Color(0xFF222226)
            }

        override val icon: Icon
            get() = object : Icon {
                override val primary: Color = Color(0xFFFFFFFF)
                override val secondary: Color = Color(0xFFAFAFB5)
                override val tertiary: Color = Color(0xFF74747A)
                override val black: Color = Color(0xFF060606)
            }

        override val text: Text
            get() = object : Text {
                override val primary: Color = Color(0xFFFFFFFF)
                override val secondary: Color = Color(0xFFAFAFB5)
                override val tertiary: Color = Color(0xFF808080)
                override val offer: Color = Color(0xFFFFB300)
                override val offerSecondary: Color = Color(0xFF885700)
                // Night's text.black differs from Day's, which is fully black. Here it equals
                // icon.black and background.black.
                override val black: Color = Color(0xFF060606)
                override val white: Color = Color(0xFFFFFFFF)
                override val brand: Color = textBrand
                override val subscriptions1: Color = Color(0xFFEAC885)
                override val subscriptions2: Color = Color(0xFFFCF0D1)
            }

        override val button: Button
            get() = object : Button {
                override val brand: Color = buttonBrand
                override val secondary: Color = Color(0xFF38383F)
                override val secondaryPressed: Color = Color(0xFF0B0B0D)
                override val tertiary: Color = Color(0xFF222226)
                override val white: Color = Color(0xFFFFFFFF)
                override val tinkoffPay: Color = Color(0xFFFFB300)
                override val sberPay: Color = Color(0xFF009636)
            }

        override val tabs: Tabs
            get() = object : Tabs {
                override val default: Color = Color(0xFF181818)
                override val active: Color = Color(0xFF292929)
                override val action: Color = Color(0xFFE0E0E0)
            }

        override val tag: Tag
            get() = object : Tag {
                override val success: Color = Color(0xFF009636)
                override val error: Color = Color(0xFFC11C24)
                override val info: Color = Color(0xFFFFD166)
            }

        override val border: Border
            get() = object : Border {
                override val primary: Color = Color(0xFF919197)
                override val secondary: Color = Color(0xFFAFAFB5)
                // Unlike Day's translucent accent, Night's border accent is fully opaque.
                override val accent: Color = Color(0xFFFFFFFF)
            }

        override val focus: Focus
            get() = object : Focus {
                override val white: Color = Color(0xFFFFFFFF)
            }

        override val progressBar: ProgressBar
            get() = object : ProgressBar {
                override val white: Color = Color(0xFFFFFFFF)
                // Only this field uses a getter instead of an initializer, so the copy runs on
                // every read rather than once per object; each read gives the same 30% white.
                override val secondary: Color
                    get() = Color.White.copy(alpha = 0.3f)
            }
    }
}
