package com.syletia.panamera.domain.seller.sellinstantly.service

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.usecase.booking.location.CityListUseCase

/** Whether a car can be sold instantly: the autos booking service inspects cars in at least one city. */
class SellInstantlyEligibilityService(private val cityListUseCase: CityListUseCase = CityListUseCase()) {

    fun isSellInstantlyEnabled(): Observable<Boolean> =
        Observable.fromCallable { (runBlocking { cityListUseCase.getCityList() } as? AsyncResult.Success)?.data?.isNotEmpty() == true }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
