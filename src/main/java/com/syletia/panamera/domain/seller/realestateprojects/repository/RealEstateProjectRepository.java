/*
 * Fetches project pages and single projects from the backend with Retrofit, turning each call's
 * answer into a Listener success or error. A successful single-project load is also kept in a
 * static field as the current project, which every page presenter reads through getCurrentProject,
 * so a sub-page needs that load to have succeeded first. Only one project is held at a time: a
 * later load overwrites it, and a failed one leaves the earlier one in place.
 */
package com.syletia.panamera.domain.seller.realestateprojects.repository;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import unnamed.ApiProvider;

/**
 * The real-estate projects of the later client: a page of the list, and a project, which the detail page
 * loads and its sub-pages then read (the project open now).
 */
public class RealEstateProjectRepository {

    /** A page of projects, the count of all found and the next page (null on the last). */
    public static class ProjectsPage {
        /**
         * Filled from the response body; nextPage goes back as the page query to get the following
         * page.
         */
        public List<RealEstateProjectItemDataEntity> projects;
        public int total;
        public String nextPage;
    }

    interface Api {
        @GET("realestate/projects")
        Call<ProjectsPage> getProjects(@Query("locationId") Long locationId, @Query("constructionStatus") String constructionStatus,
                                       @Query("page") String page);

        @GET("realestate/projects/{projectId}")
        Call<RealEstateProjectItemDataEntity> getProject(@Path("projectId") int projectId);
    }

    /** What a load hands back: the answer, or the error. */
    public interface Listener<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }

    private static RealEstateProjectItemDataEntity currentProject;

    /**
     * Builds the Api from the Retrofit instance that ApiProvider gives, on every call.
     */
    private static Api api() {
        return ApiProvider.getInstance().getPanameraRetrofit().create(Api.class);
    }

    public static RealEstateProjectItemDataEntity getCurrentProject() {
        return currentProject;
    }

    public static void getProjects(Long locationId, String constructionStatus, String page, Listener<ProjectsPage> listener) {
        enqueue(api().getProjects(locationId, constructionStatus, page), listener);
    }

    public static void getProject(int projectId, final Listener<RealEstateProjectItemDataEntity> listener) {
        enqueue(api().getProject(projectId), new Listener<RealEstateProjectItemDataEntity>() {
            @Override
            public void onSuccess(RealEstateProjectItemDataEntity project) {
                // Set before the listener runs, so the detail view and its sub-pages see the same
                // project.
                currentProject = project;
                listener.onSuccess(project);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    static <T> void enqueue(Call<T> call, final Listener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx status with no body still counts as an error; a 404 becomes "HTTP 404".
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network or conversion failures pass the throwable through unchanged.
                listener.onError(t);
            }
        });
    }
}
