/*
 * Holds a seller's profile: display strings, an enabled flag, and lists of URLs and locations.
 * Entries in those lists are picked out by type strings: "CENTRAL" and "BRANCH" for locations,
 * "WEB_SITE" for URLs. The web-site helpers share the urls list, and setWebPage clears the old
 * entry before it adds a new one.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionalProfile implements Serializable{
	
	private String logo;
	private String coverImage;
	private String colorPicker;
	private String professionalName;
	private String professionalDescription;
	private String shopName;
	private List<ProfessionalUrl> urls;
	private List<ProfessionalLocation> locations;
	private boolean enabled;

	/**
	 * Both lists start empty, so the lookups below can loop at once; setUrls or setLocations can
	 * later replace them.
	 */
	public ProfessionalProfile(){
		urls = new ArrayList<>();
		locations = new ArrayList<>();
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getColorPicker() {
		return colorPicker;
	}

	public void setColorPicker(String colorPicker) {
		this.colorPicker = colorPicker;
	}

	public String getProfessionalName() {
		return professionalName;
	}

	public void setProfessionalName(String professionalName) {
		this.professionalName = professionalName;
	}

	public String getProfessionalDescription() {
		return professionalDescription;
	}

	public void setProfessionalDescription(String professionalDescription) {
		this.professionalDescription = professionalDescription;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<ProfessionalUrl> getUrls() {
		return urls;
	}

	public void setUrls(List<ProfessionalUrl> urls) {
		this.urls = urls;
	}

	public List<ProfessionalLocation> getLocations() {
		return locations;
	}

	public void setLocations(List<ProfessionalLocation> locations) {
		this.locations = locations;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the first location typed "CENTRAL", or null if none is; any later CENTRAL entries
	 * are ignored.
	 */
	public ProfessionalLocation getCentralLocation(){
		ProfessionalLocation locCentral = null;
		for(ProfessionalLocation loc : locations){
			if("CENTRAL".equals(loc.getLocationType())) {
				locCentral = loc;
				break;
			}
		}
		return locCentral;
	}

	/**
	 * Builds a new list, so changing it leaves locations as it was. It keeps list order and is
	 * empty when no location is typed "BRANCH".
	 */
	public List<ProfessionalLocation> getBranches(){
		List<ProfessionalLocation> locBranches = new ArrayList<>();
		for(ProfessionalLocation loc : locations){
			if("BRANCH".equals(loc.getLocationType())) {
				locBranches.add(loc);
			}
		}
		return locBranches;
	}
	
	/**
	 * The old entry is removed before the add, so one earlier "WEB_SITE" entry is replaced rather
	 * than doubled. The new URL always goes to the end of the list.
	 */
	public void setWebPage(String webUrl){
		ProfessionalUrl url = new ProfessionalUrl();
		url.setUrl(webUrl);
		url.setUrlType("WEB_SITE");
		removeWebSite();
		this.urls.add(url);
		
	}
	
	public ProfessionalUrl getUrlWebPage(){
		ProfessionalUrl professionalUrl = null;
		for(ProfessionalUrl url : urls){
			if("WEB_SITE".equals(url.getUrlType())){
				professionalUrl = url;
				break;
			}
		}
		return professionalUrl;
	}
	
	/**
	 * Removes only the first "WEB_SITE" entry, the one getUrlWebPage finds. It does nothing when
	 * there is none.
	 */
	private void removeWebSite(){
		ProfessionalUrl urlToRemove = getUrlWebPage();
		if(urlToRemove!=null){
			this.urls.remove(urlToRemove);
		}
		
	}
	
}
