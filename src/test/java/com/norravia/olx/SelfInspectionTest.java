/*
 * Checks the self-inspection flow by building its view models and use cases by hand, over the
 * app's retrofit client and the singleton's draft repository, and driving them with processEvent.
 * Their work finishes later, so most assertions first wait with Accounts.until for the expected
 * value in viewStates or viewEffects and then read it. Results are checked in two places: in the
 * local draft through draft(), and in the inspection the server keeps for the draft id. Suspending
 * use cases are called from Java through runBlocking, and photos are temporary files of text lines
 * made by photo().
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solrarel.polaris.data.SICarRegistrationNumberSubmitServiceImpl;
import com.solrarel.polaris.data.SICarAttributeFieldsNetworkSource;
import com.solrarel.polaris.data.SIImageUploadServiceImpl;
import com.solrarel.polaris.data.SIRCResultsServiceImpl;
import com.solrarel.polaris.data.api.SIImageNetworkClientService;
import com.solrarel.polaris.data.api.SINetworkClientService;
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureDraft;
import com.solrarel.polaris.domain.capture.usecase.SICarImageStatusUseCase;
import com.solrarel.polaris.domain.capture.usecase.SICarImageUploadUseCase;
import com.solrarel.polaris.domain.capture.usecase.SIImageGalleryDataUseCase;
import com.solrarel.polaris.domain.capture.usecase.SIRCFillDetailsUseCase;
import com.solrarel.polaris.domain.capture.usecase.SIRCUploadUseCase;
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository;
import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper;
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo;
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeInfo;
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeField;
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValueDataEntity;
import com.solrarel.polaris.domain.carinfo.usecase.SICarAttributeDraftInfoUseCase;
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase;
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeOptionsUseCase;
import com.solrarel.polaris.domain.config.usecase.SIEligibilityUseCase;
import com.solrarel.polaris.domain.config.usecase.SILogUseCase;
import com.solrarel.polaris.domain.location.usecase.SILocationUseCase;
import com.solrarel.polaris.domain.valueproposition.usecase.SIDraftValuePropUseCase;
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreation;
import com.solrarel.polaris.domain.inspectionsubmit.usecase.SICreateInspectionUseCase;
import com.solrarel.polaris.presentation.carinfo.intent.SICarAttributeViewIntent;
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent;
import com.solrarel.polaris.presentation.inspectionsubmit.viewmodel.SIInspectionSubmitViewModel;
import com.solrarel.polaris.presentation.carinfo.viewmodel.SIProgressiveCarAttributeViewModel;
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeGroupInfoUseCase;
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase;
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft;
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase;
import com.solrarel.polaris.domain.rc.usecase.SICarRegistrationNumberSubmitUseCase;
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase;
import com.solrarel.polaris.domain.valueproposition.entity.SIValuePropositionQuestionEntity;
import com.solrarel.polaris.presentation.Polaris;
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewEffect;
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewEvent;
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewState;
import com.solrarel.polaris.presentation.gallery.intent.SIGalleryParentViewIntent;
import com.solrarel.polaris.presentation.gallery.viewmodel.SIGalleryParentViewModel;
import com.solrarel.polaris.presentation.photos.intent.SIPhotosViewIntent;
import com.solrarel.polaris.presentation.photos.viewmodel.SIPhotosViewModel;
import com.solrarel.polaris.presentation.rc.intent.SICarRegistrationNumberIntent;
import com.solrarel.polaris.presentation.capture.viewmodel.SIRCFlowParentViewModel;
import com.solrarel.polaris.presentation.rc.viewmodel.SICarRegistrationNumberViewModel;
import com.syletia.panamera.app.seller.posting.activities.SIOnboardingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gallery.GalleryPhoto;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import retrofit2.Retrofit;
import unnamed.ApiProvider;

/** Self-inspection: the onboarding keeps the car's city (a served one) for the journey; the car is found by its registration number, which opens its draft on the stand-in; the registration certificate's photo is uploaded to that draft and read there; the photos step opens the camera or is skipped; the gallery's photos are uploaded to the inspection; the car's attributes and price are kept and its eligibility decides the next step; the steps are kept in the database; the inspection submitted becomes a lead that goes to the booking. */
@RunWith(RobolectricTestRunner.class)
public class SelfInspectionTest {

    /**
     * Started fresh before each test and stopped after it. Its server field exposes the
     * inspections the client has stored, looked up by draft id.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void onboardingKeepsTheCarsCityForTheJourney() throws Exception {
        // Offers a single enabled city and marks the screen as reached from posting. The first tap
        // below picks that city by its shown text.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SIOnboardingActivity.class)
                .putStringArrayListExtra("enabled_locations", new ArrayList<>(Collections.singletonList("Buenos Aires")))
                .putExtra("screen_source", "posting");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        Activity onboarding = Robolectric.buildActivity(SIOnboardingActivity.class, start).setup().get();
        tap(onboarding, "Buenos Aires");
        tap(onboarding, "I'll take the photos myself");

        // The second tap ends the onboarding. The activity finishes with result code 10, and the
        // chosen city is written into the draft's value-prop info under itemLocation.
        assertTrue(onboarding.isFinishing());
        assertEquals(10, shadowOf(onboarding).getResultCode());
        assertEquals("Buenos Aires", Polaris.INSTANCE.getDraftRepository().getValue().getSILocalDraft().getValuePropInfo().get("itemLocation"));
    }

    @Test
    public void theCarIsFoundByItsNumberAndItsCertificatesPhotoJoinsItsDraft() throws Exception {
        SICarRegistrationNumberViewModel number = carFound();
        // Once the car is found, this event copies its details into the draft and asks the screen
        // to show the basic details.
        number.processEvent(SICarRegistrationNumberIntent.ViewEvent.PopulateRCDetailsToDraftAndNavigate.INSTANCE);
        assertTrue(Accounts.until(() -> number.viewEffects().getValue() instanceof SICarRegistrationNumberIntent.ViewEffect.ShowCarBasicDetails));
        assertEquals("Corolla", value("car_details", "model"));
        String draftId = draft().getSystemInfo().getDraftId();
        // The number was submitted as "AB 123 CD" and the server holds "AB123CD", so the spaces
        // are dropped before the draft is opened there.
        assertEquals("AB123CD", app.server.autos.inspection(draftId).get("registrationNumber").getAsString());

        SIRCFlowParentViewModel capture = capture();
        // The capture event carries the image type, the photo's file path and two messages: one
        // shown when the upload fails, one when nothing is read. This photo holds two key: value
        // lines.
        capture.processEvent(new ViewEvent.OnImageCaptured("rc", photo("make: Toyota\nmodel: Corolla\n"), "Upload failed", "Nothing read"));
        assertTrue(Accounts.until(() -> capture.viewStates().getValue() instanceof ViewState.ImageResultSuccess));
        // Two details were fetched, one for each line of the photo: make and model.
        assertEquals(2, ((ViewState.ImageResultSuccess) capture.viewStates().getValue()).getNoOfDetailsFetched());
        // The draft's first certificate image points at the URL the server stored. Fetching that
        // URL gives back the photo's exact bytes, so the upload kept the file unchanged.
        String url = app.server.autos.inspection(draftId).getAsJsonObject("images").get("rc").getAsString();
        assertEquals(url, draft().getCarRCImageListDraft().get(0).getServerUrl());
        assertEquals("make: Toyota\nmodel: Corolla\n", new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aNumberWithNoCarIsToldThenLeftToBeFilledInByHand() throws Exception {
        SICarRegistrationNumberViewModel number = registrationNumber();
        // The server has no car for this number, so the first submit ends in AnalysisError with a
        // message that names the number.
        number.processEvent(new SICarRegistrationNumberIntent.ViewEvent.SubmitCarRegistrationNumber("ZZ999ZZ"));
        assertTrue(Accounts.until(() -> number.viewStates().getValue() instanceof SICarRegistrationNumberIntent.ViewState.AnalysisError));
        assertEquals("No car is registered under ZZ999ZZ", ((SICarRegistrationNumberIntent.ViewState.AnalysisError) number.viewStates().getValue()).getMessage());

        // Submitting the same number again does not repeat the error; it offers to fill the
        // details in by hand.
        number.processEvent(new SICarRegistrationNumberIntent.ViewEvent.SubmitCarRegistrationNumber("ZZ999ZZ"));
        assertTrue(Accounts.until(() -> number.viewEffects().getValue() instanceof SICarRegistrationNumberIntent.ViewEffect.ShowDialogToFillDetailsManually));
    }

    @Test
    public void aPhotoWithNothingReadableIsRetriedOnceThenRefused() throws Exception {
        SIRCFlowParentViewModel capture = capture();
        // The photo has no key: value line, so the first attempt ends in a state that still allows
        // a retry.
        capture.processEvent(new ViewEvent.OnImageCaptured("rc", photo("a blurred card"), "Upload failed", "Nothing read"));
        assertTrue(Accounts.until(() -> capture.viewStates().getValue() instanceof ViewState.ImageResultErrorRetry));

        capture.processEvent(new ViewEvent.OnRetry("Upload failed", "Nothing read"));
        // When the retry also reads nothing, the state becomes a final error carrying the "Nothing
        // read" text passed with the retry event.
        assertTrue(Accounts.until(() -> capture.viewStates().getValue() instanceof ViewState.ImageResultError));
        assertEquals("Nothing read", ((ViewState.ImageResultError) capture.viewStates().getValue()).getMessage());
    }

    @Test
    public void aPhotoRetakenWhileTheFirstIsStillUploadingGetsItsOwnResult() throws Exception {
        SIRCFlowParentViewModel capture = capture();
        capture.processEvent(new ViewEvent.OnImageCaptured("rc", photo("make: Toyota\nmodel: Corolla\n"), "Upload failed", "Nothing read"));
        // The retake comes before the first upload has been waited on, and the second photo reads
        // nothing. The states that follow must belong to that second photo, not to the readable
        // first one.
        capture.processEvent(ViewEvent.OnRetake.INSTANCE);
        capture.processEvent(new ViewEvent.OnImageCaptured("rc", photo("a blurred card"), "Upload failed", "Nothing read"));
        assertTrue(Accounts.until(() -> capture.viewStates().getValue() instanceof ViewState.ImageResultErrorRetry));

        capture.processEvent(new ViewEvent.OnRetry("Upload failed", "Nothing read"));
        assertTrue(Accounts.until(() -> capture.viewStates().getValue() instanceof ViewState.ImageResultError));
        capture.processEvent(ViewEvent.OnContinue.INSTANCE);
        assertTrue(Accounts.until(() -> capture.viewEffects().getValue() instanceof ViewEffect.ShowCarBasicDetails));
        // Continuing after the final error shows the basic details with detailsFetched false, so
        // nothing from the first photo reached the result.
        assertFalse(((ViewEffect.ShowCarBasicDetails) capture.viewEffects().getValue()).getDetailsFetched());
    }

    @Test
    public void thePhotosStepAsksHowToTakeThemAndOpensTheCameraOrIsSkipped() throws Exception {
        Retrofit client = ApiProvider.getInstance().getPanameraRetrofit();
        // The same lazily wrapped service feeds the feature config and, through attributeSource,
        // the car's attribute steps.
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(client.create(SINetworkClientService.class));
        Lazy<SICarAttributeFieldsNetworkRepository> steps = attributeSource(service);
        SIPhotosViewModel photos = new SIPhotosViewModel(new FetchFeatureConfigUseCase(service),
                new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository()), new SIFetchCarAttributeGroupInfoUseCase(steps),
                new SITrackingUseCase(), new SIConfigUseCase(steps));
        photos.processEvent(new SIPhotosViewIntent.ViewEvent.OnPageLoad("si_photos", "si_rc", "photos"));
        assertTrue(Accounts.until(() -> photos.viewStates().getValue() instanceof SIPhotosViewIntent.ViewState.OnDataLoadSuccess));
        SIValuePropositionQuestionEntity question = ((SIPhotosViewIntent.ViewState.OnDataLoadSuccess) photos.viewStates().getValue()).getQuestion();
        // The first option of the loaded question is the one that leads to the camera.
        assertEquals("Take them now", question.getOptionList().get(0).getTitle());

        // Choosing that option navigates to the camera and writes two values into the draft:
        // CAMERA as the image source and front_photo as the photo id.
        photos.processEvent(new SIPhotosViewIntent.ViewEvent.ContinueClicked(question.getOptionList().get(0), "photos"));
        assertTrue(Accounts.until(() -> photos.viewEffects().getValue() == SIPhotosViewIntent.ViewEffect.NavigateToCamera.INSTANCE));
        assertEquals("CAMERA", draft().getImageSrc());
        assertEquals("front_photo", draft().getPhotoId());

        photos.processEvent(SIPhotosViewIntent.ViewEvent.ActionSkip.INSTANCE);
        // The effect is read at once, without Accounts.until, because skipping sets it within
        // processEvent. Skipping also marks the photos step skipped and clears the image source
        // that the previous choice set.
        assertEquals(SIPhotosViewIntent.ViewEffect.NavigateToNextStep.INSTANCE, photos.viewEffects().getValue());
        assertTrue(draft().getPhotosStepData().isSkipped());
        assertEquals(null, draft().getImageSrc());
    }

    @Test
    public void theGallerysPhotosAreUploadedToTheInspectionAndOneThatFailsIsShown() throws Exception {
        // Finding the car first gives the draft the draft id that the uploads below are stored
        // under.
        carFound();
        Retrofit client = ApiProvider.getInstance().getPanameraRetrofit();
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(client.create(SINetworkClientService.class));
        Lazy<SICarAttributeFieldsNetworkRepository> steps = attributeSource(service);
        // The upload use case runs on the IO dispatcher and sends files through the image client.
        // The other use cases share the draft repository and the attribute steps.
        SIGalleryParentViewModel gallery = new SIGalleryParentViewModel(
                new SICarImageUploadUseCase(Dispatchers.getIO(), LazyKt.lazyOf(new SIImageUploadServiceImpl(LazyKt.lazyOf(client.create(SIImageNetworkClientService.class)))),
                        Polaris.INSTANCE.getDraftRepository(), service),
                new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository()),
                new SIImageGalleryDataUseCase(steps, Polaris.INSTANCE.getDraftRepository(), new FetchFeatureConfigUseCase(service)),
                new FetchFeatureConfigUseCase(service), new SITrackingUseCase(), new SICarImageStatusUseCase(Polaris.INSTANCE.getDraftRepository()),
                new SIConfigUseCase(steps));
        gallery.processEvent(new SIGalleryParentViewIntent.ViewEvent.OnPageLoad("si_gallery", "si_photos"));
        assertTrue(Accounts.until(() -> gallery.viewEffects().getValue() instanceof SIGalleryParentViewIntent.ViewEffect.ShowGalleryScreen));
        // The gallery opens with a limit of 10 photos.
        assertEquals(Integer.valueOf(10), ((SIGalleryParentViewIntent.ViewEffect.ShowGalleryScreen) gallery.viewEffects().getValue()).getMax());

        // The list is mutable so a third photo can be appended and the whole selection sent again.
        List<GalleryPhoto> picked = new ArrayList<>(Arrays.asList(new GalleryPhoto(1, photo("front")), new GalleryPhoto(2, photo("back"))));
        gallery.processEvent(new SIGalleryParentViewIntent.ViewEvent.OnImagesSelected(picked, "Upload failed", "Nothing read", "Try again", "Not uploaded"));
        assertTrue(Accounts.until(() -> gallery.viewEffects().getValue() == SIGalleryParentViewIntent.ViewEffect.NavigateToNextStep.INSTANCE));
        JsonObject images = app.server.autos.inspection(draft().getSystemInfo().getDraftId()).getAsJsonObject("images");
        // Both photos are stored on the server's inspection. Each draft image's server URL equals
        // the server's entry under that image's id.
        assertEquals(2, images.size());
        for (SIImageCaptureDraft image : draft().getCarImageListDraft()) {
            assertEquals(images.get(image.getData().getId()).getAsString(), image.getData().getServerUrl());
        }

        // The third photo is an empty file. Resending all three ends in the upload error state,
        // and the draft's third image, at index 2, is marked ERROR.
        picked.add(new GalleryPhoto(3, photo("")));
        gallery.processEvent(new SIGalleryParentViewIntent.ViewEvent.OnImagesSelected(picked, "Upload failed", "Nothing read", "Try again", "Not uploaded"));
        assertTrue(Accounts.until(() -> gallery.viewStates().getValue() == SIGalleryParentViewIntent.ViewState.ShowUploadError.INSTANCE));
        assertEquals("ERROR", draft().getCarImageListDraft().get(2).getStatus().getStatus());
    }

    @Test
    public void theCarsAttributesAndPriceAreKeptAndTheCarsEligibilityDecidesTheNextStep() throws Exception {
        carFound();
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(ApiProvider.getInstance().getPanameraRetrofit().create(SINetworkClientService.class));
        // Fetches the price_location attribute group through the suspending use case. The explicit
        // type argument gives runBlocking's result a type on which getData can be called.
        CarAttributeGroupInfo group = BuildersKt.<SIDomainModelWrapper<CarAttributeGroupInfo>>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) ->
                new SIFetchCarAttributeGroupInfoUseCase(attributeSource(service)).invoke("price_location", next)).getData();
        // The group's first attribute is the one stored under the key fuel below.
        CarAttributeInfo fuel = group.getCarAttributeInfo().get(0);
        SIProgressiveCarAttributeViewModel attributes = new SIProgressiveCarAttributeViewModel(new SIFetchCarAttributeOptionsUseCase(),
                new FetchFeatureConfigUseCase(service), new SICarAttributeDraftInfoUseCase(Polaris.INSTANCE.getDraftRepository()),
                new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository()), new SIEligibilityUseCase(service, Polaris.INSTANCE.getDraftRepository()),
                new SIDraftValuePropUseCase(Polaris.INSTANCE.getDraftRepository()), Polaris.INSTANCE.getLatLongService(),
                new SILocationUseCase(LazyKt.lazyOf(Polaris.INSTANCE.getLocationService())), new SILogUseCase(),
                Polaris.INSTANCE.getAbTestService(), Polaris.INSTANCE.getClientAppInfoService(), new SITrackingUseCase());
        // Set before any event is sent; the selection below is then read back from the draft under
        // this group id.
        attributes.setGroupId("price_location");

        attributes.processEvent(new SICarAttributeViewIntent.ViewEvent.LoadCarAttributeOptions(fuel, 0));
        assertTrue(Accounts.until(() -> attributes.viewStates().getValue() instanceof SICarAttributeViewIntent.ViewState.OnCarAttributeOptionsDataLoadSuccess));
        // Takes the option at index 1 of the loaded list, which the draft later reads as Diesel.
        SICarAttributeValueDataEntity diesel = ((SICarAttributeViewIntent.ViewState.OnCarAttributeOptionsDataLoadSuccess) attributes.viewStates().getValue()).getData().getData().get(1);
        attributes.processEvent(new SICarAttributeViewIntent.ViewEvent.AttributeValueSelected(fuel, new ArrayList<>(Collections.singletonList(diesel))));
        // NextStep's effect is read at once. With the value stored, the model moves on to the next
        // attribute of the group.
        attributes.processEvent(new SICarAttributeViewIntent.ViewEvent.NextStep(diesel, Collections.singletonList(fuel), 0, 2, false));
        assertEquals(SICarAttributeViewIntent.ViewEffect.GoToNextCarAttribute.INSTANCE, attributes.viewEffects().getValue());
        assertEquals("Diesel", value("price_location", "fuel"));

        // The price is kept as the exact string given. After the eligibility check, the draft
        // holds CLA as its eligibility type and the next step asks for an eligibility call.
        attributes.processEvent(new SICarAttributeViewIntent.ViewEvent.StorePriceValue("15000"));
        attributes.processEvent(SICarAttributeViewIntent.ViewEvent.CheckEligibility.INSTANCE);
        assertTrue(Accounts.until(() -> attributes.viewEffects().getValue() instanceof SICarAttributeViewIntent.ViewEffect.GoToNextStep));
        assertTrue(((SICarAttributeViewIntent.ViewEffect.GoToNextStep) attributes.viewEffects().getValue()).isEligibilityCallRequired());
        assertEquals("15000", draft().getPriceData());
        assertEquals("CLA", draft().getSystemInfo().getEligibilityType());
    }

    @Test
    public void theSubmittedInspectionBecomesALeadThatIsHandedOverToTheBooking() throws Exception {
        SICarRegistrationNumberViewModel number = carFound();
        // The car's details go into the draft before the location is set, so the submitted
        // inspection carries both.
        number.processEvent(SICarRegistrationNumberIntent.ViewEvent.PopulateRCDetailsToDraftAndNavigate.INSTANCE);
        SILocalDraftUseCase drafts = new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository());
        drafts.updateDraft(d -> {
            // updateDraft hands the current draft to the lambda and keeps what it returns. The
            // location's id, 111, later comes back as the booking's city id.
            d.setLocationData("{\"id\": 111, \"name\": \"Buenos Aires\", \"latitude\": -34.6, \"longitude\": -58.4}");
            return d;
        });
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(ApiProvider.getInstance().getPanameraRetrofit().create(SINetworkClientService.class));
        SIInspectionSubmitViewModel submit = new SIInspectionSubmitViewModel(new SICreateInspectionUseCase(service, Polaris.INSTANCE.getDraftRepository()),
                drafts, new SIConfigUseCase(attributeSource(service)), Polaris.INSTANCE.getClientAppInfoService(),
                new FetchFeatureConfigUseCase(service), new SITrackingUseCase());

        // Starting the journey creates the inspection on the server and ends in the effect that
        // launches the booking flow.
        submit.processEvent(SIInspectionSubmitIntent.ViewEvent.StartUsiJourney.INSTANCE);
        assertTrue(Accounts.until(() -> submit.viewEffects().getValue() instanceof SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow));
        SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow booking = (SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow) submit.viewEffects().getValue();
        String draftId = draft().getSystemInfo().getDraftId();
        // The lead id matches the server's inspection and is also stored in the draft's posting
        // data.
        assertEquals(app.server.autos.inspection(draftId).get("leadId").getAsString(), booking.getLeadId());
        assertEquals(booking.getLeadId(), draft().getPostingData().getLeadId());
        assertEquals("usi_cars", booking.getConfigId());
        assertEquals("inspection", booking.getFlowType());
        // The city id is 111, the id from the location JSON set above, turned into a Long.
        assertEquals(Long.valueOf(111), booking.getCityId());
        assertTrue(booking.getCarDetails().contains("Corolla"));

        // Cleaning up leads to the exit effect and clears the draft id.
        submit.processEvent(SIInspectionSubmitIntent.ViewEvent.CleanAndExit.INSTANCE);
        assertTrue(Accounts.until(() -> submit.viewEffects().getValue() == SIInspectionSubmitIntent.ViewEffect.Exit.INSTANCE));
        assertEquals(null, draft().getSystemInfo().getDraftId());
    }

    @Test
    public void anInspectionAnsweredWithAConfigKeyPostsWithIt() throws Exception {
        // The service's answer when it gives a config key (the stand-in gives none).
        SINetworkClientService service = (SINetworkClientService) Proxy.newProxyInstance(SINetworkClientService.class.getClassLoader(),
                new Class<?>[] {SINetworkClientService.class}, (proxy, method, args) -> new CarInspectionCreation("A1", "usi_cars", "101", "usi_cars_key"));
        // The proxy answers every method with the same CarInspectionCreation, so the use case gets
        // it whatever it asks. runBlocking runs the suspending invoke with next as its
        // continuation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) ->
                new SICreateInspectionUseCase(LazyKt.lazyOf(service), Polaris.INSTANCE.getDraftRepository()).invoke(next));
        // The last value in that answer ends up as the draft's config id.
        assertEquals("usi_cars_key", draft().getSystemInfo().getConfigId());
    }

    @Test
    public void theStepsAreKeptInTheDatabaseUntilTheJourneyIsCleanedUp() throws Exception {
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(ApiProvider.getInstance().getPanameraRetrofit().create(SINetworkClientService.class));
        // A lazy whose first access throws, so any read that has to reach the network through it
        // fails with this exception.
        Lazy<SINetworkClientService> none = LazyKt.lazy(() -> { throw new IllegalStateException("the service was asked"); });
        SIConfigUseCase kept = new SIConfigUseCase(attributeSource(none));
        // Empties the steps' database first, so the fetch below is what fills it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> kept.cleanDB(next));
        List<String> fetched = steps(new SIConfigUseCase(attributeSource(service)));
        assertTrue(fetched.contains("price_location"));
        // Reading through the throwing lazy gives the same ids as the fetch, so they come from the
        // database, not the network.
        assertEquals(fetched, steps(kept));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> kept.cleanDB(next));
        // Once the database is cleaned again, the read must go to the service, and the throwing
        // lazy's exception reaches the caller.
        assertThrows(IllegalStateException.class, () -> steps(kept));
    }

    private static List<String> steps(SIConfigUseCase config) throws Exception {
        List<CarAttributeGroupInfo> groups = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> config.getCarGroupData(next));
        // Collects the group ids in the order getCarGroupData returns them.
        List<String> ids = new ArrayList<>();
        for (CarAttributeGroupInfo group : groups) {
            ids.add(group.getId());
        }
        return ids;
    }

    /** The registration number's model over the later client, as the self-inspection's screens take it. */
    private static SICarRegistrationNumberViewModel registrationNumber() {
        Retrofit client = ApiProvider.getInstance().getPanameraRetrofit();
        Lazy<SINetworkClientService> service = LazyKt.lazyOf(client.create(SINetworkClientService.class));
        // The submit use case wraps the service in its submit implementation and writes to the
        // shared draft repository, as do the fill-details and draft use cases.
        return new SICarRegistrationNumberViewModel(
                new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository()),
                new FetchFeatureConfigUseCase(service),
                new SICarRegistrationNumberSubmitUseCase(LazyKt.lazyOf(new SICarRegistrationNumberSubmitServiceImpl(service)), Polaris.INSTANCE.getDraftRepository()),
                new SIRCFillDetailsUseCase(Polaris.INSTANCE.getDraftRepository()),
                new SITrackingUseCase());
    }

    /** The registration number's model once it has found the car numbered AB 123 CD on the stand-in. */
    private static SICarRegistrationNumberViewModel carFound() throws Exception {
        SICarRegistrationNumberViewModel number = registrationNumber();
        // Submitted with spaces, which are dropped in the number the server stores. The wait ends
        // once the state is Success.
        number.processEvent(new SICarRegistrationNumberIntent.ViewEvent.SubmitCarRegistrationNumber("AB 123 CD"));
        assertTrue(Accounts.until(() -> number.viewStates().getValue() instanceof SICarRegistrationNumberIntent.ViewState.Success));
        return number;
    }

    /** The car's attribute steps fetched through the given service, kept in the self-inspection's database. */
    private static Lazy<SICarAttributeFieldsNetworkRepository> attributeSource(Lazy<SINetworkClientService> service) {
        // Each call builds a new network source over the singleton's attribute data source, so all
        // of them share the stored steps.
        return LazyKt.lazyOf(new SICarAttributeFieldsNetworkSource(service, Polaris.INSTANCE.getSiAttributeDataSource()));
    }

    /** The capture's model over the later client, as the self-inspection's screens take it. */
    private static SIRCFlowParentViewModel capture() {
        Retrofit client = ApiProvider.getInstance().getPanameraRetrofit();
        // The certificate upload sends the file through the image client and gets the read details
        // back through the network client.
        return new SIRCFlowParentViewModel(
                new SILocalDraftUseCase(Polaris.INSTANCE.getDraftRepository()),
                new SITrackingUseCase(),
                new SIRCUploadUseCase(Dispatchers.getIO(),
                        LazyKt.lazyOf(new SIImageUploadServiceImpl(LazyKt.lazyOf(client.create(SIImageNetworkClientService.class)))),
                        Polaris.INSTANCE.getDraftRepository(),
                        LazyKt.lazyOf(new SIRCResultsServiceImpl(LazyKt.lazyOf(client.create(SINetworkClientService.class))))),
                new SIRCFillDetailsUseCase(Polaris.INSTANCE.getDraftRepository()));
    }

    /** What the camera leaves: a picture file (here of text lines, which the stand-in reads off). */
    private static String photo(String content) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // The bytes are the given text in UTF-8 despite the .jpg suffix, so what a photo yields
        // depends only on its lines. An empty string gives an empty file.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String value(String group, String key) {
        // Looks the group up in the draft's attribute map, finds the field whose key matches and
        // returns the name of its first value. It returns null when no field has the key.
        for (SICarAttributeField field : draft().getAttributeInfoMap().get(group).getFields()) {
            if (field.getKey().equals(key)) {
                return field.getValue().get(0).getValueName();
            }
        }
        return null;
    }

    private static SILocalDraft draft() {
        // Reads the repository's current value on each call, so callers see the draft as last
        // updated.
        return Polaris.INSTANCE.getDraftRepository().getValue().getSILocalDraft();
    }

    private static void tap(Activity screen, String text) throws Exception {
        // Waits until a view showing the text exists, clicks it, then lets the main looper run
        // what the click queued.
        assertTrue(Accounts.until(() -> Browse.find(screen.getWindow().getDecorView(), text) != null));
        Browse.find(screen.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
