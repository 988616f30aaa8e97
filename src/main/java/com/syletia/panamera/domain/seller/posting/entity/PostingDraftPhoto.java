package com.syletia.panamera.domain.seller.posting.entity;

import java.io.Serializable;

/** A photo of the ad being posted, as a row of the photo picker shows it. */
public class PostingDraftPhoto implements Serializable {
}
