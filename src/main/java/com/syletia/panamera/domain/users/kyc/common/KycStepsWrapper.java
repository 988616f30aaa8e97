package com.syletia.panamera.domain.users.kyc.common;

import com.syletia.panamera.domain.users.kyc.entity.KycStep;

import java.io.Serializable;

/** One step of the KYC flow: its picture, the document type it belongs to and its place in the flow (from 1). */
public class KycStepsWrapper implements Comparable<KycStepsWrapper>, Serializable {

    private final KycStep step;
    private final String type;
    private final int position;

    public KycStepsWrapper(KycStep step, String type, int position) {
        this.step = step;
        this.type = type;
        this.position = position;
    }

    public KycStep getStep() {
        return step;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int compareTo(KycStepsWrapper other) {
        return Integer.compare(position, other.position);
    }
}
