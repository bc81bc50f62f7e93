// Stands in for the phone's SMS sender: the desktop sends nothing and keeps the messages asked for.
package com.ralvelio.jqkpro.standin.platform;

import java.util.ArrayList;
import java.util.List;

public class SmsStandIn {

    public static final List<String> sent = new ArrayList<String>();

    /** Records "number: body"; returns false, no SMS leaves a desktop. */
    public static boolean send(String body, String number) {
        sent.add(number + ": " + body);
        return false;
    }
}
