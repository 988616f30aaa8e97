package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.repository.RealEstateProjectRepository;

/** A project page's presenter: its view, started once the view is bound; the project open now. */
public abstract class RealEstateBasePresenter<V> {

    protected V view;

    public void setView(V view) {
        this.view = view;
    }

    public abstract void start();

    public void stop() {
    }

    public void onDestroy() {
        view = null;
    }

    protected RealEstateProjectItemDataEntity getProject() {
        return RealEstateProjectRepository.getCurrentProject();
    }
}
