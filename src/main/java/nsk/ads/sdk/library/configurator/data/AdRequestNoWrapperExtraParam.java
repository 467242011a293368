package nsk.ads.sdk.library.configurator.data;

import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * Класс для инициализации параметров, которые необходимы для формирования запроса за рекламой
 */
public class AdRequestNoWrapperExtraParam {

    /**
     * Тип рекламы, который нужно отобразить сейчас: {@link AdType#PRE_ROLL}, {@link AdType#MID_ROLL}
     */
    private final AdType spotType;

    /**
     * Идентификатор спота рекламы
     */
    private final String spotId;

    /**
     * Порядковый номер обертки
     */
    private final String adSystemSeq;

    /**
     * Конструктор
     *
     * @param spotType    тип рекламы, который нужно отобразить: {@link AdType#PRE_ROLL},
     *                    {@link AdType#MID_ROLL}, {@link AdType#PAUSE_ROLL}
     * @param spotId      идентификатор спота рекламы
     * @param adSystemSeq порядковый номер баннера
     */
    public AdRequestNoWrapperExtraParam(AdType spotType, String spotId, String adSystemSeq) {
        // Values are stored as given; null is not checked here, and getSpotType will throw on a
        // null type when it switches.
        this.spotType = spotType;
        this.spotId = spotId;
        this.adSystemSeq = adSystemSeq;
    }

    /** Получить порядковый номер баннера **/
    public String getAdSystemSeq() {
        return adSystemSeq;
    }

    /** Получить идентификатор спота рекламы **/
    public String getSpotId() {
        return spotId;
    }

    /** Получить тип рекламы: {@link AdType} */
    public String getSpotType() {
        // Maps the enum to the query value sent with the request; an unknown type gives an empty
        // string.
        switch (spotType) {
            case PRE_ROLL:
                return "preroll";
            case MID_ROLL:
                return "midroll";
            case PAUSE_ROLL:
                return "pauseroll";
            default:
                return "";
        }
    }
}
