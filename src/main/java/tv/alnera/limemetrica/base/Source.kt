/*
 * Names the originating screen by a Russian label.
 */
package tv.alnera.limemetrica.base

enum class Source(val value: String) {

    Player("плеер") {

    },

    PlayerVod("плеер: vod") {

    },

    ChannelList("список каналов") {

    },

    SideBar("сайдбар") {

    },

    Menu("меню") {

    },

    /**
     * This has the same label as PlayerVod, so value alone cannot separate the two.
     */
    ErrorVodPlayer("плеер: vod") {

    },

    ErrorSplashScreen("сплэш скрин") {

    },

    ProfileScreen("профиль") {

    }
}
