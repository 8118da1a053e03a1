/*
 * For each written value, picks either the adapter Gson resolved for a declared field or element
 * type, or the adapter for the value's actual class. Reads go straight to the delegate. Writes ask
 * getRuntimeTypeIfMoreSpecific for a type and, when it differs, look up a new adapter from the
 * shared Gson instance. The declared adapter wins over a reflective runtime adapter, so a custom
 * adapter registered for a supertype still applies to values of its subclasses.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps the adapter for a declared type and may switch to the adapter for a value's runtime class
 * when writing.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    /**
     * This Gson instance supplies the adapters for runtime classes during write.
     */
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.context = gson;
        this.delegate = adapter;
        this.type = type;
    }

    @Override
    public T read(JsonReader jsonReader) throws IOException {
        // Reading always uses the declared adapter, because no value exists yet whose class could
        // be inspected.
        return this.delegate.read(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, T value) throws IOException {
        TypeAdapter adapter = this.delegate;
        // Example: a field declared as Object that holds a String yields String.class here, so the
        // String adapter writes the value instead of the Object adapter.
        Type runtimeType = getRuntimeTypeIfMoreSpecific(this.type, value);
        // A different Type object means the value's class replaced the declared type.
        if (runtimeType != this.type) {
            adapter = this.context.getAdapter(TypeToken.get(runtimeType));
            // A reflective adapter for the runtime class gives way to the declared adapter, unless the
            // declared adapter is also a reflective one.
            if ((adapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                adapter = this.delegate;
            }
        }
        adapter.write(jsonWriter, value);
    }

    /**
     * The result is either the given type itself or a Class object. When the value's class is the
     * declared class, the same Class reference comes back, so write sees no change and skips the
     * lookup.
     */
    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        // The runtime class is used only for non-null values whose declared type is Object, a type
        // variable or a plain Class. Other generic types are kept.
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }
}
