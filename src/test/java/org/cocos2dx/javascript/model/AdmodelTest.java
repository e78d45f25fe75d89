/*
 * Round-trips the Admodel protobuf messages used for ad eCPM requests. A request with ad history,
 * user info and context is encoded and parsed back, a truncated encoding is refused, and a
 * response is read from raw bytes. It runs under plain JUnit, with no Robolectric runner.
 */
package org.cocos2dx.javascript.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

public class AdmodelTest {

    /**
     * Builds one history entry in which only the revenue and the aduint_id extra vary, so entries
     * can be told apart by unit.
     */
    private static Admodel.AdHistInfo hist(double revenue, String unit) {
        return Admodel.AdHistInfo.newBuilder().setRevenue(revenue).setAdFormat("INTER")
                .setAdPlatform("AppLovin").setTimestamp(1700000000000L)
                .putExtra("aduint_id", unit).build();
    }

    @Test
    public void savedHistoryReadsBackWithContextAndOldestDropped() throws Exception {
        Admodel.UserAdEcpmReq.Builder req = Admodel.UserAdEcpmReq.newBuilder()
                .addAdHists(hist(0.012, "u1"))
                .addAdHists(hist(0.034, "u2"));
        // Removing index 0 drops the older 0.012 entry, leaving u2 as the only history.
        req.removeAdHists(0);
        req.setActUserInfo(Admodel.ActUserInfo.newBuilder().setDistinctId("d-1").setExtra("{}").build());
        req.setUserContext(Admodel.UserContext.newBuilder().setTimeZone(8).setReqId("r-9")
                .setIsColdStart("1").setCountry("US").build());

        // buildPartial builds without the initialization check before the message is encoded.
        Admodel.UserAdEcpmReq back = Admodel.UserAdEcpmReq.parseFrom(req.buildPartial().toByteArray());

        assertEquals(1, back.getAdHistsList().size());
        Admodel.AdHistInfo h = back.getAdHistsList().get(0);
        assertEquals(0.034, h.getRevenue(), 0.0);
        assertEquals("u2", h.getExtraOrDefault("aduint_id", ""));
        // A map key that is absent returns the default passed in.
        assertEquals("", h.getExtraOrDefault("placement_id", ""));
        assertEquals("d-1", back.getActUserInfo().getDistinctId());
        assertEquals(8, back.getUserContext().getTimeZone());
        assertEquals("US", back.getUserContext().getCountry());
        // A string field that was never set reads as an empty string, not null.
        assertEquals("", back.getUserContext().getOs());
        // The builder made from the stored message keeps adding to the same history.
        assertEquals(2, back.toBuilder().addAdHists(hist(0.05, "u3")).getAdHistsList().size());
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void truncatedHistoryIsRejected() throws Exception {
        byte[] bytes = Admodel.UserAdEcpmReq.newBuilder().addAdHists(hist(0.5, "u1")).build().toByteArray();
        // Dropping the last 3 bytes cuts into the only history entry, so its declared length runs
        // past the end and parsing throws instead of returning a partial message.
        byte[] cut = new byte[bytes.length - 3];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        Admodel.UserAdEcpmReq.parseFrom(cut);
    }

    @Test
    public void serverResponseKeepsStatusMessageAndData() throws Exception {
        // status 0, message "ok", data "{\"ecpm\":1.5}", and an unknown field 9 the client skips
        byte[] wire = {0x12, 0x02, 'o', 'k', 0x48, 0x07,
                0x1a, 0x0c, '{', '"', 'e', 'c', 'p', 'm', '"', ':', '1', '.', '5', '}'};
        // Parsed through a CodedInputStream over the raw bytes rather than from a built message.
        Admodel.AdModelResponse r = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(wire));
        assertEquals(0, r.getStatus());
        assertEquals("ok", r.getMessage());
        assertTrue(r.getData().contains("1.5"));
    }
}
