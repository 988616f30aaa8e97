/*
 * Entry of a side menu that is either a plain item or a wrapper around a Category. A plain item
 * has an id, an icon resource, a label and an optional notification badge. When a category is set,
 * getId returns the category id as text and getLabel returns the category's getTrName, ignoring
 * the plain fields.
 */
package com.norravia.olx.model;

import com.norravia.olx.api.smaug.model.Category;

public class LeftMenuItem {

    private int notificationIcon; // resId
    private int notificationValue;
    private String id;
    private int icon;
    private String label;
    private Category category;

    public LeftMenuItem() {
    }

    public LeftMenuItem(String id){
        this.id = id;
    }

    public LeftMenuItem(String id, int icon, String label) {
        this.id = id;
        this.icon = icon;
        this.label = label;
    }

    public LeftMenuItem(String id, int icon, String label, int notificationIcon, int notificationValue) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.notificationIcon = notificationIcon;
        this.notificationValue = notificationValue;
    }

    public LeftMenuItem(Category category){
        this.category = category;
    }

    public String getId(){
        return isCategory() ? String.valueOf(category.getId()) : id;
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Returns the plain id field rather than getId, so a category item gives null unless setId was
     * called.
     */
    @Override
    public String toString(){
        return id;
    }

    public int getIcon(){
        return icon;
    }

    public void setIcon(int icon){
        this.icon = icon;
    }

    public String getLabel(){
        return isCategory() ? category.getTrName() : label;
    }

    public void setLabel(String label){
        this.label = label;
    }

    /**
     * Works only for category items; a plain item has no category, so this call fails.
     */
    public String getImageUrl(){
        return category.getIcons().getHome();
    }

    public boolean isCategory(){
        return category != null;
    }

    public Category getCategory(){
        return category;
    }

    /**
     * False for plain items; otherwise compares the category's id with the given one.
     */
    public boolean isThisCategory(int id){
        return category != null && category.getId() == id;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public int getNotificationValue() {
        return notificationValue;
    }

    public void setNotificationValue(int notificationValue){
        this.notificationValue = notificationValue;
    }
}
