// Small working replacement for the Firebase Realtime Database, whose server can't be reached here.
// The database is a JSON document in the file named by the system property "firebase.database.file";
// with no such file the database is empty.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // Returns a new object on every call, whereas Firebase returns one shared instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
