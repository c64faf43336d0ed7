package com.lorlevex.news.pipa.json;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Top-level rule payload. Each RawRule groups the resource, user, event-and-trigger and action
 * nodes of one rule.
 */
@Keep
public class RuleResponse {

    @t9.b_2("planId")
    public String planId;

    @t9.b_2("mobile")
    public boolean isMobile;

    @t9.b_2("rules")
    public List<RawRule> rules;
    public int schema;


    @Keep
    public static class RawRule {
        @t9.b_2("resource")
        public List<RawResource> resources;

        @t9.b_2("user")
        public List<RawUser> users;

        @t9.b_2("eventandtrigger")
        public List<RawEventAndTrigger> eventAndTriggers;

        @t9.b_2("action")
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
        // Prints only rules. planId, isMobile and schema are left out.
        return "RuleResponse{" +
                ", rules=" + rules +
                '}';
    }
}
