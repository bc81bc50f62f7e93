// Stands in for the Facebook SDK on the desktop: sign-in, feed share and the invite-friends dialog.
package com.ralvelio.jqkpro.standin.platform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FacebookStandIn {

    /** What was asked of it, in order ("invite …", "share …"). */
    public static final List<String> requests = new ArrayList<String>();

    public static class Identity {
        public final String id, token, name;

        Identity(String id, String token, String name) {
            this.id = id;
            this.token = token;
            this.name = name;
        }
    }

    /** The signed-in user's friends who play the game: {id, name}. */
    public static final String[][] FRIENDS = {{"fb100001", "Minh Anh"}, {"fb100002", "Quốc Bảo"}, {"fb100003", "Thu Hà"}};

    /** A stable id and name derived from the local user, with a fresh token. */
    public static Identity signIn() {
        String user = System.getProperty("user.name", "player");
        // The token is a random UUID and the id a hash of the local user name, not ones Facebook
        // issues.
        return new Identity("fb" + Integer.toHexString(user.hashCode()), UUID.randomUUID().toString(), user);
    }

    /** Returns how many friends were invited. */
    public static int invite(List<String> friends) {
        requests.add("invite " + friends);
        return friends.size();
    }

    /** Returns whether there was a file to share. */
    public static boolean share(File image) {
        requests.add("share " + image.getPath());
        return image.isFile();
    }
}
