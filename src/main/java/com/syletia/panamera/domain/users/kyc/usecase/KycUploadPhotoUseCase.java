/*
 * Gives UploadPhotoUseCase the KYC endpoint. The base class builds the multipart part and maps the
 * JSON reply; this class only picks where the part is sent.
 */
package com.syletia.panamera.domain.users.kyc.usecase;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** Uploads one KYC picture of the logged-in user. */
public class KycUploadPhotoUseCase extends UploadPhotoUseCase {

    private final UsersApi api;
    private final UserSessionRepository userSession;

    public KycUploadPhotoUseCase(UsersApi api, UserSessionRepository userSession) {
        this.api = api;
        this.userSession = userSession;
    }

    @Override
    protected Single<JsonObject> upload(MultipartBody.Part image) {
        // The logged-in user's id is read at each upload, not at construction.
        return api.uploadKycPhoto(userSession.getUserIdLogged(), image);
    }
}
