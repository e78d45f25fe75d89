package com.zaldetec.juggle.ad.hs.network;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class JNetworkClientTest {

    /** A request on the default (Normal) plan gets the service's protobuf answer with status 1. */
    @Test
    public void normalPlanSuccessIsReportedAsSuccess() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, 1);
        out.writeString(2, "ok");
        out.writeString(3, "{\"a\":1}");
        out.flush();
        byte[] reply = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        try {
            JRequestBuilder request = new JRequestBuilder(RuntimeEnvironment.getApplication());
            request.setRequestAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/hsaw/init");
            request.setRequestMethod(JRequest.JRequestMethod.GET);
            JResponse.Result[] got = new JResponse.Result[1];
            request.setResponse(result -> got[0] = result);

            new JNetworkClient().connect(request);

            assertEquals(JNetworkCode.NO_ERROR, got[0].getCode());
            assertEquals("{\"a\":1}", got[0].getOriginJson().getString("data"));
        } finally {
            server.stop(0);
        }
    }
}
