/*
 * Loads one ad by id through AdDetailsClient and keeps only its data. The fetch runs on the io
 * scheduler and the caller's observer receives the result on the main thread.
 */
package com.syletia.panamera.domain.buyers.addetails.usecase

import com.syletia.panamera.data.buyers.adDetails.AdDetailsClient
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/** Fetches the whole ad for its page from the backend, answering on the main thread. */
class GetAdUseCaseForDetailPage(private val client: AdDetailsClient) {
    private var request: Disposable? = null

    fun execute(observer: DisposableObserver<AdItem>, params: Params) {
        // Disposing the previous request first cancels it, so only the latest execute reaches its
        // observer.
        request?.dispose()
        request = client.getAd(params.adId).map { it.data }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    /**
     * request is not cleared, so a later dispose or execute disposes the same Disposable again,
     * which a Disposable ignores.
     */
    fun dispose() {
        request?.dispose()
    }

    class Params(val adId: String) {
        companion object {
            fun forFullAd(adId: String) = Params(adId)
        }
    }
}
