/*
 * Drives the steps in list order. start shows onboarding, startKycFlow asks for the camera, and
 * cameraPermissionAccepted opens the first step. Each picture goes through batchForUploading, and
 * its result is stored by step. openNextStep then shows the next step or, after the last, submit
 * groups the stored pictures into one document per type and sends them. A failed upload or send
 * goes through failed to a retry prompt, whose answer returns through onRetryConfirmed or
 * onRetryCancelled. setView must come before any other call.
 */
package com.syletia.panamera.domain.users.kyc.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.common.entity.photo.UploadPhotoResult;
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper;
import com.syletia.panamera.domain.users.kyc.entity.Doc;
import com.syletia.panamera.domain.users.kyc.entity.KycData;
import com.syletia.panamera.domain.users.kyc.entity.KycRequest;
import com.syletia.panamera.domain.users.kyc.entity.MediaInfo;
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycContract;
import com.syletia.panamera.domain.users.kyc.usecase.KycUploadPhotoUseCase;
import com.syletia.panamera.domain.users.kyc.usecase.KycUseCase;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * The KYC upload flow: onboarding, the camera permission, then one picture a step, each uploaded as it is taken;
 * after the last one the documents are sent, and the user comes back with their KYC state.
 */
public class KycUploadPresenter {

    /** What failed: a picture's upload, or sending the documents. */
    public enum Failure { UPLOAD, SUBMIT }

    /**
     * Positions given to the view are the index plus one. The list must not be empty, since
     * cameraPermissionAccepted reads the first step.
     */
    private final List<KycStepsWrapper> steps;
    /**
     * The TreeMap orders keys by their compareTo, so a step taken again replaces its earlier
     * picture. Submit walks this order, not the list's.
     */
    private final Map<KycStepsWrapper, UploadPhotoResult.UploadedPhoto> uploaded = new TreeMap<>();
    private final UserSessionRepository userSession;
    private final KycUploadPhotoUseCase uploadPhoto;
    private final KycUseCase kyc;
    private KycContract.IView view;
    /**
     * Path and step of the latest upload attempt, kept so that retrying Failure.UPLOAD repeats it.
     */
    private String retryPath;
    private KycStepsWrapper retryStep;

    public KycUploadPresenter(UserSessionRepository userSession, UsersApi api, List<KycStepsWrapper> steps) {
        this.userSession = userSession;
        this.uploadPhoto = new KycUploadPhotoUseCase(api, userSession);
        this.kyc = new KycUseCase(api, userSession);
        this.steps = steps;
    }

    public void setView(KycContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.showKycOnboarding();
    }

    public void startKycFlow() {
        view.askForCameraPermission();
    }

    public void cameraPermissionAccepted() {
        view.showInitialFragment(steps.get(0), 1, steps.size());
    }

    public void batchForUploading(String imagePath, KycStepsWrapper step) {
        File image = new File(imagePath);
        // A missing path or a directory ends the flow as an internal failure, with no retry prompt
        // and the retry fields untouched.
        if (!image.isFile()) {
            view.notifyKycFailedInternal();
            return;
        }
        retryPath = imagePath;
        retryStep = step;
        view.showLoading();
        uploadPhoto.execute(new UseCaseObserver<UploadPhotoResult>() {
            @Override
            public void onNext(UploadPhotoResult photo) {
                // An error result is handled like onError: nothing is stored and the retry prompt
                // opens.
                if (photo.isError()) {
                    failed(Failure.UPLOAD);
                    return;
                }
                // Stored before moving on, so when this was the last step, submit already sees it.
                uploaded.put(step, photo.getUploadedPhoto());
                view.hideLoading();
                openNextStep(step);
            }

            @Override
            public void onError(Throwable e) {
                failed(Failure.UPLOAD);
            }
        }, new UploadPhotoUseCase.Params(imagePath, 1080, "kyc"));
    }

    /** The step after this one, or, after the last, the documents sent. */
    public void openNextStep(KycStepsWrapper current) {
        // indexOf matches by equals. With three steps, the step at index 1 gives next 2 and shows
        // the third step at position 3 of 3. Index 2 gives next 3, which is not below 3, so the
        // documents are sent.
        int next = steps.indexOf(current) + 1;
        if (next < steps.size()) {
            view.showNextKycFragment(steps.get(next), next + 1, steps.size());
        } else {
            submit();
        }
    }

    /** One document a type, its pictures in the order of their steps. */
    private void submit() {
        Map<String, List<MediaInfo>> media = new LinkedHashMap<>();
        for (Map.Entry<KycStepsWrapper, UploadPhotoResult.UploadedPhoto> photo : uploaded.entrySet()) {
            // LinkedHashMap keeps types in the order first met. Pictures of types A, A, B make
            // document A with display orders 1 and 2, then document B with 1.
            List<MediaInfo> list = media.computeIfAbsent(photo.getKey().getType(), type -> new ArrayList<>());
            MediaInfo info = new MediaInfo();
            info.setMediaId(photo.getValue().getId());
            info.setMediaUrl(photo.getValue().getUrl());
            info.setDisplayOrder(list.size() + 1);
            list.add(info);
        }
        List<Doc> docs = new ArrayList<>();
        for (Map.Entry<String, List<MediaInfo>> each : media.entrySet()) {
            Doc doc = new Doc();
            doc.setType(each.getKey());
            doc.setMediaInfo(each.getValue());
            docs.add(doc);
        }
        KycRequest request = new KycRequest();
        request.setKycData(new KycData());
        request.getKycData().setDocs(docs);
        view.showLoading();
        kyc.execute(new UseCaseObserver<User>() {
            @Override
            public void onNext(User user) {
                // The session gets the returned user before the screen is told.
                userSession.setUser(user);
                view.hideLoading();
                view.notifyKycSuccessful(user);
            }

            @Override
            public void onError(Throwable e) {
                failed(Failure.SUBMIT);
            }
        }, request);
    }

    /**
     * The code goes to the popup and comes back in onRetryConfirmed or onRetryCancelled to pick
     * what to repeat.
     */
    private void failed(Failure code) {
        view.hideLoading();
        view.showRetryPopup(code);
    }

    public void onRetryConfirmed(Failure code) {
        if (code == Failure.UPLOAD) {
            batchForUploading(retryPath, retryStep);
        } else {
            // Rebuilds the request from the stored pictures, so nothing is uploaded again.
            submit();
        }
    }

    public void onRetryCancelled(Failure code) {
        view.notifyKycFailed();
    }

    public void stop() {
    }

    /**
     * Clears both use cases' subscriptions so that pending replies no longer reach the view.
     */
    public void onDestroy() {
        uploadPhoto.dispose();
        kyc.dispose();
    }
}
