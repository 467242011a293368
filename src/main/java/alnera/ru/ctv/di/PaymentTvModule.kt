/*
 * Binds PaymentTvRepositoryImpl as the singleton implementation of PaymentTvRepository, so anyone
 * injecting the interface gets one shared instance.
 */
package alnera.ru.ctv.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import tv.alnera.androidbillingmodule.tvpayment.PaymentTvRepository
import tv.alnera.androidbillingmodule.tvpayment.PaymentTvRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class PaymentTvModule {

    @Singleton
    @Binds
    abstract fun bindPaymentTvRepository(impl: PaymentTvRepositoryImpl): PaymentTvRepository
}
