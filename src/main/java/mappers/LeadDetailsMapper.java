package mappers;

import java.util.HashMap;
import java.util.Map;

/** A submitted lead form's details as the chat takes them. */
public final class LeadDetailsMapper {

    private LeadDetailsMapper() {
    }

    public static HashMap<String, String> fromLeadInfo(Map<String, String> leadInfo) {
        return new HashMap<>(leadInfo);
    }
}
