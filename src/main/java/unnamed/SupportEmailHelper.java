/*
 * Builds support contacts and a support email for the app. A static table, filled once in the
 * static initializer, maps AdTargeting values to contact strings that getContactInfo looks up.
 * contactSupport sets the shared static subject and itemId, then sendSupportEmail builds the body
 * and starts an email intent. The body draws on the session's location, OS release, app version
 * and username, and the address is picked by the location's country id. openHelpCenter instead
 * starts a help-center intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.norravia.olx.R;
import com.norravia.olx.model.ResolvedLocation;

import java.util.HashMap;
import java.util.Map;

public class SupportEmailHelper {

    /**
     * Static fields shared between contactSupport and the builders; they hold the values of the
     * latest call.
     */
    private static String subject;
    private static long itemId;
    /**
     * Maps each AdTargeting value to a table from a string key to a contact phone or blocked-user
     * email. Only values added by initCountries have a table, and some tables stay empty.
     */
    private static Map<AdTargeting, Map<String,String>> contactsByCountry = new HashMap<AdTargeting, Map<String,String>>();

    static {
        SupportEmailHelper.initCountries();
        SupportEmailHelper.putContactPhones();
        SupportEmailHelper.putContactEmails();
    }

    private static void initCountries()
    {
        SupportEmailHelper.contactsByCountry.put(AdTargeting.AR, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.BO, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.VE, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.UY, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.PY, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.EC, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.SV, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.CR, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.CO, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.PE, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.GT, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.PA, new HashMap<String, String>());
        SupportEmailHelper.contactsByCountry.put(AdTargeting.NI, new HashMap<String, String>());
    }

    private static void putContactPhones()
    {
        SupportEmailHelper.contactsByCountry.get(AdTargeting.AR).put("bundle_packages_contact_phone", "0800-555-0100");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.CO).put("bundle_packages_contact_phone", "01-800-5550101");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.PE).put("bundle_packages_contact_phone", "0800-55501");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.EC).put("bundle_packages_contact_phone", "1800-555010");
    }

    private static void putContactEmails()
    {
        SupportEmailHelper.contactsByCountry.get(AdTargeting.AR).put("bundle_blocked_user_contact_email", "unblock.ar@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.PE).put("bundle_blocked_user_contact_email", "unblock.pe@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.CO).put("bundle_blocked_user_contact_email", "unblock.co@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.EC).put("bundle_blocked_user_contact_email", "unblock.ec@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.PA).put("bundle_blocked_user_contact_email", "unblock.pa@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.SV).put("bundle_blocked_user_contact_email", "unblock.sv@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.GT).put("bundle_blocked_user_contact_email", "unblock.gt@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.UY).put("bundle_blocked_user_contact_email", "unblock.ur@marketplace.example");
        SupportEmailHelper.contactsByCountry.get(AdTargeting.CR).put("bundle_blocked_user_contact_email", "unblock.cr@marketplace.example");
    }


    /**
     * Returns null for a country with no table or a key not set for it. BO has a table but no
     * keys, so any lookup for BO gives null, while AR with the phone key returns its phone.
     */
    public static String getContactInfo(AdTargeting country, String key)
    {
        if(!contactsByCountry.containsKey(country))
            return null;
        else if(!contactsByCountry.get(country).containsKey(key))
            return null;
        else
            return contactsByCountry.get(country).get(key);
    }

    /**
     * itemId is reset to 0, so buildBody uses the no-item template and the no-item placeholder
     * text.
     */
    public static void contactSupport(Activity context){
    	subject = buildSubject();
        itemId = 0;
    	sendSupportEmail(context);
    }

    /**
     * @deprecated helpId is ignored.
     * */
    @Deprecated
    public static void openHelpCenter(Activity context, long helpId){
    	context.startActivity(NavigationIntents.createRejectedReasonsHelpIntent());
    }

    /**
     * The message/rfc822 type limits the chooser to apps that handle email. Any exception from
     * starting the activity, such as none being available, becomes a toast instead of propagating.
     */
    private static void sendSupportEmail(Activity context){
    	String body = buildBody();
		String address = getSupportAddress();

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);

		try {
			context.startActivityForResult(email, 0);
		} catch (Exception e) {
			DialogHelper.showToastRes(R.string.no_email_app_was_found);
		}
    }

    private static String buildSubject(){
    	String subject;
		// String.format with no arguments returns the resource text unchanged, apart from format
		// escapes such as %%.
		subject = String.format(DisplayUtils.getString(R.string.contact_support_subject_noitem));
		return subject;
    }

    /**
     * Fills six placeholders in order: item id text, country, city, OS release, app version and
     * username. Each missing piece falls back to a resource string: no country or city in the
     * location, an empty version name, or no signed-in user.
     */
    private static String buildBody(){
    	String body;
    	ResolvedLocation userLocation = UserSession.getLocation();
    	String customItemId = itemId != 0 ? String.valueOf(itemId) : DisplayUtils.getString(R.string.contact_support_no_related_to_item);
    	String country = userLocation.getCountry() != null ? userLocation.getCountry().getName() : DisplayUtils.getString(R.string.contact_support_no_country);
    	String city = userLocation.getCity() != null ? userLocation.getCity().getName() : DisplayUtils.getString(R.string.contact_support_no_city);
    	String phoneOs = Build.VERSION.RELEASE;
    	String appVersion = DeviceInfo.getVersionName();
    	if (appVersion.equalsIgnoreCase("")) {
    		appVersion = DisplayUtils.getString(R.string.contact_support_appversion_not_resolved);
		}
    	String user = UserSession.getUser() != null ? UserSession.getUser().getUsername() : DisplayUtils.getString(R.string.contact_support_no_user);
		// Both branches pass the same six arguments; itemId only picks which template resource
		// formats them.
		if(itemId == 0) {
			body = String.format(DisplayUtils.getString(R.string.contact_support_body_noitem), customItemId,country, city, phoneOs, appVersion, user);
		} else {
			body = String.format(DisplayUtils.getString(R.string.contact_support_body), customItemId,country, city, phoneOs, appVersion, user);
		}
    	return body;
    }

	/**
	 * Maps the numeric id of the session location's country to a per-country support address. Ids
	 * not listed, and a missing location or country, fall back to the default address, so the
	 * result is never null.
	 */
	private static String getSupportAddress(){
    	String address;

        if (UserSession.getLocation() != null && UserSession.getLocation().getCountry() != null) {
			switch (UserSession.getLocation().getCountry().getId()) {
			case 2:
				address = "soporte-ar@marketplace.example";
				break;
			case 18:
				address = "support-bd@marketplace.example";
				break;
			case 30:
				address = "suporte-br@marketplace.example";
				break;
			case 51:
				address = "soporte-cr@marketplace.example";
				break;
			case 47:
				address = "soporte-co@marketplace.example";
				break;
			case 62:
				address = "soporte-ec@marketplace.example";
				break;
			case 64:
				address = "soporte-sv@marketplace.example";
				break;
			case 89:
				address = "soporte-gt@marketplace.example";
				break;
			case 95:
				address = "soporte-hn@marketplace.example";
				break;
			case 99:
				address = "support-in@marketplace.example";
				break;
			case 156:
				address = "support-ng@marketplace.example";
				break;
			case 110:
				address = "support-ke@marketplace.example";
				break;
			case 162:
				address = "support-pk@marketplace.example";
				break;
			case 164:
				address = "soporte-pa@marketplace.example";
				break;
			case 154:
				address = "soporte-ni@marketplace.example";
				break;
			case 167:
				address = "soporte-pe@marketplace.example";
				break;
			case 185:
				address = "support-sn@marketplace.example";
				break;
			case 193:
				address = "support-za@marketplace.example";
				break;
			case 208:
				address = "support-tz@marketplace.example";
				break;
			case 225:
				address = "soporte-uy@marketplace.example";
				break;
			case 219:
				address = "support-ug@marketplace.example";
				break;
			case 229:
				address = "soporte-ve@marketplace.example";
				break;
			case 82:
				address = "support-gh@marketplace.example";
				break;
			case 37:
				address = "support-cm@marketplace.example";
				break;
			default:
				address = "support@marketplace.example";
				break;
			}
		} else {
			address = "support@marketplace.example";
		}

		return address;
    }
}
