/*
 * Serializable category node with names, a slug, a counter, icons, images, child categories and a
 * parent. The parent is given either as a raw parentId/parentName pair or as a parent Category
 * object. getParentId prefers the parent object's id, and withParentCategory builds that object
 * from the raw pair.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	private String name;
	private String trName;
	private String slug;
	private int id;
	private int counter;
	private Integer parentId;
	private String parentName;
	private List<Category> children;
	private Icons icons;
	private Category parentCategory;
	private CategoryImages categoryImages;

	public CategoryImages getCategoryImages() {
		return categoryImages;
	}

	public void setCategoryImages(CategoryImages categoryImages) {
		this.categoryImages = categoryImages;
	}

	/**
	 * Checks only the raw parentId field and ignores parentCategory; a null id and a zero id both
	 * count as no parent.
	 */
	public boolean hasParentCategoryId() {
		return parentId != null && parentId != 0;
	}



	public Category getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(Category parentCategory) {
		this.parentCategory = parentCategory;
	}

	public Category(){

	}

	public Category(int id, String name, String trName) {
		this();
		this.id = id;
		this.name = name;
		this.trName = trName;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(String trName) {
		this.trName = trName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Once a parent object is set, its id wins, so values passed to setParentId are not seen here
	 * until parentCategory is null again.
	 */
	public Integer getParentId() {
		if(parentCategory!=null)
			return parentCategory.getId();
		else
			return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public List<Category> getChildren() {
		return children;
	}

	public void setChildren(List<Category> children) {
		this.children = children;
	}

	public Icons getIcons() {
		return icons;
	}

	public void setIcons(Icons icons) {
		this.icons = icons;
	}

	public String getParentName() {
		return parentName;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns null and changes nothing when the parent id or name is missing. Otherwise it copies
	 * name into trName and builds a parent whose name and trName are both parentName. For parentId
	 * 5 and parentName Cars, the new parent is Category(5, Cars, Cars), and getParentId still
	 * returns 5.
	 */
	public Category withParentCategory(){
		if(getParentId() == null || getParentName() == null) return null;
		setTrName(getName());
		setParentCategory(new Category(getParentId(), getParentName(), getParentName()));
		return this;
	}

	public String getSlug() {
		return this.slug;
	}

    public void setSlug(String slug) {
		this.slug = slug;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
