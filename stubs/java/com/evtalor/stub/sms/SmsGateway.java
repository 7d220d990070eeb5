// Stand-in for the SMS provider SDK behind SmsService: asks the backend (stand-in) endpoint
// <base>Sms/send to text a verification code to the phone, on a background thread, and reports
// whether it was sent. The base comes from the system property threebears.api.base. It needs no
// app key or secret.
package com.evtalor.stub.sms;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmsGateway {
    public interface Listener {
        void onResult(boolean sent, String error);
    }

    public void send(final String phone, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject data = new JsonObject();
                    data.addProperty("phone", phone);
                    JsonObject params = new JsonObject();
                    params.add("data", data);
                    String base = System.getProperty("threebears.api.base", "https://api.app.example/Api/");
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + "Sms/send").openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(("params=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[1024];
                        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    }
                    JsonObject answer = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
                    boolean sent = answer.get("code").getAsInt() == 0;
                    listener.onResult(sent, sent ? null : answer.get("msg").getAsString());
                } catch (Exception e) {
                    listener.onResult(false, "SMS not sent: " + e.getMessage());
                }
            }
        }).start();
    }
}
