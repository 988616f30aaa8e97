package com.syletia.panamera.domain.seller.posting.repository;

import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;

/** The one posting draft of the app: set before a posting, edit or republish screen opens, read by its steps. */
public class PostingDraftRepository {

    public static final PostingDraftRepository INSTANCE = new PostingDraftRepository();

    private PostingDraft postingDraft;

    public PostingDraft getPostingDraft() {
        return postingDraft;
    }

    public void updatePostingDraft(PostingDraft postingDraft) {
        this.postingDraft = postingDraft;
    }
}
