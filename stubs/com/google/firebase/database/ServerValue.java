// Stand-in for Firebase Realtime Database's ServerValue: the database adds delta to the number it holds.
package com.google.firebase.database;

import java.util.Collections;

public class ServerValue {
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }
}
