/*
 * Acts as a process-wide service locator for the inspection flow: the host assigns the application
 * context and the lateinit Lazy handles for platform services, and this object builds the Room
 * database, network sources and repositories from them the first time each is read. UseCaseFactory
 * turns those shared singletons into use cases, passing most dependencies as Lazy wrappers so
 * nothing is resolved until a use case reads it. The three provider helpers choose where
 * ViewModels live: one global store, a store picked by SharedStoreFactory, or the Fragment or
 * Activity itself. Every lateinit handle must be assigned before any lazy block that reads it
 * first runs; otherwise the lazy initializer throws UninitializedPropertyAccessException.
 */
package com.solrarel.polaris.presentation.di

import kotlinx.coroutines.MainScope
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.Room

import com.solrarel.polaris.common.SILogService
import com.solrarel.polaris.data.SICarAttributeFieldsNetworkSource
import com.solrarel.polaris.data.SICarPriceNetworkSource
import com.solrarel.polaris.data.SICarRegistrationNumberSubmitServiceImpl
import com.solrarel.polaris.data.SICarStencilsMappingRepositoryImpl
import com.solrarel.polaris.data.SICreateInspectionServiceImpl
import com.solrarel.polaris.data.SIDamageDetectionServiceImpl
import com.solrarel.polaris.data.SIDraftForInspectionNetworkSource
import com.solrarel.polaris.data.SIFetchFeatureAuctionConfigNetworkSource
import com.solrarel.polaris.data.SIFetchFeatureConfigNetworkSource
import com.solrarel.polaris.data.SIImageUploadServiceImpl
import com.solrarel.polaris.data.SIPreferencesSource
import com.solrarel.polaris.data.SIRCResultsServiceImpl
import com.solrarel.polaris.data.SITrackingRepositoryImpl
import com.solrarel.polaris.data.api.SIImageNetworkClientService
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.data.database.SIAttributeDataSource
import com.solrarel.polaris.data.database.SIDatabase
import com.solrarel.polaris.data.database.dao.SIConfigDao
import com.solrarel.polaris.domain.capture.repository.SICarStencilsMappingRepository
import com.solrarel.polaris.domain.capture.repository.SIDamageDetectionService
import com.solrarel.polaris.domain.capture.repository.SIImageUploadService
import com.solrarel.polaris.domain.capture.repository.SIRCResultsService
import com.solrarel.polaris.domain.capture.usecase.SICarImageStatusUseCase
import com.solrarel.polaris.domain.capture.usecase.SICarImageUploadUseCase
import com.solrarel.polaris.domain.capture.usecase.SICarTypeSelectionUseCase
import com.solrarel.polaris.domain.capture.usecase.SIClearCarImageDataUseCase
import com.solrarel.polaris.domain.capture.usecase.SIGetCameraViewTypeUseCase
import com.solrarel.polaris.domain.capture.usecase.SIImageGalleryDataUseCase
import com.solrarel.polaris.domain.capture.usecase.SIRCFillDetailsUseCase
import com.solrarel.polaris.domain.capture.usecase.SIRCUploadUseCase
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository
import com.solrarel.polaris.domain.carinfo.usecase.SICarAttributeDraftInfoUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeGroupInfoUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeOptionsUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributesCollectionUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIGetCarAttributeSummaryUseCase
import com.solrarel.polaris.domain.common.datasource.SIPreferencesDataSource
import com.solrarel.polaris.domain.common.repository.FetchAuctionFeatureConfigRepository
import com.solrarel.polaris.domain.common.repository.FetchFeatureConfigRepository
import com.solrarel.polaris.domain.common.repository.SICarPriceNetworkRepository
import com.solrarel.polaris.domain.common.repository.SIFetchDraftForInspectionNetworkRepository
import com.solrarel.polaris.domain.common.repository.SILocalPropertiesRepository
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.common.usecase.SIFetchCarGroupWiseSummaryUseCase
import com.solrarel.polaris.domain.common.usecase.SIFetchCarPriceUseCase
import com.solrarel.polaris.domain.common.usecase.SIFetchDraftForInspectionUseCase
import com.solrarel.polaris.domain.common.usecase.SIGroupCompletionUseCase
import com.solrarel.polaris.domain.config.repository.SIConfigService
import com.solrarel.polaris.domain.config.usecase.SIEligibilityUseCase
import com.solrarel.polaris.domain.config.usecase.SILogUseCase
import com.solrarel.polaris.domain.inspectiondraft.datasource.SILocalDraftDataSource
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.inspectionsubmit.repository.SICreateInspectionService
import com.solrarel.polaris.domain.inspectionsubmit.usecase.SICreateInspectionUseCase
import com.solrarel.polaris.domain.location.repository.SILatLongService
import com.solrarel.polaris.domain.location.repository.SILocationService
import com.solrarel.polaris.domain.location.usecase.SILocationUseCase
import com.solrarel.polaris.domain.rc.repository.SICarRegistrationNumberSubmitService
import com.solrarel.polaris.domain.rc.usecase.SICarRegistrationNumberSubmitUseCase
import com.solrarel.polaris.domain.service.SIABTestService
import com.solrarel.polaris.domain.service.SIClientAppInfoService
import com.solrarel.polaris.domain.service.SIClientAppLocaleService
import com.solrarel.polaris.domain.tracking.repository.SIAnalyticsService
import com.solrarel.polaris.domain.tracking.repository.SITrackingRepository
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.domain.valueproposition.usecase.SIDraftValuePropUseCase
import com.solrarel.polaris.network.listener.SIUserStatusListener
import com.solrarel.polaris.network.listener.SIUserStatusListenerImpl
import com.solrarel.polaris.network.repo.SIUserCredentialsRepo
import com.solrarel.polaris.presentation.capture.utils.sensor.SensorSubject
import com.solrarel.polaris.presentation.capture.utils.sensor.SensorSubjectImpl
import com.solrarel.polaris.presentation.common.SIClientIntentFactory

import viewmodelowner.OwnerScope
import viewmodelowner.OwnerWrapper
import viewmodelowner.SharedStoreFactory

import unnamed.AuctionFeatureConfigUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * Kotlin initializes this object once, on its first access, and evaluates fields top to bottom. So
 * every non-lazy field that refers to a later field must do so through a lazy block or a method
 * body.
 */
internal object SIInfraProvider {

    /**
     * Must be the Application instance. The provider helpers cast it to Application, and the Room
     * database, preferences source and sensor subject are built from it on first use.
     */
    lateinit var applicationContext: Context
    internal lateinit var _apiRetrofit: Lazy<Retrofit>
    internal lateinit var _imageRetrofit: Lazy<Retrofit>
    /**
     * Created eagerly with the object, which is harmless: the factory's methods read this object's
     * private fields only when called, not when the factory is constructed.
     */
    val INSTANCE: UseCaseFactory = UseCaseFactory()

    lateinit var abTestService: Lazy<SIABTestService>
    lateinit var locationService: Lazy<SILocationService>
    lateinit var configService: Lazy<SIConfigService>
    lateinit var userCredentialsRepo: Lazy<SIUserCredentialsRepo>
    /**
     * Hands over the userCredentialsRepo wrapper itself, so that field must be assigned before
     * this listener is first read.
     */
    val userStatusListener: Lazy<SIUserStatusListener> = lazy {
        SIUserStatusListenerImpl(userCredentialsRepo)
    }
    lateinit var networkClient: Lazy<SINetworkClientService>
    lateinit var clientIntentFactory: Lazy<SIClientIntentFactory>
    lateinit var clientInfoService: Lazy<SIClientAppInfoService>
    lateinit var clientLogService: Lazy<SILogService>
    lateinit var clientAnalyticsService: Lazy<SIAnalyticsService>
    lateinit var latLongService: Lazy<SILatLongService>
    lateinit var imageNetworkClient: Lazy<SIImageNetworkClientService>
    lateinit var draftDataStore: Lazy<SILocalDraftDataSource>
    lateinit var localeService: Lazy<SIClientAppLocaleService>
    /**
     * Built once, on the first read of siConfigDao. It registers the 1→2 and 2→3 migrations. Room
     * throws when it must upgrade from a version with no registered migration path, because no
     * destructive fallback is configured.
     */
    private val roomDataBase: Lazy<SIDatabase> = lazy {
        Room.databaseBuilder(
            applicationContext,
            SIDatabase::class.java, "self_inspection"
        )
            .addMigrations(SIDatabase.MIGRATION_1_2)
            .addMigrations(SIDatabase.MIGRATION_2_3)
            .build()
    }
    /**
     * Declared var, so the Lazy can be swapped. siAttributeDataSource reads this property only
     * when its own initializer runs, so a swap counts only if it happens before
     * siAttributeDataSource is first read.
     */
    internal var siConfigDao: Lazy<SIConfigDao> = lazy { roomDataBase.value.siConfigDao() }
    internal val siAttributeDataSource: Lazy<SIAttributeDataSource> = lazy {
        SIAttributeDataSource(siConfigDao)
    }

    /**
     * Caches nothing. Each method builds a new use case on every call, so state shared between use
     * cases lives only in the Lazy singletons of the enclosing object.
     */
    class UseCaseFactory {
        /**
         * Also called inside fetchCarGroupWiseSummaryUseCase and groupCompletionUseCase, so each
         * of those gets its own new gallery use case. The repositories underneath are still the
         * shared singletons.
         */
        fun loadCarImageCaptureConfigUseCase(): SIImageGalleryDataUseCase {
            return SIImageGalleryDataUseCase(
                ioDispatcher,
                carAttributeFieldsNetworkRepository,
                siLocalDraftRepository,
                abTestService,
                clientInfoService,
                siStencilsMappingRepository,
                featureConfigRepository
            )
        }

        fun getCarAttributeSummaryUseCase(): SIGetCarAttributeSummaryUseCase {
            return SIGetCarAttributeSummaryUseCase()
        }

        fun fetchCarAttributeGroupInfoUseCase(): SIFetchCarAttributeGroupInfoUseCase {
            return SIFetchCarAttributeGroupInfoUseCase(carAttributeFieldsNetworkRepository)
        }

        fun inspectionSubmitUseCase(): SICreateInspectionUseCase {
            return SICreateInspectionUseCase(
                inspectionSubmitService,
                siLocalDraftRepository,
                clientInfoService,
                featureConfigRepository,
                carAttributeFieldsNetworkRepository
            )
        }

        fun fetchDraftForInspectionUseCase(): SIFetchDraftForInspectionUseCase {
            return SIFetchDraftForInspectionUseCase(
                siLocalDraftRepository,
                fetchDraftForInspectionNetworkRepository
            )
        }

        fun logUseCase(): SILogUseCase = SILogUseCase(
            clientLogService
        )

        /**
         * One call builds three objects: this use case plus a new SIImageGalleryDataUseCase and a
         * new FetchFeatureConfigUseCase, created in the order of the arguments.
         */
        fun fetchCarGroupWiseSummaryUseCase(): SIFetchCarGroupWiseSummaryUseCase {
            return SIFetchCarGroupWiseSummaryUseCase(
                abTestService,
                siLocalDraftRepository,
                loadCarImageCaptureConfigUseCase(),
                featureConfigUseCase(),
                carAttributeFieldsNetworkRepository
            )
        }

        fun carAttributeDraftInfoUseCase(): SICarAttributeDraftInfoUseCase {
            return SICarAttributeDraftInfoUseCase(siLocalDraftRepository)
        }

        fun fetchDraftValuePropUseCase(): SIDraftValuePropUseCase {
            return SIDraftValuePropUseCase(siLocalDraftRepository)
        }

        fun fetchCarAttributesCollectionUseCase(): SIFetchCarAttributesCollectionUseCase {
            return SIFetchCarAttributesCollectionUseCase(
                siLocalDraftRepository,
                carAttributeFieldsNetworkRepository
            )
        }

        /**
         * Composed entirely from other factory methods. Changing what those methods pass changes
         * this use case too.
         */
        fun groupCompletionUseCase(): SIGroupCompletionUseCase {
            return SIGroupCompletionUseCase(
                loadCarImageCaptureConfigUseCase(),
                localDraftUseCase(),
                siConfigUseCase()
            )
        }

        /**
         * Receives the IO dispatcher alongside the repositories, so its work can be moved off the
         * caller's thread.
         */
        fun fetchCarAttributeOptionsUseCase(): SIFetchCarAttributeOptionsUseCase {
            return SIFetchCarAttributeOptionsUseCase(
                configService,
                siLocalDraftRepository,
                carAttributeFieldsNetworkRepository,
                ioDispatcher
            )
        }

        fun locationUseCase(): SILocationUseCase = SILocationUseCase(
            locationService
        )

        fun siConfigUseCase(): SIConfigUseCase {
            return SIConfigUseCase(
                siLocalDraftRepository,
                carAttributeFieldsNetworkRepository
            )
        }

        fun imageStatusUseCase(): SICarImageStatusUseCase {
            return SICarImageStatusUseCase(siLocalDraftRepository)
        }

        /**
         * Uploads go through imageUploadService, which uses imageNetworkClient rather than
         * networkClient. Damage detection, by contrast, uses the general networkClient.
         */
        fun carImageUploadUseCase(): SICarImageUploadUseCase {
            return SICarImageUploadUseCase(
                ioDispatcher,
                imageUploadService,
                siLocalDraftRepository,
                damageDetectionService,
                clientLogService
            )
        }

        fun trackingUseCase(): SITrackingUseCase {
            return SITrackingUseCase(
                clientAnalyticsService,
                trackingRepository,
                siLocalDraftRepository,
                configService,
                clientInfoService
            )
        }

        fun carTypeSelectionUseCase(): SICarTypeSelectionUseCase {
            return SICarTypeSelectionUseCase(siLocalDraftRepository)
        }

        fun clearCarImagesDraftUseCase(): SIClearCarImageDataUseCase {
            return SIClearCarImageDataUseCase(
                siLocalDraftRepository
            )
        }

        fun rcFillDetailsUseCase(): SIRCFillDetailsUseCase {
            return SIRCFillDetailsUseCase(
                siLocalDraftRepository,
                carAttributeFieldsNetworkRepository
            )
        }

        /**
         * Uses the same imageUploadService singleton as carImageUploadUseCase, so both upload
         * paths share one service instance.
         */
        fun rcUploadUseCase(): SIRCUploadUseCase {
            return SIRCUploadUseCase(
                ioDispatcher,
                imageUploadService,
                siLocalDraftRepository,
                rcResultsService
            )
        }

        fun fetchCarPriceUseCase(): SIFetchCarPriceUseCase {
            return SIFetchCarPriceUseCase(
                siLocalDraftRepository,
                carPriceNetworkRepository,
                clientInfoService,
                carAttributeFieldsNetworkRepository
            )
        }

        fun featureConfigUseCase(): FetchFeatureConfigUseCase {
            return FetchFeatureConfigUseCase(
                clientInfoService,
                featureConfigRepository
            )
        }

        fun localDraftUseCase(): SILocalDraftUseCase {
            return SILocalDraftUseCase(siLocalDraftRepository)
        }

        /**
         * Uses the auction repository, which is a separate singleton from featureConfigRepository
         * even though both are built from the same three services.
         */
        fun auctionFeatureConfigUseCase(): AuctionFeatureConfigUseCase {
            return AuctionFeatureConfigUseCase(
                clientInfoService, featureAuctionConfigAuctionRepository
            )
        }

        /**
         * Shares the inspectionSubmitService singleton with inspectionSubmitUseCase, so the
         * eligibility check and the submission use one service instance.
         */
        fun checkEligibilityUseCase(): SIEligibilityUseCase =
            SIEligibilityUseCase(
                inspectionSubmitService,
                siLocalDraftRepository,
                clientInfoService,
                featureConfigRepository
            )

        fun carRegistrationNumberSubmitUseCase() = SICarRegistrationNumberSubmitUseCase(
            carRegistrationNumberSubmitService,
            siLocalDraftRepository
        )

        fun cameraViewTypeUseCase() = SIGetCameraViewTypeUseCase(
            abTestService
        )
    }

    private val applicationScope: CoroutineScope = MainScope()
    /**
     * The one dispatcher handed to every use case that takes one (gallery, attribute options,
     * image upload, RC upload).
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * A single store for the whole process. ViewModels obtained through createGlobalProvider with
     * the same key and class are one shared instance for all callers.
     */
    private val globalOwner: ViewModelStore = ViewModelStore()

    /**
     * Supplies the ViewModelStore for createMultipleProvider, chosen from the ViewModel class and
     * the lifecycle owner.
     */
    private val viewModelStoreFactory = SharedStoreFactory()

    /**
     * Unlike most sources here, this calls draftDataStore.value inside its initializer. Reading
     * this repository therefore resolves the draft data source immediately, and draftDataStore
     * must already be assigned.
     */
    private val siLocalDraftRepository: Lazy<SILocalDraftRepository> = lazy {
        SILocalDraftRepository(
            draftDataStore.value
        )
    }

    /**
     * Gets draftDataStore as a Lazy, so it reaches the same draft data source as
     * siLocalDraftRepository. It also gets siAttributeDataSource, which ties it to the Room
     * database and hence to applicationContext.
     */
    private val carAttributeFieldsNetworkRepository: Lazy<SICarAttributeFieldsNetworkRepository> = lazy {
        SICarAttributeFieldsNetworkSource(
            networkClient,
            draftDataStore,
            localeService,
            clientInfoService,
            configService,
            siAttributeDataSource
        )
    }

    private val damageDetectionService: Lazy<SIDamageDetectionService> = lazy {
        SIDamageDetectionServiceImpl(
            networkClient,
            clientInfoService,
            localeService,
            configService
        )
    }

    /**
     * featureAuctionConfigAuctionRepository below has the same three dependencies but is a
     * distinct singleton.
     */
    private val featureConfigRepository: Lazy<FetchFeatureConfigRepository> = lazy {
        SIFetchFeatureConfigNetworkSource(
            networkClient,
            localeService,
            configService
        )
    }

    private val featureAuctionConfigAuctionRepository: Lazy<FetchAuctionFeatureConfigRepository> =
        lazy {
            SIFetchFeatureAuctionConfigNetworkSource(
                networkClient,
                localeService,
                configService
            )
        }
    /**
     * Has no dependencies, so it can be read before any lateinit handle is assigned.
     */
    private val trackingRepository: Lazy<SITrackingRepository> = lazy { SITrackingRepositoryImpl() }

    /**
     * The only service here built on imageNetworkClient. That handle must be set before the first
     * image or RC upload.
     */
    private val imageUploadService: Lazy<SIImageUploadService> = lazy {
        SIImageUploadServiceImpl(
            imageNetworkClient, clientInfoService, localeService, configService
        )
    }

    private val rcResultsService: Lazy<SIRCResultsService> = lazy {
        SIRCResultsServiceImpl(
            networkClient, clientInfoService, localeService, configService
        )
    }

    private val carRegistrationNumberSubmitService: Lazy<SICarRegistrationNumberSubmitService> = lazy {
        SICarRegistrationNumberSubmitServiceImpl(
            networkClient, clientInfoService, localeService, configService
        )
    }

    /**
     * Refers to propertiesPreferencesDataSource, which is declared further down. This works only
     * because the reference sits inside a lazy block: by the first read, object initialization has
     * finished and the later field holds its Lazy.
     */
    val siLocalPropertiesRepository: Lazy<SILocalPropertiesRepository> = lazy {
        SILocalPropertiesRepository(
            propertiesPreferencesDataSource.value
        )
    }

    private val carPriceNetworkRepository: Lazy<SICarPriceNetworkRepository> = lazy {
        SICarPriceNetworkSource(
            networkClient,
            clientInfoService,
            localeService,
            configService
        )
    }

    private val fetchDraftForInspectionNetworkRepository: Lazy<SIFetchDraftForInspectionNetworkRepository> = lazy {
        SIDraftForInspectionNetworkSource(
            networkClient,
            localeService,
            configService
        )
    }

    /**
     * Built from applicationContext on first read, which happens through
     * siLocalPropertiesRepository.
     */
    private val propertiesPreferencesDataSource: Lazy<SIPreferencesDataSource> = lazy {
        SIPreferencesSource(
            applicationContext
        )
    }

    private val siStencilsMappingRepository: Lazy<SICarStencilsMappingRepository> = lazy {
        SICarStencilsMappingRepositoryImpl(
            networkClient,
            localeService,
            configService
        )
    }

    /**
     * Public and lazy. The first reader constructs it from applicationContext, and every later
     * reader gets that same instance.
     */
    val sensorSubjectImpl: Lazy<SensorSubject> =
        lazy { SensorSubjectImpl(applicationContext) }

    private val inspectionSubmitService: Lazy<SICreateInspectionService> = lazy {
        SICreateInspectionServiceImpl(
            networkClient,
            clientInfoService,
            localeService,
            configService
        )
    }

    /**
     * When no factory is given, it uses the AndroidViewModelFactory for the Application. Because
     * the store is globalOwner, two screens that call get on the same ViewModel class receive one
     * instance, and that instance is not tied to either screen's lifecycle.
     */
    internal fun createGlobalProvider(
        factory: ViewModelProvider.Factory? = null
    ): ViewModelProvider {
        val f = factory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(
            applicationContext as Application
        )
        return ViewModelProvider(globalOwner, f)
    }

    /**
     * The store comes from viewModelStoreFactory for this class and owner, so how long a ViewModel
     * lives and who shares it depend on SharedStoreFactory. It falls back to the same Application
     * factory as createGlobalProvider.
     */
    internal fun <T : ViewModel?> createMultipleProvider(
        clazz: Class<T>,
        lifecycleOwner: LifecycleOwner,
        factory: ViewModelProvider.Factory? = null
    ): ViewModelProvider = ViewModelProvider(
        viewModelStoreFactory.storeFor(clazz, lifecycleOwner),
        factory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(
            applicationContext as Application
        )
    )

    /**
     * Each type check smart-casts the owner to a type that is also a ViewModelStoreOwner, so the
     * ViewModel lives in that fragment's or activity's own store. Fragment is checked first. Any
     * other LifecycleOwner throws IllegalArgumentException, and unlike the other helpers there is
     * no default factory.
     */
    internal fun createSingleProvider(
        lifecycleOwner: LifecycleOwner,
        factory: ViewModelProvider.Factory
    ): ViewModelProvider = when (lifecycleOwner) {
        is Fragment -> ViewModelProvider(lifecycleOwner, factory)
        is FragmentActivity -> ViewModelProvider(lifecycleOwner, factory)
        else ->
            throw IllegalArgumentException("Unsupported owner passed")
    }

    /**
     * Builds a new OwnerScope around the given wrapper on each call and passes nothing else from
     * this object.
     */
    internal fun with(ownerWrapper: OwnerWrapper): OwnerScope {
        return OwnerScope(
            ownerWrapper
        )
    }
}
