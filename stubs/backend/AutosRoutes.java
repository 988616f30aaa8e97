/*
 * STAND-IN for the later generation's autos services (under /panamera/): the valuation's car
 * attributes (fields and values of seed.json's "valuation", a model narrowed to its make), the car's price
 * (computed from its model's price new and its age), the cities with inspections, the inspection centres of
 * the city nearest a point, the inspection slots of a centre (the next days' free hours; a past or taken
 * slot is refused) and the bookings made, rescheduled and cancelled on them, each booking's lead and its
 * stages (booked, inspected, auctioned) with the seller's expected price, the seller's leads made and updated before any
 * booking (phone, callback, prices shown, car), and the lead
 * forms (the forms of seed.json's "leadForms"; one-time codes are kept for the test to read, no SMS is
 * sent; the leads posted are recorded); the self-inspection's settings and steps, the inspection drafts opened by a car's
 * registration number (its car found in seed.json's "selfInspection" registrations; a car from its "auctionFromYear" on
 * may go to auction), their pictures (kept with the other images), the reading of a registration certificate's picture
 * (its "attribute: value" text lines stand in for what is read off the card), and the inspections submitted (each
 * becomes a seller's lead with its car).
 * Not the real service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;

import static backend.StubServer.obj;

public final class AutosRoutes {

    private final Store s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final List<JsonObject> bookings = new ArrayList<>();
    private final Map<String, JsonObject> inspections = new HashMap<>();
    private final Map<String, JsonObject> sellerLeads = new HashMap<>();
    private static final String[] HOURS = {"10:00", "13:00", "16:00"};
    private static final int DAYS = 5;

    AutosRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        String p = "/panamera";
        server.on("GET " + p + "/optimus/forms/{name}", r -> form(r.var("name")));
        server.on("POST " + p + "/optimus/otp", r -> {
            codes.put(r.field("value"), String.format("%04d", random.nextInt(10000)));
            return obj("sent", true);
        });
        server.on("POST " + p + "/optimus/otp/verify", r -> {
            String value = r.field("value");
            if (value == null || !String.valueOf(r.field("code")).equals(codes.get(value))) {
                throw fail(400, "The code is wrong");
            }
            codes.remove(value);
            verified.add(value);
            return obj("verified", true);
        });
        server.on("POST " + p + "/optimus/leads", this::lead);
        server.on("POST " + p + "/polaris/images", r -> {
            Object[] part = r.part("image");
            if (part == null || ((byte[]) part[0]).length == 0) {
                throw fail(400, "No picture");
            }
            long id = s.nextImage++;
            s.images.put(id, (byte[]) part[0]);
            s.imageTypes.put(id, (String) part[1]);
            JsonObject inspection = inspections.get(r.q("draftId"));
            if (inspection != null) {
                inspection.getAsJsonObject("images").addProperty(r.q("id"), s.imageUrl(id));
            }
            return obj("id", String.valueOf(id), "url", s.imageUrl(id));
        });
        server.on("GET " + p + "/polaris/config", r -> s.seed.getAsJsonObject("selfInspection").get("config"));
        server.on("GET " + p + "/polaris/groups", r -> s.seed.getAsJsonObject("selfInspection").get("groups"));
        server.on("POST " + p + "/polaris/rc/number", this::registration);
        server.on("POST " + p + "/polaris/rc/analysis", this::readCertificate);
        server.on("POST " + p + "/polaris/eligibility", r -> obj("action", car(r.field("draftId")).get("year").getAsInt()
                >= s.seed.getAsJsonObject("selfInspection").get("auctionFromYear").getAsInt() ? "CLA" : "USI"));
        server.on("POST " + p + "/polaris/inspections", this::submitInspection);
        server.on("GET " + p + "/autos/valuation/fields/{key}/next", r -> {
            JsonArray fields = valuation().getAsJsonArray("fields");
            int at = fields.asList().indexOf(field(r.var("key")));
            return at + 1 < fields.size() ? fields.get(at + 1) : new Reply(204, null, null);
        });
        server.on("GET " + p + "/autos/valuation/fields/{key}", r -> field(r.var("key")));
        server.on("GET " + p + "/autos/valuation/values/{key}", this::values);
        server.on("POST " + p + "/autos/valuation/price", this::price);
        server.on("GET " + p + "/autos/auction/quote", r -> obj("quoteScreen", valuation().get("auctionQuote")));
        server.on("GET " + p + "/autos/booking/cities", r -> valuation().getAsJsonArray("cities"));
        server.on("GET " + p + "/autos/booking/centres", this::centres);
        server.on("GET " + p + "/autos/booking/slots", this::slots);
        server.on("POST " + p + "/autos/booking/bookings", r -> {
            JsonObject body = r.json();
            String id = String.valueOf(bookings.size() + 1);
            JsonObject booking = obj("bookingId", id, "leadId", "L" + id, "status", "BOOKED",
                    "inspectionType", body.get("inspectionType"), "userId", body.get("userId"), "car", body.get("car"),
                    "centre", centre(body.get("centreId").getAsString()));
            take(booking, body);
            bookings.add(booking);
            return booking;
        });
        server.on("GET " + p + "/autos/booking/bookings/{id}", r -> booking(r.var("id")));
        server.on("POST " + p + "/autos/leads", r -> {
            JsonObject body = r.json();
            String id = body.has("leadId") ? body.get("leadId").getAsString() : "";
            JsonObject lead = sellerLeads.get(id);
            if (lead == null) {
                id = "A" + (sellerLeads.size() + 1);
                lead = obj("leadId", id, "status", "NEW");
                sellerLeads.put(id, lead);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("leadId") && !e.getValue().isJsonNull()) {
                    lead.add(e.getKey(), e.getValue());
                }
            }
            return obj("leadId", id);
        });
        server.on("GET " + p + "/autos/leads/tracker", r -> tracker(lead(r.q("leadId"), r.q("bookingId"))));
        server.on("POST " + p + "/autos/leads/expectation", r -> {
            JsonObject body = r.json();
            JsonObject booking = lead(body.has("leadId") ? body.get("leadId").getAsString() : null, null);
            try {
                if (Long.parseLong(body.get("expectedPrice").getAsString()) <= 0) {
                    throw new NumberFormatException();
                }
            } catch (RuntimeException e) {
                throw fail(400, "Enter a price");
            }
            booking.add("expectedPrice", body.get("expectedPrice"));
            return obj("success", true);
        });
        server.on("POST " + p + "/autos/booking/bookings/{id}/reschedule", r -> {
            JsonObject booking = booking(r.var("id"));
            take(booking, r.json());
            booking.addProperty("status", "RESCHEDULED");
            return booking;
        });
        server.on("POST " + p + "/autos/booking/bookings/{id}/cancel", r -> {
            JsonObject booking = booking(r.var("id"));
            booking.addProperty("status", "CANCELLED");
            return booking;
        });
    }

    /** The car registered under the number, in the draft given or a new one; a number with no car is refused. */
    private Object registration(Req r) {
        String number = String.valueOf(r.field("registrationNumber"));
        JsonElement car = s.seed.getAsJsonObject("selfInspection").getAsJsonObject("registrations").get(number);
        if (car == null) {
            throw new Fail(Reply.json(404, obj("error", "No car is registered under " + number)));
        }
        String draftId = r.field("draftId");
        if (!inspections.containsKey(draftId)) {
            draftId = "SI" + (inspections.size() + 1);
            inspections.put(draftId, obj("images", new JsonObject()));
        }
        inspections.get(draftId).addProperty("registrationNumber", number);
        return obj("draftId", draftId, "noOfDetailsFetched", car.getAsJsonObject().size(), "data", car);
    }

    /** A self-inspection submitted: its answers are kept and its car becomes a seller's lead, to be booked. */
    private Object submitInspection(Req r) {
        JsonObject body = r.json();
        JsonObject car = car(body.get("draftId").getAsString());
        JsonObject inspection = inspections.get(body.get("draftId").getAsString());
        for (String key : new String[] {"attributes", "price", "location"}) {
            inspection.add(key, body.get(key));
        }
        String leadId = "A" + (sellerLeads.size() + 1);
        sellerLeads.put(leadId, obj("leadId", leadId, "status", "NEW", "car", car));
        inspection.addProperty("leadId", leadId);
        JsonObject config = s.seed.getAsJsonObject("selfInspection");
        return obj("leadId", leadId, "configId", config.get("configId"), "categoryId", config.get("categoryId"));
    }

    /** The car of a self-inspection's draft, found by its registration number. */
    private JsonObject car(String draftId) {
        JsonObject inspection = inspections.get(draftId);
        if (inspection == null) {
            throw fail(404, "No such inspection");
        }
        return s.seed.getAsJsonObject("selfInspection").getAsJsonObject("registrations")
                .getAsJsonObject(inspection.get("registrationNumber").getAsString());
    }

    /** A self-inspection's draft as the stand-in holds it (its registration number and pictures), or null. */
    public JsonObject inspection(String draftId) {
        return inspections.get(draftId);
    }

    /** The details on an uploaded registration certificate: its "attribute: value" lines. */
    private Object readCertificate(Req r) {
        String url = r.field("url");
        byte[] image = url == null ? null : s.images.get(Long.valueOf(url.substring(url.lastIndexOf('/') + 1)));
        if (image == null) {
            throw fail(404, "No such picture");
        }
        JsonObject data = new JsonObject();
        for (String line : new String(image, StandardCharsets.UTF_8).split("\n")) {
            Matcher m = Pattern.compile("([a-z_]+): ([\\w ]+)").matcher(line.trim());
            if (m.matches()) {
                data.addProperty(m.group(1), m.group(2));
            }
        }
        return obj("noOfDetailsFetched", data.size(), "data", data);
    }

    private JsonObject valuation() {
        return s.seed.getAsJsonObject("valuation");
    }

    /** The centres of the city nearest the point asked for, by each inspection type the city has (a type may have none yet). */
    private Object centres(Req r) {
        double lat = Double.parseDouble(r.q("lat"));
        double lon = Double.parseDouble(r.q("lon"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : valuation().getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lon").getAsDouble() - lon, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        JsonObject byType = new JsonObject();
        if (nearest != null && nearest.has("inspectionType")) {
            for (JsonElement type : nearest.getAsJsonArray("inspectionType")) {
                byType.add(type.getAsString(), new JsonArray());
            }
        }
        for (JsonElement c : valuation().getAsJsonArray("centres")) {
            JsonObject centre = c.getAsJsonObject();
            if (nearest != null && centre.get("city").equals(nearest.get("id"))) {
                String type = centre.get("type").getAsString();
                if (!byType.has(type)) {
                    byType.add(type, new JsonArray());
                }
                byType.getAsJsonArray(type).add(centre);
            }
        }
        return byType;
    }

    /** The centre's next days, from today, each with its hours still free (a day fully taken has none). */
    private Object slots(Req r) {
        JsonObject centre = centre(r.q("centreId"));
        JsonArray days = new JsonArray();
        for (int d = 0; d < DAYS; d++) {
            String date = LocalDate.now().plusDays(d).toString();
            JsonArray free = new JsonArray();
            for (String hour : HOURS) {
                if (isFree(centre.get("id").getAsString(), date, hour, null)) {
                    free.add(obj("key", hour, "label", hour));
                }
            }
            days.add(obj("date", date, "timeSlots", free));
        }
        return obj("slots", days);
    }

    /** Puts the booking on the slot asked for, or refuses a slot that is past, unknown or held by another booking. */
    private void take(JsonObject booking, JsonObject slot) {
        String date = slot.has("date") ? slot.get("date").getAsString() : "";
        String time = slot.has("time") ? slot.get("time").getAsString() : "";
        String centreId = booking.getAsJsonObject("centre").get("id").getAsString();
        if (!isFree(centreId, date, time, booking.has("bookingId") ? booking.get("bookingId").getAsString() : null)) {
            throw fail(409, "This slot is not available any more");
        }
        booking.addProperty("date", date);
        booking.addProperty("time", time);
    }

    private boolean isFree(String centreId, String date, String hour, String exceptBooking) {
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(date + "T" + hour);
        } catch (RuntimeException e) {
            return false;
        }
        if (at.isBefore(LocalDateTime.now()) || at.isAfter(LocalDate.now().plusDays(DAYS).atStartOfDay())
                || !java.util.Arrays.asList(HOURS).contains(hour)) {
            return false;
        }
        for (JsonObject b : bookings) {
            if (!"CANCELLED".equals(b.get("status").getAsString()) && !b.get("bookingId").getAsString().equals(exceptBooking)
                    && b.getAsJsonObject("centre").get("id").getAsString().equals(centreId)
                    && date.equals(b.get("date").getAsString()) && hour.equals(b.get("time").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject centre(String id) {
        for (JsonElement c : valuation().getAsJsonArray("centres")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw fail(404, "No centre " + id);
    }

    private JsonObject booking(String id) {
        for (JsonObject b : bookings) {
            if (b.get("bookingId").getAsString().equals(id)) {
                return b;
            }
        }
        throw fail(404, "No booking " + id);
    }

    /** The booking of a lead, by the lead's id or the booking's. */
    private JsonObject lead(String leadId, String bookingId) {
        for (JsonObject b : bookings) {
            if (b.get("leadId").getAsString().equals(leadId) || b.get("bookingId").getAsString().equals(bookingId)) {
                return b;
            }
        }
        if (leadId != null && sellerLeads.containsKey(leadId)) {
            return sellerLeads.get(leadId);
        }
        throw fail(404, "No lead " + leadId);
    }

    /** A lead's stages: its booking (where and when, or cancelled), the inspection and the auction; none done yet. */
    private JsonObject tracker(JsonObject booking) {
        boolean cancelled = "CANCELLED".equals(booking.get("status").getAsString());
        String when = !booking.has("centre") ? "Not booked yet" : booking.getAsJsonObject("centre").get("name").getAsString() + ", "
                + booking.get("date").getAsString() + " " + booking.get("time").getAsString();
        JsonArray stages = new JsonArray();
        stages.add(obj("key", "appointment", "title", "Inspection booked", "description", cancelled ? "Cancelled" : when, "completed", false));
        stages.add(obj("key", "inspection", "title", "Car inspected", "completed", false));
        stages.add(obj("key", "auction", "title", "Auction", "completed", false));
        JsonObject car = booking.has("car") ? booking.getAsJsonObject("car") : new JsonObject();
        return obj("stages", stages, "carData", obj("carId", booking.get("leadId"), "make", car.get("make"), "model", car.get("model"), "year", car.get("year")));
    }

    /** The bookings as the stand-in holds them now (centre, date, time, status, userId ...). */
    public List<JsonObject> bookings() {
        synchronized (s) {
            return new ArrayList<>(bookings);
        }
    }

    /** A seller's lead as the stand-in holds it now (phone, callback number, prices, car ...), or null. */
    public JsonObject sellerLead(String id) {
        synchronized (s) {
            return sellerLeads.get(id);
        }
    }

    private JsonObject field(String key) {
        for (JsonElement f : valuation().getAsJsonArray("fields")) {
            if (f.getAsJsonObject().get("key").getAsString().equals(key)) {
                return f.getAsJsonObject();
            }
        }
        throw fail(404, "No field " + key);
    }

    /** A field's values: every make (the popular ones apart), the models of the make picked, or the years. */
    private Object values(Req r) {
        JsonArray list = new JsonArray();
        JsonArray popular = new JsonArray();
        switch (r.var("key")) {
            case "make":
                for (JsonElement m : valuation().getAsJsonArray("makes")) {
                    JsonObject value = obj("key", m.getAsJsonObject().get("key"), "label", m.getAsJsonObject().get("label"));
                    list.add(value);
                    if (m.getAsJsonObject().get("popular").getAsBoolean()) {
                        popular.add(value);
                    }
                }
                break;
            case "model":
                for (JsonElement m : make(r.q("make")).getAsJsonArray("models")) {
                    list.add(obj("key", m.getAsJsonObject().get("key"), "label", m.getAsJsonObject().get("label")));
                }
                break;
            case "year":
                JsonObject years = valuation().getAsJsonObject("years");
                for (int y = years.get("to").getAsInt(); y >= years.get("from").getAsInt(); y--) {
                    list.add(obj("key", String.valueOf(y), "label", String.valueOf(y)));
                }
                break;
            default:
                throw fail(404, "No values for " + r.var("key"));
        }
        return obj("list", list, "popular_list", popular);
    }

    /**
     * The car's price range: its model's price new, less the yearly depreciation for each year of age (counted
     * from the newest year served), give or take 5%, rounded to hundreds.
     */
    private Object price(Req r) {
        JsonObject car = r.json();
        String modelKey = car.has("model") ? car.get("model").getAsString() : null;
        JsonObject model = null;
        for (JsonElement m : make(car.has("make") ? car.get("make").getAsString() : null).getAsJsonArray("models")) {
            if (m.getAsJsonObject().get("key").getAsString().equals(modelKey)) {
                model = m.getAsJsonObject();
            }
        }
        if (model == null || !car.has("year")) {
            throw fail(400, "Pick the model and year first");
        }
        int age = valuation().getAsJsonObject("years").get("to").getAsInt() - car.get("year").getAsInt();
        double value = model.get("newPrice").getAsDouble()
                * Math.pow(1 - valuation().get("yearlyDepreciation").getAsDouble(), Math.max(age, 0));
        return obj("min", Math.round(value * 0.95 / 100) * 100, "max", Math.round(value * 1.05 / 100) * 100, "currency", "$");
    }

    private JsonObject make(String key) {
        for (JsonElement m : valuation().getAsJsonArray("makes")) {
            if (m.getAsJsonObject().get("key").getAsString().equals(key)) {
                return m.getAsJsonObject();
            }
        }
        throw fail(400, "Pick a make first");
    }

    /** The code last texted to a number or address, or null: what its owner would read. */
    public String textedCode(String to) {
        synchronized (s) {
            return codes.get(to);
        }
    }

    /** The leads recorded so far, as posted (source, formKey, formId, values ...) with their leadId. */
    public List<JsonObject> leads() {
        synchronized (s) {
            return new ArrayList<>(leads);
        }
    }

    private JsonObject form(String name) {
        for (JsonElement f : s.seed.getAsJsonArray("leadForms")) {
            if (f.getAsJsonObject().get("formId").getAsString().equals(name)) {
                return f.getAsJsonObject().deepCopy();
            }
        }
        throw fail(404, "No form " + name);
    }

    private Object lead(Req r) {
        JsonObject body = r.json();
        String name = body.has("formId") ? body.get("formId").getAsString() : String.valueOf(r.field("formKey"));
        JsonObject form = form(name);
        JsonObject values = body.has("values") ? body.getAsJsonObject("values") : new JsonObject();
        Map<String, String> info = new HashMap<>();
        for (JsonElement e : form.getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject();
            String key = field.get("key").getAsString();
            String value = values.has(key) ? values.get(key).getAsString() : null;
            if (value == null || value.isEmpty()) {
                if (field.has("required") && field.get("required").getAsBoolean()) {
                    throw fail(400, key + " is required");
                }
                continue;
            }
            if (field.has("verify") && field.get("verify").getAsBoolean() && !verified.contains(value)) {
                throw fail(403, key + " is not verified");
            }
            info.put(key, value);
        }
        String leadId = String.valueOf(leads.size() + 1);
        JsonObject lead = body.deepCopy();
        lead.addProperty("leadId", leadId);
        leads.add(lead);
        String message = form.has("successMessage") ? form.get("successMessage").getAsString() : null;
        return obj("data", obj("leadId", leadId, "messageTemplate", message, "leadInfo", info));
    }

    private static Fail fail(int status, String message) {
        return new Fail(Reply.json(status, obj("message", message)));
    }
}
