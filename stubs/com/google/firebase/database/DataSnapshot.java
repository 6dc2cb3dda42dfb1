// Part of the Realtime Database replacement (see FirebaseDatabase): one stored value.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot {

    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    /**
     * Builds the class through its no-argument constructor and hands each stored key to the setter of
     * that name, e.g. "isGAds" to setIsGAds. Keys without a setter are passed over.
     */
    public <T> T getValue(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Iterator<String> it = value.keys(); it.hasNext(); ) {
                String key = it.next();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        // Hands over the raw JSON value without converting it to the parameter
                        // type, and fills no public fields, as Firebase's mapping would.
                        method.invoke(object, value.get(key));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new RuntimeException("Can't convert to " + valueType.getName(), e);
        }
    }
}
