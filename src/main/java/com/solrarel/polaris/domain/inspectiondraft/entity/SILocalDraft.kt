package com.solrarel.polaris.domain.inspectiondraft.entity

import com.solrarel.polaris.domain.booking.entity.PostingDataState
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureDraft
import com.solrarel.polaris.domain.capture.entity.SIRCImageDraft
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeInfo

/** The self-inspection in progress, kept on the device between its steps. */
class SILocalDraft {
    var systemInfo: SISystemInfo = SISystemInfo()
    var carRCImageListDraft: List<SIRCImageDraft>? = null
    var carImageListDraft: List<SIImageCaptureDraft>? = null
    var photosStepData: PhotoStepData? = null
    var carType: String? = null
    /** Where the car's pictures come from: CAMERA or GALLERY. */
    var imageSrc: String? = null
    /** The picture to take next. */
    var photoId: String? = null
    /** Each step's car attributes, by the step's key. */
    var attributeInfoMap: MutableMap<String, SICarAttributeInfo> = HashMap()
    /** The car's location and the price asked (as the screen gives them). */
    var locationData: String? = null
    var priceData: String? = null
    /** What the user did on the price and location step. */
    var attributeBreakPoints: MutableList<String> = ArrayList()
    /** The ad to post once the inspection is made. */
    var postingData: PostingDataState? = null
    /** The onboarding's answers by key (the car's location under "itemLocation"). */
    var valuePropInfo: MutableMap<String, String> = HashMap()
}

class SISystemInfo {
    var flowType: FlowType = FlowType.INSPECTION
    var draftId: String? = null
    /** The step the user is on; a draft with one is resumed. */
    var currentActiveGroupId: String? = null
    var carRegistrationNumber: String? = null
    /** "yes" when the car's details came from its registration number. */
    var fromZoopFlow: String? = null
    /** Whether the car may go to auction, and the action the service advised. */
    var eligibility: Boolean = false
    var eligibilityType: String? = null
    /** The ad config and category the inspection posts with. */
    var configId: String? = null
    var categoryId: String? = null
}

/** The self-inspection alone, or the inspection as a step of posting an ad. */
enum class FlowType { INSPECTION, POSTING }

class PhotoStepData(var isSkipped: Boolean)
