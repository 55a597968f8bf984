/*
 * Checks payment, role reports, behaviour points and request failure handling against the recorded
 * server traffic. order builds a pay request for a given order id, and last picks the newest
 * record, since records pile up over the run. Heard and send drive RequestBase directly, waiting
 * until a listener callback sets the code. Billing answers unpaid unless
 * JhChannelPlugin.setPaidForTest(true) is set, and the flag is reset in finally so later tests see
 * unpaid again.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.BaseRequestListener;
import com.calvevia.sdk.net.RequestBase;
import com.jhchannel.JhChannelPlugin;

import demo.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Buy, role data, behaviour points, failure reports.
 */
public class PayReportTest extends AppTest {
    private static JSONObject order(String orderId) throws Exception {
        // An empty orderId here makes the server refuse the order.
        return new JSONObject("{playerUid:'r1',ServerID:'s1',orderId:'" + orderId + "',currencyAmount:6,productId:'p6',"
                + "playerName:'Bob',serverName:'S1',productName:'Gems',extentData:'x',payUrl:'https://game.example/notify'}");
    }

    private static JSONObject last(List<JSONObject> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void buyCreatesTheOrderAndBillingAnswersUnpaidUnlessSetPaid() throws Exception {
        launchGame();
        // Login comes first because the created order must carry the login token.
        login("carol");
        await(() -> logged("登陆成功"));
        MainActivity.buy(order("A1"));
        // Unpaid by default: the order is still created, then the payment is logged as failed with
        // "pay failed JW".
        await(() -> logged("支付失败：pay failed JW"));
        JSONObject created = last(server.records("create_order"));
        assertEquals("A1", created.getString("order"));
        assertEquals(SdkFunction.getLoginData().get("token"), created.getString("token"));
        assertEquals("1001", created.getString("game_id"));

        JhChannelPlugin.setPaidForTest(true);
        try {
            MainActivity.buy(order("A2"));
            await(() -> logged("支付成功"));
        } finally {
            JhChannelPlugin.setPaidForTest(false);
        }
    }

    @Test
    public void refusedOrderFailsWithTheServersMessage() throws Exception {
        launchGame();
        // No login is needed here: the server refuses the empty order id, and its message ends the
        // failure line.
        MainActivity.buy(order(""));
        await(() -> logged("支付失败：order missing"));
    }

    @Test
    public void roleDataIsPostedForKnownTypesOnly() throws Exception {
        launchGame();
        // The role string has no opening brace; each use prepends "{type:N," to complete the JSON.
        String role = "serverID:'s1',serverName:'S1',playerUid:'r1',playerName:'Bob',level:12,balance:'gold',gold:50,"
                + "vipLv:2,TotalPower:900,guildroleid:3,profession:'mage',legionID:7,legionName:'Wolves'}";
        int before = server.records("role-info").size();
        // Type 9 posts nothing, so the count rises only by the type 1 post, which is reported as
        // "create".
        MainActivity.UserUploadData(new JSONObject("{type:9," + role));
        MainActivity.UserUploadData(new JSONObject("{type:1," + role));
        await(() -> server.records("role-info").size() == before + 1);
        JSONObject posted = last(server.records("role-info"));
        assertEquals("create", posted.getString("type"));
        assertEquals("Wolves", posted.getString("partyname"));
        // The number 12 arrives as the string "12", and legionName is posted as partyname.
        assertEquals("12", posted.getString("level"));

        // Without playerName, role_name is posted as an empty string.
        MainActivity.UserUploadData(new JSONObject("{type:2," + role.replace("playerName:'Bob',", "")));
        await(() -> server.records("role-info").size() == before + 2);
        assertEquals("", last(server.records("role-info")).getString("role_name"));
    }

    @Test
    public void behaviourPointIsPosted() throws Exception {
        launchGame();
        MainActivity.JsCommon("uploadPoint", new JSONObject("{event:'open_bag',count:1}"));
        await(() -> !server.records("buried-point").isEmpty()
                && "open_bag".equals(last(server.records("buried-point")).optString("event")));
    }

    /**
     * What a listener heard, and on which thread.
     */
    private static class Heard implements BaseRequestListener {
        /**
         * The fields are volatile because the callback thread writes them while await polls from
         * the test thread. code is written last in each callback, so once it is seen, text and
         * onMain are already visible.
         */
        volatile Integer code;
        volatile String text;
        volatile boolean onMain;

        @Override
        public void onSuccess(int code, String msg, String result) {
            // onMain is recorded only on success, so a failure leaves it false.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            text = result;
            this.code = code;
        }

        @Override
        public void onFailure(int code, String msg) {
            text = msg;
            this.code = code;
        }
    }

    private static Heard send(String method, String url, Object params) throws Exception {
        Heard heard = new Heard();
        new RequestBase(method, url, params).send(heard);
        // await also drains the main looper, so callbacks posted there get to run.
        await(() -> heard.code != null);
        return heard;
    }

    @Test
    public void failedRequestsReachOnFailureAndAreReportedOnce() throws Exception {
        launchGame();
        Heard notFound = send("POST", server.url() + "/nowhere", new JSONObject());
        // A 404 reaches onFailure with the message "http error code:404" and is also reported to
        // the server, along with its URL.
        assertEquals(404, (int) notFound.code);
        assertEquals("http error code:404", notFound.text);
        await(() -> server.url().concat("/nowhere").equals(last(server.records("http-code")).optString("url")));
        assertEquals(404, last(server.records("http-code")).getInt("code"));

        // The login endpoint's refusal arrives at onFailure as code 1 with the server's own
        // message, and is reported as well.
        Heard refused = send("POST", UrlHome.LOGIN_URL, new JSONObject());
        assertEquals(1, (int) refused.code);
        assertEquals("account missing", refused.text);
        await(() -> "account missing".equals(last(server.records("http-code")).optString("msg")));

        // A URL that cannot be used fails with 404 for POST and 1120 for GET.
        assertEquals(404, (int) send("POST", "no url", new JSONObject()).code);
        assertEquals(1120, (int) send("GET", "no url", "").code);

        String reports = UrlHome.BUG_REPORT;
        // Failure reports are pointed at an endpoint that itself fails. The count is one at first
        // and still one after 300 ms, so a failing report does not report itself again.
        UrlHome.BUG_REPORT = server.url() + "/broken/track";
        try {
            send("POST", server.url() + "/nowhere", new JSONObject());
            await(() -> server.records("track").size() == 1);
            Thread.sleep(300);
            assertEquals(1, server.records("track").size());
        } finally {
            UrlHome.BUG_REPORT = reports;
        }
    }

    @Test
    public void postSuccessComesOnTheMainThreadAndGetGivesTheRawBody() throws Exception {
        launchGame();
        Heard post = send("POST", UrlHome.INIT_URL, new JSONObject("{game_id:'1001',channel:'jiuwan'}"));
        assertEquals(200, (int) post.code);
        // A POST success is delivered on the main thread.
        assertTrue(post.onMain);
        Heard get = send("GET", UrlHome.FORUM, "game_id=1001");
        // The GET string is sent as the query, and the raw body comes back: here JSON whose
        // data.count is 2.
        assertEquals(new JSONObject(get.text).getJSONObject("data").getInt("count"), 2);
    }
}
