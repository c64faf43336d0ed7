/*
 * Top-level Gson model of a rules reply, holding a plan id, a mobile flag, a schema number and a
 * list of rules. Each rule groups resource, user, event-and-trigger and action nodes under their
 * JSON keys.
 */
package com.lorlevex.news.pipa.json;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RuleResponse {

    @SerializedName("planId")
    public String planId;

    @SerializedName("mobile")
    public boolean isMobile;

    @SerializedName("rules")
    public List<RawRule> rules;
    /**
     * Has no SerializedName, so under Gson's default naming it maps to the key schema.
     */
    public int schema;


    @Keep
    public static class RawRule {
        @SerializedName("resource")
        public List<RawResource> resources;

        @SerializedName("user")
        public List<RawUser> users;

        @SerializedName("eventandtrigger")
        public List<RawEventAndTrigger> eventAndTriggers;

        @SerializedName("action")
        public List<RawAction> actions;


        @Override
        public String toString() {
            return "RawRule{" +
                    "resources=" + resources +
                    ", users=" + users +
                    ", eventAndTriggers=" + eventAndTriggers +
                    ", actions=" + actions +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints only the rules list, each rule through RawRule's toString.
        return "RuleResponse{" +
                ", rules=" + rules +
                '}';
    }
}
