/*
 * Holds one mutable setting, the visualization mode, which its getter reads and its setter
 * replaces.
 */
package com.syletia.panamera.domain.buyers.listings.common;

import com.syletia.panamera.domain.buyers.filter.entity.VisualizationMode;

/** How the results of the search are shown. */
public class SearchExperienceContext {

    /**
     * Starts as LIST until a setter call replaces it.
     */
    private VisualizationMode visualizationMode = VisualizationMode.LIST;

    public VisualizationMode getVisualizationMode() {
        return visualizationMode;
    }

    public void setVisualizationMode(VisualizationMode visualizationMode) {
        this.visualizationMode = visualizationMode;
    }
}
