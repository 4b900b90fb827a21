package standin.live;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ixsatro.model.VerifiedAnchor;

import standin.api.Store;

/**
 * Stand-in live API routes for the live module's anchor verification and reports (com.ixsatro.ui
 * VerifiedAnchorFirstActivity, VerifiedAnchorActivity, ReportActivity): a user files its real
 * name, ID number, phone and the three ID photos it uploaded to the cloud store (/user/verified;
 * the filing waits for review, "0"), and reads what it filed (/user/check_verified); a live
 * user's verified_anchor (LiveUsers) is the state of its filing. Reports (/report/add_report) are
 * kept for the staff who read them.
 */
public class LiveAnchorApi {

    /** verified_anchor of a user that never filed (none of 0 under review, 1 verified, 2 rejected). */
    static final String NOT_FILED = "-1";
    /** verified_anchor of a filing waiting for review. */
    private static final String UNDER_REVIEW = "0";

    /** What a report names: its kind (type), the item, the reason (report_type) and the text. */
    static class Report {
        String reporter;
        String type;
        String reportId;
        String reportType;
        String content;
    }

    /** Filings by live uid; reports in the order they came. */
    static class State {
        final Map<String, VerifiedAnchor> filings = new LinkedHashMap<>();
        final List<Report> reports = new ArrayList<>();
    }

    private final LiveApiServer server;

    private LiveAnchorApi(LiveApiServer server) {
        this.server = server;
    }

    public static void register(LiveApiServer server) {
        LiveAnchorApi api = new LiveAnchorApi(server);
        server.route("/user/check_verified", api::checkVerified);
        server.route("/user/verified", api::verified);
        server.route("/report/add_report", api::addReport);
    }

    /** The verification state of a live uid (verified_anchor). */
    static String verifiedAnchor(Store store, String uid) {
        VerifiedAnchor filing = store.module(State.class, State::new).filings.get(uid);
        return filing == null ? NOT_FILED : filing.getVerified_anchor();
    }

    private State state() {
        return server.store.module(State.class, State::new);
    }

    /** What uid filed, none (no result_data) if it never did. */
    private synchronized Object checkVerified(LiveApiServer.Call call) {
        LiveUsers.of(server.store).user(call.required("uid"));
        return state().filings.get(call.param("uid").trim());
    }

    /** The caller's filing, waiting for review; the photos are the keys of its uploads. */
    private synchronized Object verified(LiveApiServer.Call call) {
        String uid = call.me();
        LiveUsers.of(server.store).user(uid);
        for (String photo : new String[]{"card_photo1", "card_photo2", "card_photo3"}) {
            call.required(photo);
        }
        VerifiedAnchor filing = new VerifiedAnchor();
        filing.setFull_name(call.required("full_name"));
        filing.setId_card(call.required("id_card"));
        filing.setMobile(call.required("mobile"));
        filing.setVerified_anchor(UNDER_REVIEW);
        state().filings.put(uid, filing);
        return null;
    }

    private synchronized Object addReport(LiveApiServer.Call call) {
        String uid = call.me();
        LiveUsers.of(server.store).user(uid);
        Report report = new Report();
        report.reporter = uid;
        report.type = call.param("type");
        report.reportId = call.param("report_id");
        report.reportType = call.required("report_type");
        report.content = call.param("content");
        state().reports.add(report);
        return null;
    }
}
