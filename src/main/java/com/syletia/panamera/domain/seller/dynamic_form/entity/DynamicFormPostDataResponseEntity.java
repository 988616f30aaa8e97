package com.syletia.panamera.domain.seller.dynamic_form.entity;

import java.util.HashMap;

/** What the backend answers a sent form with: its data, the lead's details among them. */
public class DynamicFormPostDataResponseEntity {

    private final Data data;

    public DynamicFormPostDataResponseEntity(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private final HashMap<String, String> leadInfo;

        public Data(HashMap<String, String> leadInfo) {
            this.leadInfo = leadInfo;
        }

        public HashMap<String, String> getLeadInfo() {
            return leadInfo;
        }

        /** The chat message template the form asks for; none from this backend. */
        public String getMessageTemplate() {
            return null;
        }
    }
}
