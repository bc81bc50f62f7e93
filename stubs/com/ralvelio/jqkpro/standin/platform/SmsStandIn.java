// Stands in for the phone's SMS sender and the operator's SMS gateway: the desktop keeps the messages
// asked for and hands each to the stand-in game server on this machine (CMD_SMS), as the gateway
// would hand it to the game server. Nothing leaves the machine.
package com.ralvelio.jqkpro.standin.platform;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SmsStandIn {

    public static final List<String> sent = new ArrayList<String>();

    /** Records "number: body" and delivers it to 127.0.0.1 on the game server's port (jqkpro.port); returns whether it was delivered. */
    public static boolean send(String body, String number) {
        sent.add(number + ": " + body);
        try {
            Socket s = new Socket("127.0.0.1", Integer.getInteger("jqkpro.port", Res.PORT));
            try {
                Message m = new Message(CMDClient.CMD_SMS);
                m.writer().writeUTF(number);
                m.writer().writeUTF(body);
                m.writeTo(new DataOutputStream(s.getOutputStream()));
            } finally {
                s.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
