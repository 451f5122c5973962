// Stand-in for Firebase's instance id (Google Play services' push registration, which cannot run
// here): this machine gets no push token, so the app has none to register.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
