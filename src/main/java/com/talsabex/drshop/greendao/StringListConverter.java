/*
 * greenDAO calls convertToDatabaseValue when it writes a row and convertToEntityProperty when it
 * reads one. The two are inverses, so ["a","b"] is stored as that JSON text and read back as a
 * two-item list.
 */
package com.talsabex.drshop.greendao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a List of Strings in one text column as a JSON array.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    /**
     * Gson is thread-safe, so one shared instance serves every conversion.
     */
    private static final Gson GSON = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // null stays null in both directions; an absent list never becomes an empty one.
        if (databaseValue == null) {
            return null;
        }
        return GSON.fromJson(databaseValue, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return GSON.toJson(entityProperty);
    }
}
