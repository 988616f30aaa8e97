/*
 * Holds the response that describes a posting form: the item's current properties, a posting
 * session value, the input fields in three groups, client-side validations and flags. Fields,
 * ClientSideValidations and ItemProperties are inner classes holding those parts. When errors are
 * assigned, each error's selector is looked up by name across the field groups and its message is
 * attached to the matching field, so error text reaches the field it belongs to.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class ItemsFields extends APIResponse {
    private ItemProperties itemProperties;
    private String postingSession;
    private Fields fields;
    private ClientSideValidations clientSideValidations;
    private ArrayList<Value> flags;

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

    public ItemProperties getItemProperties() {
        return itemProperties;
    }

    public void setItemProperties(ItemProperties itemProperties) {
        this.itemProperties = itemProperties;
    }

    @Override
    public void setErrors(ArrayList<Error> errors) {
        // Stores the full list through the parent first, then copies each message onto its field.
        // An error whose selector matches no field stays only in that list. The lookup needs
        // fields to be set.
        super.setErrors(errors);
        for (Error e : errors) {
            Field field = getField(e.getSelector());
            if (field != null)
                field.setError(e.getMessage());
        }
    }

    /**
     * Searches category attributes, then contact information, then product description, and the
     * first match wins. This is the reverse of Fields.getField, so if a name appears in several
     * groups, the two lookups can return different fields.
     */
    private Field getField(String name) {
        Field field = fields.getCategoryAttribute(name);
        if (field == null) {
            field = fields.getContactInformation(name);
        }
        if (field == null) {
            field = fields.getProductDescription(name);
        }
        return field;
    }

    /**
     * Groups the form's fields by section. It is an inner, non-static class, so each instance
     * belongs to an enclosing ItemsFields.
     */
    public class Fields implements Serializable{
        private ArrayList<Field> productDescription;
        private ArrayList<Field> categoryAttributes;
        private ArrayList<Field> contactInformation;

        public Field getField(String name) {
            // Searches product description, then contact information, then category attributes,
            // and returns the first match or null.
            Field field = getProductDescription(name);
            if (field == null) {
                field = getContactInformation(name);
            }
            if (field == null) {
                field = getCategoryAttribute(name);
            }
            return field;
        }

        public Field getCategoryAttribute(String name) {
            // A case-insensitive linear scan that returns the first field with that name or null;
            // the two lookups below work the same way on their own lists.
            for (Field f : categoryAttributes) {
                if (f.getName().equalsIgnoreCase(name)) {
                    return f;
                }
            }
            return null;
        }

        public Field getProductDescription(String name) {
            for (Field f : productDescription) {
                if (f.getName().equalsIgnoreCase(name)) {
                    return f;
                }
            }
            return null;
        }

        public Field getContactInformation(String name) {
            for (Field f : contactInformation) {
                if (f.getName().equalsIgnoreCase(name)) {
                    return f;
                }
            }
            return null;
        }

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

        public boolean hasOptionals() {
            // True only when the category attribute list exists and has at least one entry.
            return this.categoryAttributes != null && !this.categoryAttributes.isEmpty();
        }
    }

    public class ClientSideValidations implements Serializable {
        /**
         * The words are held in a HashSet, so checking whether a word is banned is a hash lookup.
         */
        private HashSet<String> bannedWords;

        public HashSet<String> getBannedWords() {
            return bannedWords;
        }

        public void setBannedWords(HashSet<String> bannedWords) {
            this.bannedWords = bannedWords;
        }
    }

    public class ItemProperties implements Serializable{
        private Category category;
        private Location location;
        private Coordinates coordinates;
        private ArrayList<Image> images;

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public ArrayList<Image> getImages() {
            return images;
        }

        public void setImages(ArrayList<Image> images) {
            this.images = images;
        }

        public Coordinates getCoordinates() {
            return coordinates;
        }

        public boolean hasCoordinates(){
            // Requires both latitude and longitude to be non-zero, which is stricter than
            // Item.hasCordinates: (0, 12.5) gives false here.
            return (coordinates!=null && coordinates.getLatitude() !=0 && coordinates.getLongitude() !=0);
        }
        public void setCoordinates(Coordinates coordinates) {
            this.coordinates = coordinates;
        }
    }
}
