/*
 * Converts java.sql.Time values for Gson with a SimpleDateFormat that each adapter owns, using the
 * 12-hour "hh:mm:ss a" pattern. The factory creates a new adapter for each matching lookup. The
 * untyped overrides cast and pass to the synchronized readTime and writeTime, which share the
 * formatter. Writing drops the date and the milliseconds, so a round trip keeps only the hour,
 * minute and second.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Gson adapter that maps java.sql.Time to and from 12-hour strings like "03:04:05 PM". Parsing
 * sets only time fields, so the date part is January 1, 1970.
 */
public final class TimeTypeAdapter extends TypeAdapter {
    /**
     * Returning null lets Gson try its next factory for any other type.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Only the exact raw type matches, so subclasses of Time get no adapter from this
            // factory.
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat holds mutable state, so it is only used inside the synchronized methods
     * below.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The cast throws ClassCastException for a value that is not a java.sql.Time. A null
        // passes the cast and is written as JSON null.
        writeTime(jsonWriter, (Time) obj);
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return readTime(jsonReader);
    }

    public synchronized Time readTime(JsonReader jsonReader) throws IOException {
        // A JSON null must be consumed with nextNull so the reader moves past it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            // Example: "03:04:05 PM" parses as 15:04:05 local time and "12:30:00 AM" parses as
            // 00:30:00. Time keeps the epoch milliseconds of that instant.
            return new Time(this.format.parse(jsonReader.nextString()).getTime());
        } catch (ParseException e) {
            // Unparseable text is reported as a Gson syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    public synchronized void writeTime(JsonWriter jsonWriter, Time time) throws IOException {
        // Example: 15:04:05 is written as "03:04:05 PM". The AM/PM text comes from the default
        // locale.
        jsonWriter.value(time == null ? null : this.format.format(time));
    }
}
