/*
 * Converts java.sql.Date values for Gson with a SimpleDateFormat that each adapter owns. The
 * factory creates a new adapter for each matching type lookup. The untyped write and read
 * overrides cast and hand off to the synchronized writeDate and readDate, which do the formatting
 * and parsing. The pattern has no time fields, so a written value keeps only its day, and a value
 * read back is midnight of that day in the default time zone.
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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Gson adapter that maps java.sql.Date to and from strings in the default-locale pattern "MMM d,
 * yyyy", for example "Jan 5, 2020".
 */
public final class SqlDateTypeAdapter extends TypeAdapter {
    /**
     * Returning null tells Gson that this factory does not handle the requested type, so Gson goes
     * on to its next factory.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Only the exact raw type matches, so subclasses of Date get no adapter from this
            // factory.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat holds mutable state, so it is only used inside the synchronized methods
     * below.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The cast throws ClassCastException for a value that is not a java.sql.Date. A null
        // passes the cast and is written as JSON null.
        writeDate(jsonWriter, (Date) obj);
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        // The result is typed Object because the class extends the raw TypeAdapter.
        return readDate(jsonReader);
    }

    public synchronized Date readDate(JsonReader jsonReader) throws IOException {
        // A JSON null must be consumed with nextNull so the reader moves past it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // Example: "Jan 5, 2020" parses to midnight of January 5, 2020 in local time, and that
        // instant becomes the java.sql.Date. Month names follow the default locale, so text
        // written under one locale can fail to parse under another.
        try {
            // parse yields a java.util.Date, which is converted through its epoch milliseconds.
            return new Date(this.format.parse(jsonReader.nextString()).getTime());
        } catch (ParseException e) {
            // Unparseable text is reported as a Gson syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Formatting takes the same lock as readDate, so the single formatter is never used by two
     * threads at once.
     */
    public synchronized void writeDate(JsonWriter jsonWriter, Date date) throws IOException {
        // A null date is written as JSON null.
        jsonWriter.value(date == null ? null : this.format.format(date));
    }
}
