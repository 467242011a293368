package ru.alnera.ads.api.data.repository.socDem

import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.api.data.models.mappers.toSocDemData

/**
 * Класс отвечающий за локальное получение данных
 */
class SocDemLocalSource(
    private val adsDataBase: AdsDatabase
) {

    // дата окончания срока действия записи о данных по соц-дему для канала
    suspend fun getExpiryDateForChannel(channelId: Int): Long? {
        return adsDataBase.socDemDao().getExpiryDateForChannel(channelId)
    }

    // флаг показывает, нужно ли еще раз запросить данные по соц-дему
    suspend fun getRecheckFlagForChannel(channelId: Int): Boolean? {
        return adsDataBase.socDemDao().getRecheckFlagForChannel(channelId)
    }

    // получить данные по соц-дему для определенного канала
    suspend fun getSocDemDataForChannel(channelId: Int): SocDemData? {
        val socioDemographicsEntityList =
            adsDataBase.socioDemographicsDao().getSocioDemographicsForChannel(channelId)
        // An empty list of socio-demographic rows means no usable data, so null is returned
        // without reading the header record.
        if (socioDemographicsEntityList.isEmpty()) return null

        val socDemEntity = adsDataBase.socDemDao().getSocDemForChannel(channelId)
        // Null when the header record for the channel is absent, even if rows exist.
        return socDemEntity?.toSocDemData(socioDemographicsEntityList)
    }

    // удалить все данные по соц-дему для канала
    suspend fun deleteSocDemForChannel(channelId: Int) {
        // Both tables are cleared so that neither a header without rows nor rows without a header
        // remains.
        adsDataBase.socDemDao().clear(channelId)
        adsDataBase.socioDemographicsDao().clear(channelId)
    }

}
