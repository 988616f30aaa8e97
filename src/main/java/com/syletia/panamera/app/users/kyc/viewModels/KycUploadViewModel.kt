/*
 * Drives a multi-step identity-verification capture flow. It loads an ordered list of steps,
 * uploads each captured photo, and after the last step submits all uploaded media as one request.
 * loadKycSteps, called directly or through checkOnboardingScreen when no onboarding is shown, has
 * to run first, because most methods read the lateinit step list. Each capture goes from
 * onImageCaptured to uploadPhoto, then the upload observer, then continueToNextStep, which either
 * reports the current step as done or, when none remain, builds and submits the request. Progress
 * and errors are published through stateLiveData, and screen-level transitions through
 * navigationLiveData.
 */
package com.syletia.panamera.app.users.kyc.viewModels

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import bx.BaseFragment

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.shell.LoggerDomainContract
import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.common.entity.photo.UploadPhotoResult
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import com.syletia.panamera.domain.users.kyc.entity.Doc
import com.syletia.panamera.domain.users.kyc.entity.KycData
import com.syletia.panamera.domain.users.kyc.entity.KycRequest
import com.syletia.panamera.domain.users.kyc.entity.KycStep
import com.syletia.panamera.domain.users.kyc.entity.MediaInfo
import com.syletia.panamera.domain.users.kyc.entity.UploadMeta
import com.syletia.panamera.domain.users.kyc.tracking.KycTrackingService
import com.syletia.panamera.domain.users.kyc.usecase.KycUploadPhotoUseCase
import com.syletia.panamera.domain.users.kyc.usecase.KycUseCase
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase

import gy.KycResultFragment
import gy.KycRetryFragment

import hy.StepIndicator

import java.io.File
import java.io.IOException
import java.util.TreeMap

import ky.BaseFieldView
import ky.KycErrors
import ky.KycFailure
import ky.KycStepAction
import ky.KycStepResult

import olx.com.autosposting.presentation.common.viewmodel.EffectLiveData
import olx.com.delorean.domain.entity.exception.PanameraApiException
import olx.com.delorean.domain.entity.exception.UnknownApiException
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.UserSessionRepository
import olx.com.delorean.domain.service.ab.ABTestService

/**
 * Results are delivered by setting LiveData values directly, so the use-case callbacks that set
 * them are expected to arrive on the main thread.
 */
class KycUploadViewModel(
        private val uploadPhotoUseCase: KycUploadPhotoUseCase,
        private val kycUseCase: KycUseCase,
        private val abTestService: ABTestService,
        val userSessionRepository: UserSessionRepository,
        private val featureToggleService: FeatureToggleService,
        private val trackingService: KycTrackingService,
        private val logger: LoggerDomainContract
) : BaseFragment() {

    /**
     * Keyed with TreeMap ordering, so KycStepsWrapper must be comparable; a retake for the same
     * step replaces the earlier entry, and wrappers that compare as equal share one entry.
     */
    private val uploadMetas: TreeMap<KycStepsWrapper, UploadMeta> = TreeMap()
    /**
     * Sorted step list whose indexes drive remaining-step counts, next-step lookup and indicators;
     * reading it before loadKycSteps throws.
     */
    private lateinit var kycStepWrappers: ArrayList<KycStepsWrapper>
    /**
     * Carries Loading, Success and Failure for both photo uploads and the final submission.
     */
    val stateLiveData by lazy { MutableLiveData<KycStepAction>() }
    val navigationLiveData by lazy { EffectLiveData<BaseFieldView>() }

    private fun uploadPhoto(uploadMeta: UploadMeta, kycStepWrapper: KycStepsWrapper) {
        // Loading is emitted before the upload starts so the screen can wait on it while the
        // upload runs.
        stateLiveData.value = KycStepAction.Loading
        uploadPhotoUseCase.execute(createUploadPhotoObserver(uploadMeta, kycStepWrapper),
                UploadPhotoUseCase.Params(uploadMeta.imagePath, 1080, "kyc"))
    }

    private fun deleteImageFiles() {
        for (meta in uploadMetas.values) {
            // Every stored entry gets its imagePath in onImageCaptured, so the assertion holds; a
            // failed delete only returns false, which is ignored.
            File(meta.imagePath!!).delete()
        }
    }

    /**
     * Groups steps by document type and numbers each type's media from 1 in sorted step order; for
     * example, ID front and back plus one selfie give an ID doc with orders 1 and 2 and a selfie
     * doc with order 1. The sort reorders the passed list in place, which is the shared step
     * field.
     */
    private fun buildKycRequest(kycStepWrappers: ArrayList<KycStepsWrapper>): KycRequest {
        kycStepWrappers.sort()
        val docTypes = hashMapOf<String, ArrayList<KycStepsWrapper>>()
        for (stepWrapper in kycStepWrappers) {
            if (docTypes.containsKey(stepWrapper.type)) {
                docTypes[stepWrapper.type]?.add(stepWrapper)
            } else {
                docTypes[stepWrapper.type] = arrayListOf(stepWrapper)
            }
        }

        val kycRequest = KycRequest()
        val kycData = KycData()
        val docs = ArrayList<Doc>()
        // Docs come out in the hash map's key order, while media inside each doc follow step
        // order.
        for (type in docTypes.keys) {
            val doc = Doc()
            doc.type = type
            val stepIds = docTypes[type] as ArrayList<KycStepsWrapper>
            stepIds.sort()
            val mediaInfoList = ArrayList<MediaInfo>()
            var idx = 0
            for (stepWrapper in stepIds) {
                idx++
                val mediaInfo = MediaInfo()
                // A step with no stored upload contributes a null id and url.
                mediaInfo.mediaId = uploadMetas[stepWrapper]?.apolloId
                mediaInfo.mediaUrl = uploadMetas[stepWrapper]?.imageUrl
                mediaInfo.displayOrder = idx
                mediaInfoList.add(mediaInfo)
            }
            doc.mediaInfo = mediaInfoList
            docs.add(doc)
        }
        kycData.docs = docs
        kycRequest.kycData = kycData
        return kycRequest
    }

    private fun submitKyc() {
        // Uses whatever upload results are stored at this moment.
        val kycRequest = buildKycRequest(kycStepWrappers)
        stateLiveData.value = KycStepAction.Loading
        kycUseCase.execute(createUserObserver(), kycRequest)
    }

    fun continueToNextStep(currentKycStepWrapper: KycStepsWrapper) {
        // Remaining steps are counted from the wrapper's list position, so a wrapper not in the
        // list counts as the full list size and submits only when the list is empty.
        if (getRemainingSteps(currentKycStepWrapper) != 0) {
            val step = KycStepAction.Success(KycStepResult.Current(currentKycStepWrapper))
            stateLiveData.value = step
        } else {
            submitKyc()
        }
    }

    fun checkOnboardingScreen() {
        // If either the toggle or the A/B flag is on, steps are not loaded here, so loadKycSteps
        // must be called after onboarding before any step method is used.
        if (featureToggleService.shouldShowKycOnboardingScreen() || abTestService.shouldShowKycFlowNewDesign())
            navigationLiveData.value = BaseFieldView.Onboarding
        else {
            loadKycSteps()
        }
    }

    fun loadKycSteps() {
        val kycSteps = featureToggleService.kycSteps
        kycSteps?.sort()
        // A null list from the toggle becomes empty, so continuing from any step would then submit
        // a request with no docs.
        kycStepWrappers = kycSteps ?: arrayListOf<KycStepsWrapper>()
        navigationLiveData.value = BaseFieldView.Loaded
    }

    fun onImageCaptured(imagePath: String, kycStepWrapper: KycStepsWrapper) {
        val uploadMeta = UploadMeta()
        uploadMeta.kycStep = kycStepWrapper.step
        uploadMeta.imagePath = imagePath
        // The entry is stored before the upload starts, so onCleared can delete the file even if
        // the upload never finishes.
        uploadMetas[kycStepWrapper] = uploadMeta
        uploadPhoto(uploadMeta, kycStepWrapper)
    }

    /**
     * ID front and back get the retry screen, while selfie and every other step get the result
     * screen; each screen receives the total step count and the remaining steps.
     */
    fun getStepFragment(kycStepWrapper: KycStepsWrapper, origin: String, adItem: AdItem?, flowType: String, position: Int): Fragment =
        when (kycStepWrapper.step) {
            KycStep.SELFIE -> KycResultFragment.create(kycStepWrappers.size, getRemainingSteps(kycStepWrapper), kycStepWrapper, origin, adItem, flowType, position)
            KycStep.ID_FRONT, KycStep.ID_BACK -> KycRetryFragment.create(kycStepWrappers.size, getRemainingSteps(kycStepWrapper), kycStepWrapper, origin, adItem, flowType, position)
            else -> KycResultFragment.create(kycStepWrappers.size, getRemainingSteps(kycStepWrapper), kycStepWrapper, origin, adItem, flowType, position)
        }

    /**
     * With the default null, indexOf returns -1 and the first step is returned; after the last
     * step, or with an empty list, it throws NullPointerException instead of returning.
     */
    fun getNextStep(stepWrapper: KycStepsWrapper? = null): KycStepsWrapper {
        val nextIdx = kycStepWrappers.indexOf(stepWrapper)+1
        if (nextIdx >= kycStepWrappers.size) throw NullPointerException()
        return kycStepWrappers[nextIdx]
    }

    /**
     * Produces one indicator per step. A step is marked current when its step kind matches, and
     * reached when its position is at or before the current one; for example, a current position
     * of 2 marks positions 1 and 2 as reached.
     */
    fun getStepIndicators(currentKycStepWrapper: KycStepsWrapper): List<StepIndicator> {
        val stepIndicators = ArrayList<StepIndicator>()
        for (kycStepWrapper in kycStepWrappers) {
            stepIndicators.add(StepIndicator(kycStepWrapper.position,
                    kycStepWrapper.step == currentKycStepWrapper.step,
                    kycStepWrapper.position <= currentKycStepWrapper.position))
        }
        return stepIndicators
    }

    override fun onCleared() {
        // The use cases are disposed first so that no callback can write state or metadata while
        // files are deleted and the map is cleared.
        uploadPhotoUseCase.dispose()
        kycUseCase.dispose()
        deleteImageFiles()
        uploadMetas.clear()
        super.onCleared()
    }

    private fun postUploadError(errors: KycFailure) {
        stateLiveData.value = KycStepAction.Failure(errors)
    }

    //region observers
    private fun createUserObserver(): UseCaseObserver<User> =
            object : UseCaseObserver<User>() {
                // Any submission error becomes a generic API failure; the exception itself only
                // reaches the base handler.
                override fun onError(exception: Throwable) {
                    super.onError(exception)
                    stateLiveData.value = KycStepAction.Failure(KycFailure.Api(KycErrors.Generic))
                }

                override fun onNext(user: User) {
                    super.onNext(user)
                    // The session user is updated before Completed is emitted, so observers
                    // reacting to completion see the new user.
                    userSessionRepository.setUser(user)
                    stateLiveData.value = KycStepAction.Success(KycStepResult.Completed(user))
                }
            }

    /**
     * For example, with three steps, index 0 leaves 2, the last index leaves 0, and a wrapper not
     * in the list gives 3.
     */
    private fun getRemainingSteps(kycStepsWrapper: KycStepsWrapper?): Int {
        return kycStepWrappers.size - kycStepWrappers.indexOf(kycStepsWrapper) - 1
    }

    private fun createUploadPhotoObserver(uploadMeta: UploadMeta,
                                          kycStepWrapper: KycStepsWrapper): UseCaseObserver<UploadPhotoResult> =
            object : UseCaseObserver<UploadPhotoResult>() {
                // On success the observer fills the same UploadMeta instance held in uploadMetas,
                // which is where buildKycRequest later reads the id and url.
                override fun onNext(result: UploadPhotoResult) {
                    if (result.isError) {
                        postUploadError(KycFailure.Upload(KycErrors.Generic))
                    } else {
                        uploadMeta.imageUrl = result.uploadedPhoto.url
                        uploadMeta.apolloId = result.uploadedPhoto.id
                        uploadMeta.state = UploadMeta.Companion.State.UPLOADED
                        continueToNextStep(kycStepWrapper
                        )
                    }
                }

                // Network, unknown and API failures are all reported as the same generic upload
                // failure, so observers cannot tell them apart.
                override fun onNetworkException(e: IOException) {
                    postUploadError(KycFailure.Upload(KycErrors.Generic))
                }

                override fun onUnknownException(e: Throwable) {
                    postUploadError(KycFailure.Upload(KycErrors.Generic))
                }

                override fun onPanameraApiException(e: PanameraApiException) {
                    postUploadError(KycFailure.Upload(KycErrors.Generic))
                }

                override fun onUnknownApiException(e: UnknownApiException) {
                    postUploadError(KycFailure.Upload(KycErrors.Generic))
                }
            }

    //endregion

    fun trackStepShow(kycStep: KycStep, origin: String, adItem: AdItem?, flowType: String, position: Int) {
        // Forwards to tracking with origin moved first; nothing is stored here.
        trackingService.trackKycStepShow(origin, kycStep, adItem, flowType, position)
    }

    fun logException(throwable: Throwable) {
        // Passed straight to the logger, with no change to flow state.
        logger.logException(throwable)
    }

    fun trackStepBack(kycStep: KycStep, origin: String, adItem: AdItem?, flowType: String, position: Int) {
        trackingService.trackKycStepBack(origin, kycStep, adItem, flowType, position)
    }

    fun trackStepCapture(kycStep: KycStep, origin: String, imagePath: String, adItem: AdItem?, flowType: String, position: Int) {
        // The capture is tracked when this is called, regardless of whether the upload later
        // succeeds.
        trackingService.trackKycStepCapture(origin, kycStep, adItem, flowType, position)
    }

    fun trackStepContinue(kycStep: KycStep, origin: String, adItem: AdItem?, flowType: String, position: Int) {
        // Tracked separately from continueToNextStep, so calling this does not advance the flow.
        trackingService.trackKycStepContinue(origin, kycStep, adItem, flowType, position)
    }

    fun trackStepRetake(kycStep: KycStep, origin: String, adItem: AdItem?, flowType: String, position: Int) {
        trackingService.trackKycStepRetake(origin, kycStep, adItem, flowType, position)
    }
}
