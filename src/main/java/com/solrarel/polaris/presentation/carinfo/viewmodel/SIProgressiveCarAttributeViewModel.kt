/*
 * Runs a step-by-step car attribute questionnaire. Each screen event arrives in processEvent,
 * which logs it, may record a break point, and then hands it to a draft update, an option load,
 * permission or GPS handling, an eligibility check or plain analytics. Results go back to the
 * screen as view states, such as loaded options, location data, loading and errors, or as view
 * effects, such as dialogs and navigation. Answers are saved through draft use cases keyed by
 * groupId, which must be set before any event that reads it. GPS work runs on RxJava, with
 * subscriptions held until onCleared, while option loading and eligibility run as coroutines in
 * viewModelScope.
 */
package com.solrarel.polaris.presentation.carinfo.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.solrarel.polaris.common.SIConstants
import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeOptionDataResponse
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValue
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValueDataEntity
import com.solrarel.polaris.domain.carinfo.entity.SILocationData
import com.solrarel.polaris.domain.carinfo.usecase.SICarAttributeDraftInfoUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeOptionsUseCase
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.config.entity.CarEligibilityStatus
import com.solrarel.polaris.domain.config.usecase.SIEligibilityUseCase
import com.solrarel.polaris.domain.config.usecase.SILogUseCase
import com.solrarel.polaris.domain.inspectiondraft.entity.SIValuePropositionSelectedOptionDraftEntity
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.location.repository.SILatLongService
import com.solrarel.polaris.domain.location.usecase.SILocationUseCase
import com.solrarel.polaris.domain.response.FeatureFlags
import com.solrarel.polaris.domain.service.SIABTestService
import com.solrarel.polaris.domain.service.SIClientAppInfoService
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.domain.valueproposition.usecase.SIDraftValuePropUseCase
import com.solrarel.polaris.presentation.base.SIFlowManager
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.capture.model.SIPermissionStatus
import com.solrarel.polaris.presentation.carinfo.intent.SICarAttributeViewIntent.ViewEffect
import com.solrarel.polaris.presentation.carinfo.intent.SICarAttributeViewIntent.ViewEvent
import com.solrarel.polaris.presentation.carinfo.intent.SICarAttributeViewIntent.ViewState
import io.reactivex.Observable
import java.util.Locale
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
/**
 * All output to the screen goes through setViewState and setViewEffect from the base class; every
 * dependency is injected through the constructor and none is created here.
 */
class SIProgressiveCarAttributeViewModel(
    private val loadCarAttributeOptionsUseCase: SIFetchCarAttributeOptionsUseCase,
    private val fetchFeatureConfigUseCase: FetchFeatureConfigUseCase,
    private val carAttributeDraftInfoUseCase: SICarAttributeDraftInfoUseCase,
    private val localDraftUseCase: SILocalDraftUseCase,
    private val eligibilityUseCase: SIEligibilityUseCase,
    private val valuePropUseCase: SIDraftValuePropUseCase,
    private val getLatLongUseCase: SILatLongService,
    private val getLocationUseCase: SILocationUseCase,
    private val logUseCase: SILogUseCase,
    private val abTestService: SIABTestService,
    private val clientAppInfoService: SIClientAppInfoService,
    private val trackingUseCase: SITrackingUseCase,
) : SIBaseMVIViewModelWithEffect<ViewEvent, ViewState, ViewEffect>() {

    var locationJson: String = ""
    var locationAttributeId: String = ""
    /**
     * Read by the draft, break point and option-loading handlers; reading it before it is assigned
     * throws UninitializedPropertyAccessException, so the screen must set it before sending those
     * events.
     */
    lateinit var groupId: String
    /**
     * Stays null until the coroutine launched for ViewEvent.Init finishes, so readers must handle
     * the not-yet-loaded case.
     */
    var featureFlags: FeatureFlags? = null
    var currentLocation: String = ""
    /**
     * Holds the GPS location subscriptions so that onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Init -> {
                // The fetch is asynchronous and runs outside runCatching, so an exception from
                // getFeatureFlags is not turned into a view state here.
                viewModelScope.launch {
                    featureFlags = fetchFeatureConfigUseCase.getFeatureFlags()
                }
            }

            is ViewEvent.AllPermissionGranted -> {
                logMessage("All permissions granted")
                // Break point strings are built per event, for example "attr-select-<attribute
                // id>" or "attr-next-3/5", and are appended in the order the events arrive.
                savePriceAndLocationTrackingLog(groupId, "attr-grant-perm")
                setViewEffect(ViewEffect.ShowGpsDialog)
            }

            is ViewEvent.AttributeValueSelected -> {
                logMessage("Attribute value selected: ${event.currentAttribute.id}")
                savePriceAndLocationTrackingLog(groupId, "attr-select-${event.currentAttribute.id}")
                // Writes the chosen values for this one attribute into the draft for groupId,
                // replacing nothing else in the group.
                updateCarAttributeInfo(
                    info = event.currentAttribute,
                    attributeValueList = event.attributeValueList,
                )
            }

            is ViewEvent.AttributeValueSkipped -> {
                logMessage("Attribute value skipped")
                savePriceAndLocationTrackingLog(groupId, "attr-val-skip")
                // Each attribute in the event is written with an empty value list and the skip
                // flag set, so skipped questions still go through updateCarInfo instead of being
                // left out.
                event.attributeList.forEach {
                    updateCarAttributeInfo(
                        info = it,
                        attributeValueList = mutableListOf(),
                        skipAttribute = true,
                    )
                }
            }

            is ViewEvent.OnPermissionResult -> {
                savePriceAndLocationTrackingLog(groupId, "attr-res-perm-${event.status}")
                logMessage("On Permission result: ${event.status}")
                // Branches are tried in order and the first match wins; the first three compare
                // singleton statuses with ==, while the later ones use is checks on status
                // classes, and any status not listed falls into else, which only tracks a popup
                // impression.
                when {
                    event.status == SIPermissionStatus.OnAllPermissionGranted -> {
                        // track permission accepted
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mutableMapOf(
                                "field_name" to "permission",
                                "chosen_option" to "ok"

                            ),
                        )
                        setViewEffect(ViewEffect.ShowGpsDialog)
                    }

                    event.status == SIPermissionStatus.OnShowPermissionRationale -> {
                        // track permission denied
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mutableMapOf(
                                "field_name" to "permission",
                                "chosen_option" to "deny"

                            ),
                        )
                        // track permission rationale open
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_shown",
                            mutableMapOf(
                                "field_name" to "permission_rationale",
                            ),
                        )
                        setViewEffect(ViewEffect.ShowPermissionRationale)
                    }

                    // Unlike the two branches above, the effect is emitted before the tracking
                    // call here.
                    event.status == SIPermissionStatus.OnPermissionDoNotAskAgain -> {
                        // track location permanently denied
                        setViewEffect(ViewEffect.ShowPermissionDoNotAskAgain)
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mutableMapOf(
                                "field_name" to "permission",
                                "chosen_option" to "never_ask_again"

                            ),
                        )
                    }

                    event.status == SIPermissionStatus.OnCoarsePermissionGranted -> {
                        setViewEffect(ViewEffect.CoarseLocationGranted)
                    }

                    event.status is SIPermissionStatus.OnShowPermissionDialog -> {
                        setViewEffect(ViewEffect.ShowPermissionDialog)
                    }

                    // A plain denial sends the user to manual location picking instead of showing
                    // a dialog.
                    event.status is SIPermissionStatus.OnPermissionDeny -> setViewEffect(ViewEffect.OpenLocationPickerActivity)
                    else -> {
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_shown",
                            mutableMapOf(
                                "field_name" to "permission",
                            ),
                        )
                    }
                }
            }

            is ViewEvent.OnPermissionDialogShown -> {
                // track ask for permission screen shown
                trackingUseCase.trackEvent(
                    "self_inspection_popup_shown",
                    mutableMapOf(
                        "field_name" to "ask_permission",
                    ),
                )
            }

            is ViewEvent.OnPermissionRationaleDialogOkClicked -> {
                // track permission rationale ok button clicked
                trackingUseCase.trackEvent(
                    "self_inspection_popup_tap_cta",
                    mutableMapOf(
                        "field_name" to "permission_rationale",
                        "chosen_option" to "ok"

                    ),
                )
            }

            is ViewEvent.StoreLocationValue -> {
                logMessage("Storing location value")
                savePriceAndLocationTrackingLog(groupId, "attr-str-loc")
                addLocationDataInDraft(locationData = event.locationData)
            }

            is ViewEvent.StorePriceValue -> {
                logMessage("Storing price value")
                savePriceAndLocationTrackingLog(groupId, "attr-str-price")
                addPriceDataInDraft(priceData = event.priceData)
            }

            is ViewEvent.NextStep -> {
                // currentStepIndex is zero-based, so the log shows it plus one; for example index
                // 2 with totalSteps 5 logs "3/5".
                logMessage("Navigating to next step: ${event.currentStepIndex + 1}/${event.totalSteps}")
                savePriceAndLocationTrackingLog(groupId, "attr-next-${event.currentStepIndex + 1}/${event.totalSteps}")
                checkAttributeInDraftAndMoveToNextStep(
                    selectedItem = event.selectedItem,
                    currentAttributeInfoList = event.currentAttributeInfoList,
                    currentStepIndex = event.currentStepIndex,
                    totalSteps = event.totalSteps,
                    skipAttribute = event.skipped,
                )
            }

            is ViewEvent.LoadCarAttributeOptions -> {
                logMessage("Load car attribute options: ${event.data.id}")
                savePriceAndLocationTrackingLog(groupId, "attr-load-opt-${event.data.id}")
                loadCarAttributeOptions(
                    groupId = groupId,
                    info = event.data,
                    questionPageIndex = event.questionPageIndex,
                )
            }

            is ViewEvent.CheckEligibility -> {
                // The loading state is set at once, before the coroutine starts, so the screen
                // shows progress while eligibility is fetched.
                setViewState(ViewState.OnCarAttributeDataInfoLoading)
                viewModelScope.launch {
                    runCatching {
                        eligibilityUseCase(SIConstants.EligibilityComparisonFlows.AUCTION_VS_USI)
                    }.onSuccess {
                        // Only a Success status reaches navigation; every Success branch emits
                        // GoToNextStep(true) and differs only in what it writes to the draft and
                        // in whether a flow step is inserted.
                        when (it) {
                            is CarEligibilityStatus.Success -> {
                                setViewEffect(
                                    when (it.data.action) {
                                        "CLA",
                                        "COCO",
                                        -> {
                                            // Example: action "COCO" with the direct-auction test
                                            // enabled and SIFlowManager.currentStepIndex 3 stores
                                            // eligibility true and inserts AUCTION_PROP at index
                                            // 4; any other action, or the test disabled, stores
                                            // false and inserts nothing.
                                            if (abTestService.isDirectAuctionEnabled()) {
                                                updateAuctionEligibility(true, it.data.action)
                                                // The step is inserted before the when expression
                                                // returns its effect, so the flow already contains
                                                // the auction step when GoToNextStep is emitted.
                                                SIFlowManager.addStepAtPosition(
                                                    SIFlowSteps.AUCTION_PROP,
                                                    SIFlowManager.currentStepIndex + 1,
                                                )
                                                ViewEffect.GoToNextStep(true)
                                            } else {
                                                updateAuctionEligibility(false, it.data.action)
                                                ViewEffect.GoToNextStep(true)
                                            }
                                        }
                                        else -> {
                                            updateAuctionEligibility(false, it.data.action)
                                            ViewEffect.GoToNextStep(true)
                                        }
                                    }
                                )
                            }

                            is CarEligibilityStatus.Error -> {
                                // The retry effect is posted to the Handler's looper instead of
                                // being emitted inline, so it reaches the screen on a later
                                // message than the Success path's effect would.
                                Handler().post {
                                    setViewEffect(
                                        ViewEffect.ShowErrorRetry(
                                            "eligibility"
                                        )
                                    )
                                }
                            }
                        }
                    }.onFailure {
                        // A thrown exception emits the same retry effect as an error status.
                        it.printStackTrace()
                        setViewEffect(
                            ViewEffect.ShowErrorRetry(
                                "eligibility"
                            )
                        )
                    }
                }
            }

            is ViewEvent.AdditionalInfoOpenClick -> {
                // The page name goes to the tracking use case before the event is tracked; the
                // other tracking handlers and trackAttributeSelection call them in the same order.
                trackingUseCase.invoke(event.currentPageName)
                trackingUseCase.trackEvent(
                    "self_inspection_tap_tooltip",
                    mutableMapOf(
                        "field_name" to event.attributeId,
                    )
                )
            }

            is ViewEvent.TrackingSearchStart -> {
                trackingUseCase.invoke(event.currentPageName)
                trackingUseCase.trackEvent(
                    "self_inspection_search_start",
                    mutableMapOf(
                        "field_name" to event.attributeId,
                    ),
                )
            }

            is ViewEvent.TrackingContinueButtonClick -> {
                trackingUseCase.invoke(event.currentPageName)
                // chosen_option holds the selected labels joined with ", ", as built by
                // getCurrentScreenNameForTracking.
                trackingUseCase.trackEvent(
                    "self_inspection_tap_continue",
                    mutableMapOf(
                        "field_name" to event.currentAttribute.id,
                        "chosen_option" to
                            getCurrentScreenNameForTracking(event.attributeValueList),
                    ),
                )
            }

            is ViewEvent.TrackingSkipButtonClick -> {
                trackingUseCase.invoke(event.currentPageName)
                trackingUseCase.trackEvent(
                    "self_inspection_skip",
                    mutableMapOf(
                        "field_name" to event.currentAttribute.id,
                    ),
                )
            }

            is ViewEvent.TrackSingleAttributeValueSelection -> {
                trackAttributeSelection(
                    currentPageName = event.currentPageName,
                    trackingEvent = "self_inspection_attribute_complete",
                    currentAttribute = event.currentAttribute,
                    attributeValueList = event.attributeValueList,
                    searchQuery = event.searchQuery,
                )
            }

            is ViewEvent.TrackMultiSelectAttributeValueSelection -> {
                trackAttributeSelection(
                    currentPageName = event.currentPageName,
                    trackingEvent = "self_inspection_attribute_select",
                    currentAttribute = event.currentAttribute,
                    attributeValueList = event.attributeValueList,
                )
            }
        }
    }

    /**
     * Decides where the screen goes after Continue or Skip. It does nothing when the attribute
     * list is null or empty. It stops at the first attribute on this step that has no field in the
     * group's draft, unless the step was skipped; otherwise it picks between leaving the
     * questionnaire and moving to the next attribute.
     */
    private fun checkAttributeInDraftAndMoveToNextStep(
        selectedItem: SICarAttributeValueDataEntity?,
        currentAttributeInfoList: List<CarAttributeInfo>?,
        currentStepIndex: Int,
        totalSteps: Int,
        skipAttribute: Boolean,
    ) {
        if (!currentAttributeInfoList.isNullOrEmpty()) {
            // The draft is read once per call and then checked against every attribute on the
            // current step.
            val sICarAttributeInfo = carAttributeDraftInfoUseCase.getCarInfoFromDraftByGroupId(groupId)
            currentAttributeInfoList.forEach { attribute ->
                val info = sICarAttributeInfo.fields.firstOrNull { item ->
                    item.key == attribute.id
                }
                // Matching is by field key equal to the attribute id; when skipAttribute is true,
                // a missing entry never blocks progress.
                if (info == null && !skipAttribute) {
                    // Emits at most one scroll effect and returns, so none of the navigation
                    // effects below fire in the same call.
                    setViewEffect(ViewEffect.ScrollToNextCarAttribute(selectedItem!!))
                    return
                }
            }
            // Example: totalSteps 4 with currentStepIndex 3 is the last step and leaves for the
            // next flow step without another eligibility call; index 2 moves to the next car
            // attribute.
            if (currentStepIndex == totalSteps - 1) {
                logMessage("Navigate to next Activity")
                setViewEffect(ViewEffect.GoToNextStep(isEligibilityCallRequired = false))
            } else {
                logMessage("Navigate to next car attribute")
                setViewEffect(ViewEffect.GoToNextCarAttribute)
            }
        }
    }

    /**
     * Read, change one field and save the whole local draft; this keeps the draft's other fields,
     * and the price handler below works the same way.
     */
    private fun addLocationDataInDraft(locationData: String) {
        with(localDraftUseCase.getSILocalDraft()) {
            this.locationData = locationData
            localDraftUseCase.saveSILocalDraft(this)
        }
    }

    private fun addPriceDataInDraft(priceData: String) {
        with(localDraftUseCase.getSILocalDraft()) {
            this.priceData = priceData
            localDraftUseCase.saveSILocalDraft(this)
        }
    }

    /**
     * Reads the value-prop image capture choice from the draft and compares its id
     * case-insensitively. A missing entry gives a null id, which never equals the string, so the
     * result is "away_my_car_flow". An entry of another type makes the cast throw
     * ClassCastException.
     */
    fun getFlowType(): String {
        val inspectionType =
            valuePropUseCase.getValuePropInfoFromDraft()["value_prop_car_image_capture_selection"]
                as SIValuePropositionSelectedOptionDraftEntity?
        return if (inspectionType?.id.equals("near_my_car_flow", ignoreCase = true)) "near_my_car_flow" else "away_my_car_flow"
    }

    /**
     * Sets the loading state, then loads options in viewModelScope. Success and failure both carry
     * the attribute and questionPageIndex, so the screen can match the result to the page that
     * asked for it.
     */
    private fun loadCarAttributeOptions(groupId: String, info: CarAttributeInfo, questionPageIndex: Int) {
        setViewState(ViewState.OnCarAttributeDataInfoLoading)
        viewModelScope.launch {
            runCatching {
                // With two arguments this resolves to the public suspend overload below, so it is
                // not a recursive call.
                loadCarAttributeOptions(groupId, info)
            }.onSuccess {
                setViewState(
                    ViewState.OnCarAttributeOptionsDataLoadSuccess(
                        info,
                        it.data,
                        questionPageIndex,
                    ),
                )
            }.onFailure {
                setViewState(
                    ViewState.OnCarAttributeDataInfoLoadingError(info, questionPageIndex),
                )
            }
        }
    }

    // Builds "make model variant year " from the car details draft, skipping empty parts
    fun getQuestionSub(): String {
        // Each part takes the valueName of the first value stored under its key in the car details
        // group; a missing group, key or name leaves that part null and it is skipped below.
        val sICarAttributeInfo =
            localDraftUseCase.getSILocalDraft().attributeInfoMap[SIFlowSteps.CAR_DETAILS.flowStepsValue]
                as SICarAttributeInfo?
        val carMakeValueName: String? =
            sICarAttributeInfo?.fields?.firstOrNull { it.key == "make" }?.value?.get(0)?.valueName
        val sICarAttributeInfoModel =
            localDraftUseCase.getSILocalDraft().attributeInfoMap[SIFlowSteps.CAR_DETAILS.flowStepsValue]
                as SICarAttributeInfo?
        val carModelValueName: String? =
            sICarAttributeInfoModel
                ?.fields
                ?.firstOrNull { it.key == "model" }
                ?.value?.get(0)?.valueName
        val sICarAttributeInfoVariant =
            localDraftUseCase.getSILocalDraft().attributeInfoMap[SIFlowSteps.CAR_DETAILS.flowStepsValue]
                as SICarAttributeInfo?
        val carVariantValueName: String? =
            sICarAttributeInfoVariant
                ?.fields
                ?.firstOrNull { it.key == "variant" }
                ?.value?.get(0)?.valueName
        val sICarAttributeInfoYear =
            localDraftUseCase.getSILocalDraft().attributeInfoMap[SIFlowSteps.CAR_DETAILS.flowStepsValue]
                as SICarAttributeInfo?
        val carYearValueName: String? =
            sICarAttributeInfoYear
                ?.fields
                ?.firstOrNull { it.key == "year" }
                ?.value?.get(0)?.valueName
        // Example: make "M", an empty model, variant "V" and year "Y" give "M V Y " with a
        // trailing space; when all four are empty the result is "".
        var carModelSubHeaderValueName = ""
        if (!TextUtils.isEmpty(carMakeValueName)) {
            carModelSubHeaderValueName = carMakeValueName + " "
        }
        if (!TextUtils.isEmpty(carModelValueName)) {
            carModelSubHeaderValueName = carModelSubHeaderValueName + carModelValueName + " "
        }
        if (!TextUtils.isEmpty(carVariantValueName)) {
            carModelSubHeaderValueName = carModelSubHeaderValueName + carVariantValueName + " "
        }
        if (!TextUtils.isEmpty(carYearValueName)) {
            carModelSubHeaderValueName = carModelSubHeaderValueName + carYearValueName + " "
        }
        return carModelSubHeaderValueName
    }

    /**
     * Shows the loading dialog, then turns the current coordinate pair into geocoder and sphere
     * data. The work is subscribed on the io scheduler and its results are delivered on the main
     * thread. Success goes to handleLocationData and an error only hides the dialog. The
     * subscription is kept in compositeDisposable so it ends when the view model is cleared.
     */
    fun getGPSCurrentLocation() {
        setViewEffect(ViewEffect.ShowLocationLoadingDialog)
        getLatLongUseCase.getCurrentLatLong()
            ?.flatMap {
                handleLatLong(it)
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                handleLocationData(it)
            }, {
                it.printStackTrace()
                setViewEffect(ViewEffect.HideLocationLoadingDialog)
            })
            ?.disposeBy(compositeDisposable)
    }

    /**
     * Both lookups get the pair's first and second values unchanged; zip emits only once each has
     * produced a value, pairing them in emission order.
     */
    private fun handleLatLong(it: Pair<Double, Double>): Observable<SILocationData> {
        return Observable.zip(
            getLocationUseCase.getGeocoderData(it.first, it.second),
            getLocationUseCase.getSphereData(it.first, it.second),
        ) { geoCoderData, sphereData ->
            handleData(
                geoCoderData,
                sphereData,
            )
        }
    }

    /**
     * Keeps the two strings only when both are non-empty; if either is empty or null, both are
     * dropped, so one failed lookup hides the other's result.
     */
    private fun handleData(geoCoderData: String, sphereData: String): SILocationData {
        return if (!TextUtils.isEmpty(geoCoderData) && !TextUtils.isEmpty(sphereData)) {
            SILocationData(geoCoderData, sphereData)
        } else {
            SILocationData("", "")
        }
    }

    /**
     * The dialog is hidden first. The sphere state is set before the geocoder state, and each is
     * set only when non-empty, so a pair of empty strings yields no state change at all.
     */
    private fun handleLocationData(it: SILocationData) {
        setViewEffect(ViewEffect.HideLocationLoadingDialog)
        if (!TextUtils.isEmpty(it.sphereData)) {
            setViewState(ViewState.OnSphereLocationDataLoadSuccess(it.sphereData!!))
        }
        if (!TextUtils.isEmpty(it.geoCoderData)) {
            setViewState(ViewState.OnCurrentLocationFetched(it.geoCoderData!!))
        }
    }

    private fun updateCarAttributeInfo(
        info: CarAttributeInfo,
        attributeValueList: MutableList<SICarAttributeValueDataEntity>,
        skipAttribute: Boolean = false,
    ) {
        // An attribute with no option list is treated as free user input, and this flag is passed
        // to the draft with its values.
        val isUserInputId: Boolean = info.carAttributeOptions.isNullOrEmpty()

        // The component name is lowercased with the device default locale before it is stored; the
        // arguments are passed in the order updateCarInfo expects.
        carAttributeDraftInfoUseCase.updateCarInfo(
            groupId,
            info.id,
            info.header,
            getSelectedAttributeValueList(
                attributeId = info.id,
                attributeHeader = info.header,
                selectedItemList = attributeValueList,
            ),
            isUserInputId,
            info.component!!.lowercase(Locale.getDefault()),
            skipAttribute,
        )
    }

    /**
     * Maps each selected entity to a SICarAttributeValue with the attribute's id and header plus
     * the entity's key and label, keeping input order; an empty input, as sent by the skip path,
     * gives an empty list.
     */
    private fun getSelectedAttributeValueList(
        attributeId: String,
        attributeHeader: String,
        selectedItemList: MutableList<SICarAttributeValueDataEntity>,
    ): MutableList<SICarAttributeValue> {
        val attributeValueList = mutableListOf<SICarAttributeValue>()
        selectedItemList.forEach {
            val sICarAttributeValue = SICarAttributeValue(
                attributeId,
                attributeHeader,
                it.key,
                it.label,
            )
            attributeValueList.add(sICarAttributeValue)
        }
        return attributeValueList
    }

    override fun onCleared() {
        // Disposes any GPS subscription still running before the base class cleanup.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Shared by the single-select and multi-select tracking events. search_string is added only
     * when a query is given, and the multi-select handler never passes one.
     */
    private fun trackAttributeSelection(
        currentPageName: String,
        trackingEvent: String,
        currentAttribute: CarAttributeInfo,
        attributeValueList: MutableList<SICarAttributeValueDataEntity>,
        searchQuery: String? = null,
    ) {
        trackingUseCase.invoke(currentPageName)
        val mapData = mutableMapOf(
            "field_name" to currentAttribute.id,
            "chosen_option"
                to getCurrentScreenNameForTracking(attributeValueList),
        )
        searchQuery?.let {
            mapData.put("search_string", searchQuery)
        }
        trackingUseCase.trackEvent(
            trackingEvent,
            mapData,
        )
    }

    private fun trackAttributeSkipped(
        currentPageName: String,
        trackingEvent: String,
        currentAttribute: CarAttributeInfo,
    ) {
        trackingUseCase.invoke(currentPageName)
        val mapData = mutableMapOf(
            "field_name" to currentAttribute.id,
        )
        trackingUseCase.trackEvent(
            trackingEvent,
            mapData,
        )
    }

    /**
     * Builds the list's string form, for example "[A, B]", and strips every square bracket to get
     * "A, B". A null label shows as "null", brackets inside a label are stripped too, and an empty
     * list gives "".
     */
    private fun getCurrentScreenNameForTracking(attributeValueList: MutableList<SICarAttributeValueDataEntity>): String {
        val currentScreenNameList = arrayListOf<String?>()
        attributeValueList?.map {
            currentScreenNameList.add(it.label)
        }

        return currentScreenNameList.toString().replace("[", "").replace("]", "")
    }

    private fun clearDraftAttributeById(
        attributeList: MutableList<CarAttributeInfo>,
    ) {
        attributeList.forEach {
            carAttributeDraftInfoUseCase.removeAttributeFromDraft(groupId, it.id)
        }
    }

    private fun updateAuctionEligibility(
        eligibility: Boolean,
        eligibilityType: String,
    ) {
        // Stores both the flag and the action string that produced it in the draft's systemInfo,
        // then saves the draft, so later steps can read why the car was judged eligible.
        with(localDraftUseCase.getSILocalDraft()) {
            this.systemInfo.eligibility = eligibility
            this.systemInfo.eligibilityType = eligibilityType
            localDraftUseCase.saveSILocalDraft(this)
        }
    }

    // Records the step break point in the draft, only for the price and location group
    fun savePriceAndLocationTrackingLog(groupId: String, log: String) {
        when (groupId) {
            SIFlowSteps.PRICE_LOCATION.flowStepsValue -> {
                // The lambda appends to the draft's break point list and returns the same draft
                // for updateDraft to save; repeated events add duplicate entries.
                localDraftUseCase.updateDraft {
                    it.attributeBreakPoints.add(log)
                    it
                }
            }
        }
    }

    /**
     * A member extension, so it can only be called inside this class; it lets the GPS chain hand
     * its subscription to the shared CompositeDisposable.
     */
    fun Disposable.disposeBy(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(this)
    }

    /**
     * Shares its name with the constructor property; a call with a flow argument resolves to this
     * function, which adds the selected city and locality from the client app info service and
     * forwards them with the flow to the injected use case.
     */
    internal suspend fun eligibilityUseCase(flows: SIConstants.EligibilityComparisonFlows): CarEligibilityStatus {
        return eligibilityUseCase.invoke(
            clientAppInfoService.getSelectedCityData(),
            clientAppInfoService.getSelectedLocalityData(),
            flows,
        )
    }

    /**
     * A direct pass-through to the option use case; its exceptions propagate to the caller's
     * runCatching, which maps them to the loading error state.
     */
    suspend fun loadCarAttributeOptions(groupId: String, info: CarAttributeInfo): SIDomainModelWrapper<SICarAttributeOptionDataResponse> {
        return loadCarAttributeOptionsUseCase.invoke(groupId, info)
    }

    /**
     * Every log line in processEvent and the navigation helper goes through this single call.
     */
    fun logMessage(message: String) {
        logUseCase.log(message)
    }
}
