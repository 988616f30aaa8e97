/*
 * Tracks the state of four draft steps: a photo step and steps one to three. Fields are null until
 * they are set or until reset, which marks all four EMPTY and returns this for chaining. isValid
 * requires OK on steps one to three and ignores the photo step.
 */
package com.norravia.grog.model;

import java.io.Serializable;

public class StepStatus implements Serializable {

    public enum Status {EMPTY, OK, WARN}

    private Status stepPhoto;

    private Status stepOne;

    private Status stepTwo;

    private Status stepThree;

    public void setStepPhoto(Status stepPhoto) {
        this.stepPhoto = stepPhoto;
    }

    public Status getStepPhoto() {
        return stepPhoto;
    }

    public Status getStepOne() {
        return stepOne;
    }

    public void setStepOne(Status stepOne) {
        this.stepOne = stepOne;
    }

    public Status getStepTwo() {
        return stepTwo;
    }

    public void setStepTwo(Status stepTwo) {
        this.stepTwo = stepTwo;
    }

    public Status getStepThree() {
        return stepThree;
    }

    public void setStepThree(Status stepThree) {
        this.stepThree = stepThree;
    }

    /**
     * Returns the same instance, so a call like new StepStatus().reset() yields a ready object.
     */
    public StepStatus reset() {
        stepPhoto = Status.EMPTY;
        stepOne = Status.EMPTY;
        stepTwo = Status.EMPTY;
        stepThree = Status.EMPTY;
        return this;
    }

    /**
     * Photo EMPTY with the other three OK gives true. Any WARN, EMPTY or null among steps one to
     * three gives false.
     */
    public boolean isValid() {
        return stepOne == Status.OK && stepTwo == Status.OK && stepThree == Status.OK;
    }

}
