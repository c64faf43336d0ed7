package com.lorlevex.news.pipa.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.cast2.CallbackHandler;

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
            // The context must be a CallbackHandler, or this cast throws ClassCastException.
            return (RawAction.TemplateConfig) ((CallbackHandler) context).deserialize(json, RawActionTemplate.class);
        }
    }
}
