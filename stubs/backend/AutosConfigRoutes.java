/*
 * STAND-IN for the autos service's sell-instantly settings (under /panamera/): seed.json's valuation
 * "sellInstantlyConfig" (the draft reminder's texts, link and delay), as the booking flow asks for them when it
 * starts. Not the real service.
 */
package backend;

final class AutosConfigRoutes {

    private final Store s;

    AutosConfigRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("GET /panamera/autos/config", r -> s.seed.getAsJsonObject("valuation").getAsJsonObject("sellInstantlyConfig"));
    }
}
