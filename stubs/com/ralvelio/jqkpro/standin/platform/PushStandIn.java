// Stands in for push-notification registration (device token).
package com.ralvelio.jqkpro.standin.platform;

import java.util.UUID;

public class PushStandIn {

    public static String register() {
        // A random id, not a token issued by a push service.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
