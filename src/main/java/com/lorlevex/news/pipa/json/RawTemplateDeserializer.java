package com.lorlevex.news.pipa.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

/**
 * Gson hook that returns null for JSON null. Any other element goes to the context as
 * RawActionTemplate.
 */
public class RawTemplateDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json instanceof JsonNull) {
            return null;
        } else {
            // Parsed as the concrete subclass, so Gson's own adapter reads it instead of calling
            // this deserializer again.
            return (RawAction.TemplateConfig) context.deserialize(json, RawActionTemplate.class);
        }
    }
}
