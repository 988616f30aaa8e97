package com.syletia.panamera.domain.buyers.common.entity.ad;

import java.io.Serializable;
import java.util.List;

/** The headline attributes of an ad, shown above the others. */
public class Info implements Serializable {

    private List<Values> parameters;

    public List<Values> getParameters() {
        return parameters;
    }
}
