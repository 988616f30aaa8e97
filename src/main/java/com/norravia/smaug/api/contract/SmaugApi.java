/*
 * Wraps a remote REST service in plain Java methods. Each public call builds a new Retrofit proxy
 * for one of three contract interfaces, calls one endpoint and returns a model object. The shared
 * fields platform, version, languageCode and token are read by a request interceptor as each
 * request is sent and added as query parameters, so the setters affect every later request. Most
 * methods catch RetrofitError and store it on the result through setErrorContent instead of
 * throwing, so callers must inspect the returned object for an error. A successful login stores
 * the returned token, and later requests then carry it.
 */
package com.norravia.smaug.api.contract;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norravia.olx.api.smaug.model.Categories;
import com.norravia.smaug.api.model.CategoryFilters;
import com.norravia.smaug.api.model.CategoryOptionalValues;
import com.norravia.smaug.api.model.CategoryOptionals;
import com.norravia.smaug.api.model.Challenge;
import com.norravia.smaug.api.model.Cities;
import com.norravia.smaug.api.model.Countries;
import com.norravia.smaug.api.model.EmptyResponse;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.smaug.api.model.PaginatedCities;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.smaug.api.model.PostedItem;
import com.norravia.smaug.api.model.States;
import com.norravia.smaug.api.model.Status;
import com.norravia.smaug.api.model.UploadedImages;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.smaug.api.model.UserStatus;
import com.norravia.smaug.api.util.CryptoUtils;
import com.norravia.smaug.api.util.StatusDeserializer;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

public class SmaugApi {

	/**
	 * Session token, null until setToken or a successful login sets it; while it is null the
	 * interceptor adds no token parameter.
	 */
	String token;
	String version;
	/**
	 * Fixed at construction; unlike the other request values it has no setter.
	 */
	final String platform;
	String languageCode;
	/**
	 * Base endpoint for the two shorter getRestAdapter overloads; because every contract getter
	 * builds a new adapter, setUrl takes effect on the next public call.
	 */
	private String url;

	/**
	 * Sets the token that is added to every request
	 */
	public void setToken(String token) {
		// The interceptor reads this field when a request is sent, not when the proxy is built, so
		// the new value reaches every later request.
		this.token = token;
	}

	/**
	 * Creates a new instance of SmaugAPI
	 * 
	 * @param url
	 *            a base url for the service
	 * @param version
	 *            an application version to pass into the requests
	 * @param platform
	 *            a platform from which you are requesting the data
	 * @param languageCode
	 *            a code for the language to display the text info in
	 */
	public SmaugApi(String url, String version, String platform,
			String languageCode) {
		super();
		this.url = url;
		this.version = version;
		this.platform = platform;
		this.languageCode = languageCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Uses the stored url, Retrofit's default converter and no extra query parameters.
	 */
	Object getRestAdapter(Class<?> cls) {
		return getRestAdapter(cls, url, null, null);
	}

	/**
	 * Keeps the stored url but lets the caller choose the converter and the extra query
	 * parameters; a null for either leaves the default.
	 */
	Object getRestAdapter(Class<?> cls, Converter converter,
			Map<String, String> params) {
		return getRestAdapter(cls, url, converter, params);
	}

	/**
	 * Builds a whole new RestAdapter on each call with logging turned off and returns a proxy that
	 * implements cls; callers cast the Object result to that interface.
	 */
	Object getRestAdapter(Class<?> cls, String endpoint, Converter converter,
			Map<String, String> params) {
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(endpoint)
				.setRequestInterceptor(getRequestInterceptor(params))
				.setLogLevel(LogLevel.NONE);
		// A null converter leaves the builder's default in place rather than setting null.
		if (converter != null) {
			builder.setConverter(converter);
		}
		return builder.build().create(cls);
	}

	DomainContract getDomainContract() {
		return (DomainContract) getRestAdapter(DomainContract.class);
	}

	/**
	 * Each entry of params becomes an extra query parameter on every request made through this
	 * proxy; searchItems passes its filters this way, and null adds none.
	 */
	ItemContract getItemContract(Map<String, String> params) {
		return (ItemContract) getRestAdapter(ItemContract.class, null, params);
	}

	/**
	 * Registers StatusDeserializer so that Status values in responses are parsed by that class; a
	 * new Gson and a new adapter are built on every call.
	 */
	AuthenticatedContract getAuthenticatedContract() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Status.class, new StatusDeserializer());
		Gson gson = builder.create();
		return (AuthenticatedContract) getRestAdapter(
				AuthenticatedContract.class, new GsonConverter(gson), null);
	}

	/**
	 * Adds platform, version and languageCode to every request, then token, then each extra
	 * parameter. For example, with token "t" and params {"price":"10"} the request gets platform,
	 * version, languageCode, token=t and price=10 as query parameters.
	 */
	RequestInterceptor getRequestInterceptor(
			final Map<String, String> queryParams) {
		return new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade requestFacade) {
				requestFacade.addQueryParam("platform", platform);
				requestFacade.addQueryParam("version", version);
				requestFacade.addQueryParam("languageCode", languageCode);
				// The token parameter is left out entirely when no token is set, instead of being
				// sent empty.
				if (token != null)
					requestFacade.addQueryParam("token", token);
				// queryParams is captured when the interceptor is built, so entries added to the
				// map later still show up on requests made through this proxy.
				if (queryParams != null) {
					for (String param : queryParams.keySet()) {
						requestFacade.addQueryParam(param,
								queryParams.get(param));
					}
				}
			}
		};
	}

	/**
	 * The result is created before the call, so on failure the caller gets a Countries that holds
	 * no list and carries the error.
	 */
	public Countries getCountries() {
		DomainContract contract = getDomainContract();
		Countries countries = new Countries();
		try {
			countries.setCountries(contract.countries());
		} catch (RetrofitError e) {
			countries.setErrorContent(e);
		}
		return countries;
	}

	public Categories getCategories(String category_id) {
		DomainContract contract = getDomainContract();
		Categories categories = new Categories();
		try {
			categories.setCategories(contract.categories(category_id));
		} catch (RetrofitError e) {
			categories.setErrorContent(e);
		}
		return categories;
	}

	public States getStates(String country_id) {
		DomainContract contract = getDomainContract();
		States states = new States();
		try {
			states.setStates(contract.states(country_id));
		} catch (RetrofitError e) {
			states.setErrorContent(e);
		}
		return states;
	}

	public Cities getCities(String state_id) {
		DomainContract contract = getDomainContract();
		Cities cities = new Cities();
		try {
			cities.setCities(contract.cities(state_id));
		} catch (RetrofitError e) {
			cities.setErrorContent(e);
		}
		return cities;
	}

	/**
	 * On success the contract's own object is returned; a new PaginatedCities is made only to
	 * carry an error.
	 */
	public PaginatedCities getCitiesByCountry(String country) {
		DomainContract contract = getDomainContract();
		PaginatedCities cities;
		try {
			cities = contract.citiesByCountry(country);
		} catch (RetrofitError e) {
			cities = new PaginatedCities();
			cities.setErrorContent(e);
		}
		return cities;
	}

	public CategoryFilters getCategoryFilters(String language_id,
			int category_id) {
		DomainContract contract = getDomainContract();
		CategoryFilters filters = new CategoryFilters();
		try {
			filters.setFilters(contract.categoryFilters(language_id,
					category_id));
		} catch (RetrofitError e) {
			filters.setErrorContent(e);
		}
		return filters;
	}

	public CategoryOptionals getCategoryOptionals(String category_id,
			int language_id) {
		DomainContract contract = getDomainContract();
		CategoryOptionals categoryOptionals = new CategoryOptionals();
		try {
			categoryOptionals.setOptionals(contract.categoryOptionals(
					category_id, language_id));
		} catch (RetrofitError e) {
			// On failure a new CategoryOptionals replaces the one built above, so the result
			// carries only the error content.
			categoryOptionals = new CategoryOptionals();
			categoryOptionals.setErrorContent(e);
		}
		return categoryOptionals;
	}

	public CategoryOptionalValues getCategoryOptionalValues(String language_id,
			int category_id, String parentOptionalName, int parentOptionalId) {
		DomainContract contract = getDomainContract();
		CategoryOptionalValues categoryOptionalValues = new CategoryOptionalValues();
		try {
			categoryOptionalValues.setValues(contract
					.categoryOptionalValues(language_id, category_id,
							parentOptionalName, parentOptionalId));
		} catch (RetrofitError e) {
			categoryOptionalValues = new CategoryOptionalValues();
			categoryOptionalValues.setErrorContent(e);
		}
		return categoryOptionalValues;
	}

	public Location getLocationGPS(double latitude, double longitude) {
		DomainContract contract = getDomainContract();
		Location location;
		try {
			location = contract.locationGPS(latitude, longitude);
		} catch (RetrofitError e) {
			location = new Location();
			location.setErrorContent(e);
		}
		return location;
	}

	/**
	 * Filters do not go through the contract method; they travel as extra query parameters through
	 * the interceptor of the proxy built for this call.
	 */
	public PaginatedItems searchItems(String category, String location,
			String query, int offset, int limit, Map<String, String> filters) {
		ItemContract contract = getItemContract(filters);
		PaginatedItems itemsList;
		try {
			itemsList = contract.searchItems(category, location, query, offset,
					limit);
		} catch (RetrofitError e) {
			itemsList = new PaginatedItems();
			itemsList.setErrorContent(e);
		}
		return itemsList;
	}

	public Item getItem(long itemId) {
		ItemContract contract = getItemContract(null);
		Item item;
		try {
			item = contract.getItem(itemId);
		} catch (RetrofitError e) {
			item = new Item();
			item.setErrorContent(e);
		}
		return item;
	}

	/**
	 * The file is sent whole as a TypedFile together with a MIME type guessed from its name.
	 */
	public UploadedImages addImage(File file) {
		ItemContract contract = getItemContract(null);
		UploadedImages images = new UploadedImages();

		// The guess uses only the file name's extension, so "photo.png" gives "image/png"; a name
		// the JDK cannot map gives null.
		String mimeType = URLConnection.guessContentTypeFromName(file.getName());
		if (mimeType == null) {
			// Fallback for unknown extensions, so the upload is never built with a null content
			// type.
			mimeType = "application/octet-stream";
		}
		TypedFile imageToUpload = new TypedFile(mimeType, file);
		try {
			images.setImages(contract.addImage(imageToUpload));
		} catch (RetrofitError e) {
			images.setErrorContent(e);
		}
		return images;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Challenge getChallenge(String username) {
		AuthenticatedContract contract = getAuthenticatedContract();
		Challenge challenge;
		try {
			challenge = contract.challenge(username);
		} catch (RetrofitError e) {
			challenge = new Challenge();
			challenge.setErrorContent(e);
		}
		return challenge;
	}

	/**
	 * Takes the challenge string from an earlier getChallenge call; the plain password is never
	 * passed to the contract.
	 */
	public User login(String username, String challenge, String password) {
		AuthenticatedContract contract = getAuthenticatedContract();
		// The password is hashed together with the challenge before it is sent
		String pwdHash = CryptoUtils.toSHAHash(CryptoUtils.toMD5Hash(password)
				.concat(challenge));
		User user;
		try {
			user = contract.login(username, pwdHash);
			// Saves the token so that the interceptor attaches it to every later request; when
			// login throws, this line is skipped and any earlier token stays in place.
			token = user.getToken();
		} catch (RetrofitError e) {
			user = new User();
			user.setErrorContent(e);
		}
		return user;
	}

	public PaginatedItems getFavorites(String username) {
		// Delegates with null offset and limit.
		return getFavorites(username, null, null);
	}

	public PaginatedItems getFavorites(String username, Integer offset,
			Integer limit) {
		AuthenticatedContract contract = getAuthenticatedContract();
		PaginatedItems listItems;
		try {
			listItems = contract.favorites(username, offset, limit);
		} catch (RetrofitError e) {
			listItems = new PaginatedItems();
			listItems.setErrorContent(e);
		}
		return listItems;
	}

	public PaginatedItems getItems(String username) {
		return getItems(username, null, null);
	}

	public PaginatedItems getItems(String username, Integer offset, Integer limit) {
		AuthenticatedContract contract = getAuthenticatedContract();
		PaginatedItems listItems;
		try {
			listItems = contract.items(username, offset, limit);
		} catch (RetrofitError e) {
			listItems = new PaginatedItems();
			listItems.setErrorContent(e);
		}
		return listItems;
	}

	/**
	 * On success the object returned by the contract replaces the pre-built one; on failure the
	 * pre-built empty ItemsFields carries the error.
	 */
	public ItemsFields getItemFields(String category_id,
			String category_type_id, int language_id) {
		ItemContract contract = getItemContract(null);
		ItemsFields itemFields = new ItemsFields();
		try {
			itemFields = contract.itemsFields(category_id, category_type_id,
					language_id);
		} catch (RetrofitError e) {
			itemFields.setErrorContent(e);
		}
		return itemFields;
	}

	/**
	 * The token argument is passed to the contract as given, apart from the stored token field
	 * that the interceptor may add as well.
	 */
	public PaginatedMessages getMessages(String token) {
		return getMessages(token, null, null);
	}

	public PaginatedMessages getMessages(String token, Integer offset, Integer limit) {
		AuthenticatedContract contract = getAuthenticatedContract();
		PaginatedMessages messages;
		try {
			messages = contract.messages(token, offset, limit);
		} catch (RetrofitError e) {
			messages = new PaginatedMessages();
			messages.setErrorContent(e);
		}
		return messages;
	}

	public UserStatus getUserStatus(String token) {
		AuthenticatedContract contract = getAuthenticatedContract();
		UserStatus userStatus;
		try {
			userStatus = contract.userStatus(token);
		} catch (RetrofitError e) {
			userStatus = new UserStatus();
			userStatus.setErrorContent(e);
		}
		return userStatus;
	}

	/**
	 * Unlike most methods here, RetrofitError is not caught, so a failed request reaches the
	 * caller as an exception and no error-carrying object is returned.
	 */
	public Response markMessageAsRead(String token, String id) {
		AuthenticatedContract contract = getAuthenticatedContract();
		return contract.markRead(token, id, 0);
	}

	/**
	 * Like markMessageAsRead, this returns the raw Response and lets RetrofitError propagate to
	 * the caller.
	 */
	public Response deleteMessage(String token, String id) {
		AuthenticatedContract contract = getAuthenticatedContract();
		return contract.deleteMessage(token, id, 0);
	}

	public Message getMessage(String token, String id) {
		AuthenticatedContract contract = getAuthenticatedContract();
		Message message;
		try {
			message = contract.message(token, id);
		} catch (RetrofitError e) {
			message = new Message();
			message.setErrorContent(e);
		}
		return message;
	}

	/**
	 * Any response body is discarded; the EmptyResponse only signals whether the call failed.
	 */
	public EmptyResponse addFavorite(String token, long ad_id) {
		AuthenticatedContract contract = getAuthenticatedContract();
		EmptyResponse response = new EmptyResponse();
		try {
			contract.addFavorite(token, ad_id, 0);
		} catch (RetrofitError e) {
			response.setErrorContent(e);
		}
		return response;
	}

	/**
	 * Same pattern as addFavorite: an EmptyResponse that carries error content only when the
	 * request failed.
	 */
	public EmptyResponse retrievePassword(String token, String email) {
		AuthenticatedContract contract = getAuthenticatedContract();
		EmptyResponse response = new EmptyResponse();
		try {
			contract.forgotPassword(token, email);
		} catch (RetrofitError e) {
			response.setErrorContent(e);
		}
		return response;
	}

	/**
	 * Removes a favorite by ad id; the outcome is reported in the same way as addFavorite.
	 */
	public EmptyResponse deleteFavorite(String token, long ad_id) {
		AuthenticatedContract contract = getAuthenticatedContract();
		EmptyResponse response = new EmptyResponse();
		try {
			contract.deleteFavorite(token, ad_id, 0);
		} catch (RetrofitError e) {
			response.setErrorContent(e);
		}
		return response;
	}

	/*
	 * Publishes a single item; the already uploaded images are passed along
	 * with it
	 */
	public PostedItem addItem(Item itemToPublish, UploadedImages uploadedImages) {
		// Needs the item's location, user and category to be set; a null among them throws
		// NullPointerException before any request is made, and that exception is not caught here.
		AuthenticatedContract contract = getAuthenticatedContract();
		PostedItem postedItem;
		try {
			// Sends the location name, title, description, user email, category id and parent
			// category id, with the images passed as the string form of uploadedImages.
			postedItem = contract.addItem(itemToPublish.getLocation().getName(),
					itemToPublish.getTitle(), itemToPublish.getDescription(),
					itemToPublish.getUser().getEmail(),
					itemToPublish.getCategory().getId(),
					itemToPublish.getCategory().getParentId(),
					uploadedImages.toString());
		} catch (RetrofitError e) {
			postedItem = new PostedItem();
			postedItem.setErrorContent(e);
		}
		return postedItem;
	}

	public ArrayList<String> getLanguages(String country_id) {
		// Only English is offered, whatever the country
		ArrayList<String> languageList = new ArrayList<String>();
		languageList.add("English");
		return languageList;
	}

	/**
	 * The contract takes message_text before name, phone and sender_email, an order that differs
	 * from this method's parameters; keep that mapping when editing either signature.
	 */
	public MessageResponse replyToAd(long ad_id, String name,
			String sender_email, String phone, String message_text) {
		ItemContract contract = getItemContract(null);
		MessageResponse responseObject;
		try {
			responseObject = contract.reply(ad_id, message_text, name, phone, sender_email);
		} catch (RetrofitError e) {
			responseObject = new MessageResponse();
			responseObject.setErrorContent(e);
		}
		return responseObject;
	}
}
