package com.syletia.panamera.domain.users.kyc.presentation_impl;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper;
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * The KYC upload flow: onboarding, the camera permission, then one picture a step, each uploaded as it is taken;
 * after the last one the documents are sent, and the user comes back with their KYC state.
 */
public class KycUploadPresenter {

    /** What failed: a picture's upload, or sending the documents. */
    public enum Failure { UPLOAD, SUBMIT }

    private final List<KycStepsWrapper> steps;
    private final Map<KycStepsWrapper, JsonObject> uploaded = new TreeMap<>();
    private final CompositeDisposable requests = new CompositeDisposable();
    private final UserSessionRepository userSession;
    private final UsersApi api;
    private KycContract.IView view;
    private String retryPath;
    private KycStepsWrapper retryStep;

    public KycUploadPresenter(UserSessionRepository userSession, UsersApi api, List<KycStepsWrapper> steps) {
        this.userSession = userSession;
        this.api = api;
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
        if (!image.isFile()) {
            view.notifyKycFailedInternal();
            return;
        }
        retryPath = imagePath;
        retryStep = step;
        view.showLoading();
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), image));
        requests.add(api.uploadKycPhoto(userSession.getUserIdLogged(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photo -> {
                    uploaded.put(step, photo);
                    view.hideLoading();
                    openNextStep(step);
                }, error -> failed(Failure.UPLOAD)));
    }

    /** The step after this one, or, after the last, the documents sent. */
    public void openNextStep(KycStepsWrapper current) {
        int next = steps.indexOf(current) + 1;
        if (next < steps.size()) {
            view.showNextKycFragment(steps.get(next), next + 1, steps.size());
        } else {
            submit();
        }
    }

    /** One document a type, its pictures in the order of their steps. */
    private void submit() {
        Map<String, List<Object>> media = new LinkedHashMap<>();
        for (Map.Entry<KycStepsWrapper, JsonObject> photo : uploaded.entrySet()) {
            List<Object> list = media.computeIfAbsent(photo.getKey().getType(), type -> new ArrayList<>());
            Map<String, Object> info = new HashMap<>();
            info.put("mediaId", photo.getValue().get("id").getAsString());
            info.put("mediaUrl", photo.getValue().get("url").getAsString());
            info.put("displayOrder", list.size() + 1);
            list.add(info);
        }
        List<Object> docs = new ArrayList<>();
        for (Map.Entry<String, List<Object>> doc : media.entrySet()) {
            Map<String, Object> each = new HashMap<>();
            each.put("type", doc.getKey());
            each.put("mediaInfo", doc.getValue());
            docs.add(each);
        }
        view.showLoading();
        requests.add(api.submitKyc(userSession.getUserIdLogged(), java.util.Collections.singletonMap("kycData",
                java.util.Collections.singletonMap("docs", docs)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    userSession.setUser(user);
                    view.hideLoading();
                    view.notifyKycSuccessful(user);
                }, error -> failed(Failure.SUBMIT)));
    }

    private void failed(Failure code) {
        view.hideLoading();
        view.showRetryPopup(code);
    }

    public void onRetryConfirmed(Failure code) {
        if (code == Failure.UPLOAD) {
            batchForUploading(retryPath, retryStep);
        } else {
            submit();
        }
    }

    public void onRetryCancelled(Failure code) {
        view.notifyKycFailed();
    }

    public void stop() {
    }

    public void onDestroy() {
        requests.dispose();
    }
}
