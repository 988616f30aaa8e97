package com.solrarel.ragnarok.domain.repository.testDrive;

import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

/** Which test drives a seller offers for a category. */
public interface TestDriveRepository {
    boolean isAnyTestDriveEnabled(ChatProfile chatProfile, String categoryId);
}
