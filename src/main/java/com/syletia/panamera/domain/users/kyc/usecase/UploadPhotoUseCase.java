package com.syletia.panamera.domain.users.kyc.usecase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syletia.panamera.domain.users.common.entity.photo.UploadPhotoResult;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import olx.com.delorean.domain.interactor.UseCaseObserver;

/** Uploads a picture taken on the device (a JPEG file); the observer gets the backend's id and address of it. */
public abstract class UploadPhotoUseCase {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The picture's file, as the part "image": its {id, url}. */
    protected abstract Single<JsonObject> upload(MultipartBody.Part image);

    public void execute(UseCaseObserver<UploadPhotoResult> observer, Params params) {
        File image = new File(params.imagePath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), image));
        disposables.add(upload(part)
                .map(photo -> new UploadPhotoResult(new Gson().fromJson(photo, UploadPhotoResult.UploadedPhoto.class)))
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void dispose() {
        disposables.clear();
    }

    /** The picture's file, the size it is meant for, and what it is for ("kyc"). */
    public static class Params {
        final String imagePath;
        final int size;
        final String type;

        public Params(String imagePath, int size, String type) {
            this.imagePath = imagePath;
            this.size = size;
            this.type = type;
        }
    }
}
