/*
 * STAND-IN for the later chat's meeting feedback (under /panamera/): a buyer's feedback on their meeting about an
 * ad, kept on that meeting in the one Store that the other routes share. Not the real service.
 */
package backend;

import backend.StubServer.Fail;
import backend.StubServer.Reply;
import backend.StubServer.Req;

import com.google.gson.JsonObject;

import static backend.StubServer.obj;

final class MeetingFeedbackRoutes {

    private final Store s;

    MeetingFeedbackRoutes(Store store) {
        this.s = store;
    }

    void register(StubServer server) {
        server.on("POST /panamera/meetings/feedback", this::feedback);
    }

    /** The feedback, on the buyer's meeting about the ad; refused when they have none. */
    private Object feedback(Req r) {
        JsonObject feedback = r.json();
        for (JsonObject m : s.meetings) {
            if (m.get("adId").getAsString().equals(feedback.get("adId").getAsString())
                    && m.get("buyerId").getAsString().equals(feedback.get("buyerId").getAsString())) {
                m.add("feedback", feedback);
                return m;
            }
        }
        throw new Fail(Reply.json(404, obj("message", "no meeting about ad " + feedback.get("adId").getAsString())));
    }
}
