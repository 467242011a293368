/*
 * Groups nested enums and one sealed class that turn app settings and states into Russian labels.
 * Time, Answer, OnlineMode, Orientation and Reply have a getByBoolean factory that picks a
 * constant from one or two flags, so callers can map booleans without branching. MetricaEnums
 * itself holds no state and only namespaces these types.
 */
package tv.alnera.limemetrica.common

class MetricaEnums {
    enum class PinCode(val value: String) {
        Installed(value = "установлен"),
        NotInstalled(value = "не установлен")
    }

    enum class Time(val value: String) {
        Moscow(value = "московское"),
        Local(value = "местное");

        companion object {
            /**
             * Example: true gives Moscow and false gives Local.
             */
            fun getByBoolean(isMoscow: Boolean) =
                if (isMoscow) {
                    Moscow
                } else {
                    Local
                }
        }
    }

    /**
     * Positive and Negative share their labels with LoginByPINCode's Included and Shutdown, so the
     * string alone does not tell which setting was reported.
     */
    enum class Answer(val value: String) {
        Positive(value = "вкл"),
        Negative(value = "выкл");

        companion object {
            fun getByBoolean(isPositive: Boolean) =
                if (isPositive) {
                    Positive
                } else {
                    Negative
                }
        }
    }

    enum class OnlineMode(val value: String) {
        Online(value = "онлайн"),
        Demo(value = "демо"),
        Archive(value = "архив");

        companion object {
            /**
             * Demo takes priority over the online flag: isDemo true yields Demo even when isOnline
             * is true, and both flags false yield Archive.
             */
            fun getByBoolean(isOnline: Boolean, isDemo: Boolean): OnlineMode =
                when {
                    isDemo -> Demo
                    isOnline -> Online
                    else -> Archive
                }
        }
    }

    enum class Orientation(val value: String) {
        Portrait(value = "вертикальная"),
        Landscape(value = "горизонтальная");

        companion object {
            fun getByBoolean(isPortrait: Boolean) =
                if (isPortrait) {
                    Portrait
                } else {
                    Landscape
                }
        }
    }

    enum class LoginByPINCode(val value: String) {
        Included(value = "вкл"),
        Shutdown(value = "выкл")
    }

    enum class Reply(val value: String) {
        Positive(value = "да"),
        Negative(value = "нет");

        companion object {
            fun getByBoolean(isPositive: Boolean) =
                if (isPositive) {
                    Positive
                } else {
                    Negative
                }
        }
    }

    enum class Profile(val value: String) {
        Base(value = "основной"),
        Kids(value = "детский"),
        Adult(value = "взрослый")
    }

    enum class BaseEnumTheme(val value: String) {
        System(value = "системная"),
        Dark(value = "темная"),
        Light(value = "светлая");
    }

    /**
     * This is a sealed class rather than an enum so that SystemTheme can embed the resolved theme;
     * for example, SystemTheme(BaseEnumTheme.Dark) gives the value "системная:темная".
     */
    sealed class MetricaTheme(val value: String) {
        class SystemTheme(secondaryValue: BaseEnumTheme) : MetricaTheme(value = "системная:${secondaryValue.value}")
        /**
         * DarkTheme and LightTheme are plain classes, so two separate instances are not equal by
         * ==.
         */
        class DarkTheme : MetricaTheme(value = "темная")
        class LightTheme : MetricaTheme(value = "светлая")
    }

    enum class Quality(val value: String) {
        Auto(value = "авто"),
        Low(value = "низкое"),
        High(value = "высокое")
    }

    enum class PromoAuthAction(val value: String) {
        Login(value = "вход"),
        Register(value = "регистрация")
    }
}
