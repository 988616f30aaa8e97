/*
 * Response describing an item posting form: a posting session string, a list of flag values,
 * client-side validation data, and the form's fields grouped into three sections.
 * ClientSideValidations and Fields are non-static inner classes, so each instance is bound to an
 * enclosing ItemsFields. Every member starts null, and all collections are stored and returned by
 * reference.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class ItemsFields extends APIResponse {

    private String postingSession;
    private ArrayList<Value> flags;
    private ClientSideValidations clientSideValidations;
    private Fields fields;

    public String getPostingSession() {
        return postingSession;
    }

    public void setPostingSession(String postingSession) {
        this.postingSession = postingSession;
    }

    public ArrayList<Value> getFlags() {
        return flags;
    }

    public void setFlags(ArrayList<Value> flags) {
        this.flags = flags;
    }

    public ClientSideValidations getClientSideValidations() {
        return clientSideValidations;
    }

    public void setClientSideValidations(ClientSideValidations clientSideValidations) {
        this.clientSideValidations = clientSideValidations;
    }

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    /**
     * Non-static inner class, so constructing one needs an outer instance, as in items.new
     * ClientSideValidations().
     */
    public class ClientSideValidations implements Serializable {

        /**
         * Held as a set, so duplicate words collapse into one entry and lookups do not depend on
         * order.
         */
        private HashSet<String> bannedWords;

        public HashSet<String> getBannedWords() {
            return bannedWords;
        }

        public void setBannedWords(HashSet<String> bannedWords) {
            this.bannedWords = bannedWords;
        }
    }

    /**
     * Splits the form's fields into description, category attribute and contact lists; the three
     * lists are independent, and any of them may be null.
     */
    public class Fields implements Serializable {

        /**
         * One declaration creates three separate list fields, each starting null.
         */
        private ArrayList<Field> productDescription, categoryAttributes, contactInformation;

        public ArrayList<Field> getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(ArrayList<Field> productDescription) {
            this.productDescription = productDescription;
        }

        public ArrayList<Field> getCategoryAttributes() {
            return categoryAttributes;
        }

        public void setCategoryAttributes(ArrayList<Field> categoryAttributes) {
            this.categoryAttributes = categoryAttributes;
        }

        public ArrayList<Field> getContactInformation() {
            return contactInformation;
        }

        public void setContactInformation(ArrayList<Field> contactInformation) {
            this.contactInformation = contactInformation;
        }
    }
}
