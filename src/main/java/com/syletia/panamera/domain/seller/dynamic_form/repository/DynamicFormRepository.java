package com.syletia.panamera.domain.seller.dynamic_form.repository;

import com.google.gson.JsonParser;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import unnamed.ApiProvider;

/** The backend's forms (e.g. a project's enquiry): a form by its action, and sending it filled. */
public class DynamicFormRepository {

    /** A filled form: the values by field id, with the values it was opened with. */
    public static class FormValues {
        final Map<String, Object> values;

        public FormValues(Map<String, Object> values) {
            this.values = values;
        }
    }

    interface Api {
        @GET("dynamic-form/{action}")
        Call<DynamicFormEntity> getForm(@Path("action") String action);

        @POST("dynamic-form/{action}")
        Call<DynamicFormPostDataResponseSuccessEntity> send(@Path("action") String action, @Query("userId") String userId, @Body FormValues values);
    }

    private static Api api() {
        return ApiProvider.getInstance().getPanameraRetrofit().create(Api.class);
    }

    public static Call<DynamicFormEntity> getForm(String action) {
        return api().getForm(action);
    }

    public static Call<DynamicFormPostDataResponseSuccessEntity> send(String action, String userId, Map<String, Object> values) {
        return api().send(action, userId, new FormValues(values));
    }

    /** The message of a form the backend refused, else null. */
    public static String errorMessage(Response<?> response) {
        try {
            return JsonParser.parseString(response.errorBody().string()).getAsJsonObject().get("message").getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
