// Stand-in for Firebase's app object, which can't be had here. The database it would connect to is
// replaced by a local JSON file: see com.google.firebase.database.FirebaseDatabase.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /**
     * Reads no configuration and registers nothing.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
