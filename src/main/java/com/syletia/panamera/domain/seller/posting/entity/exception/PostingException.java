package com.syletia.panamera.domain.seller.posting.entity.exception;

/** The backend refused the ad (its message says why), or could not be reached. */
public class PostingException extends Exception {

    public PostingException(String message) {
        super(message);
    }
}
