/*
 * Keeps a list as the Java serialization of an ArrayList, Base64-encoded into a string in the
 * splist preferences file. putList and getList form a round trip, and every element must be
 * Serializable.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists of Serializable items (the meetings' invite codes) kept in SharedPreferences.
 */
public class SpUtil {

    private static final String FILE_NAME = "splist";

    /**
     * The list saved under the key; an empty list when there is none or it cannot be read. It is
     * raw, so callers assign or cast it to the list type they saved.
     */
    @SuppressWarnings("rawtypes")
    public static List getList(Context context, String key) {
        String text = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return new ArrayList<>();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // The cast is unchecked: whatever list was stored comes back, with its elements as
                // saved.
                return (List) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as text that is not valid Base64 or not a serialized list, gives
            // an empty list instead of an error.
            return new ArrayList<>();
        }
    }

    public static void putList(Context context, String key, List<?> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into an ArrayList stores the same class whatever list type the caller
            // passes, such as a subList view.
            out.writeObject(new ArrayList<Object>(list));
            out.close();
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            // On failure nothing is written, so the list saved before stays.
            e.printStackTrace();
        }
    }
}
