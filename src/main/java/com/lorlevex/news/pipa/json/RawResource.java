/*
 * Holds a rule's resource node as read by Gson and decides whether the current page passes the
 * node's target. A caller supplies the page URL and tag list through setUrlAndTags, and then
 * evaluate accepts only nodes named pages or segpages. It passes at once when the target covers
 * all pages; otherwise it requires the URL to satisfy the urls matcher (when both are present) and
 * the tags to satisfy the tags matcher. RawMatcher holds the include and exclude rules for each
 * check, and the flow gate classes carry the integer lists read from the flowgate key, of which
 * getFlowGate returns the first.
 */
package com.lorlevex.news.pipa.json;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.rule.NodeResultCache;
import app.rule.PipaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gson sets the annotated fields; tagList and url are not read from JSON and get their values only
 * through setUrlAndTags.
 */
@Keep
public class RawResource implements PipaComponent {

    private static final String TAG = "PipaRawResource";

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("notes")
    public String notes;

    /**
     * Must be non-null before evaluate runs on a pages or segpages node, since evaluate reads
     * allPages and tags from it without a null check.
     */
    @SerializedName("target")
    RawTarget target;

    /**
     * Read from the flowgate key; getFlowGate needs at least one entry here.
     */
    @SerializedName("flowgate")
    List<RawFlowGate> flowGates;

    /**
     * Tags of the page under test, compared by exact string equality against trimmed rule values.
     */
    private List<String> tagList;

    /**
     * URL of the page under test; when it is null or empty, evaluate skips the URL check and
     * decides on tags alone.
     */
    private String url;

    private static final String FIELD_TAGS = "tags";
    private static final String FIELD_URLS = "urls";
    private static final String FIELD_ZONES = "zones";
    private static final String RAW_PAGES = "pages";
    private static final String RAW_SEGAGES = "segpages";
    private static final String KIND_ANY = "any";
    private static final String KIND_ALL = "all";

    @Override
    public boolean evaluate() {
        // Only these two node names take part, so a node with any other name, for example user,
        // returns false here.
        boolean evaluate = RAW_PAGES.equals(name) || RAW_SEGAGES.equals(name);

        if (!evaluate) {
            return false;
        }
        if (NodeResultCache.isDebugEnabled()) {
            Log.d(TAG, "evaluate() node " + id + " " + name + " try url " + url);
        }


        //But if rule has allpages: true we not need check tags and urls
        if (target.allPages) {
            return true; // it enough
        }

        // The URL check runs only when a URL was supplied and the target has a urls matcher; a
        // mismatch ends evaluation before the tags are consulted.
        if (!TextUtils.isEmpty(this.url) && target.urls != null) {
            if (!target.urls.matchUrl(id, this.url)) {
                if (NodeResultCache.isDebugEnabled()) {
                    Log.d(TAG, "evaluate() url mismatch " + url);
                }
                return false;
            }

            if (NodeResultCache.isDebugEnabled()) {
                Log.d(TAG, "evaluate() url match " + url);
            }
        }

        // Once the URL check passes or is skipped, the result is the tags matcher's verdict for
        // this node's name and stored tag list; target.tags must be non-null.
        return target.tags.match(id, name, this.tagList);
    }

    public boolean isPage() {
        return RAW_PAGES.equals(name);
    }

    public boolean isSegPage() {
        return RAW_SEGAGES.equals(name);
    }

    /**
     * Must be called before evaluate with the current page; the list reference is stored as given.
     */
    public void setUrlAndTags(String url, List<String> tags) {
        this.url = url;
        this.tagList = tags;
    }


    @Override
    public RawFlowGate getFlowGate() {
        // Returns the first gate only; flowGates must be non-null and non-empty or this throws.
        return flowGates.get(0);
    }

    @Override
    public List<RawFlowGate> getFlowGates() {
        return flowGates;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isBooleanFlowGate() {
        // Every resource node reports a boolean flow gate, whatever gates it holds.
        return true;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A resource target; allPages set to true bypasses both the urls and the tags matcher in
     * evaluate.
     */
    public static class RawTarget {
        @SerializedName("allpages")
        public boolean allPages;

        @SerializedName("urls")
        public RawMatcher urls;

        @SerializedName("tags")
        public RawMatcher tags;

        @SerializedName("zones")
        public RawMatcher zones;
    }

    /**
     * kind picks all or any, compared case-insensitively, and data holds the include and exclude
     * rules; a null, empty or other kind makes both match methods return false.
     */
    public static class RawMatcher {
        @SerializedName("kind")
        public String kind;

        @SerializedName("data")
        public List<RawTagRule> data;


        public boolean matchUrl(long nodeId, String url) {
            if (NodeResultCache.isDebugEnabled()) {
                Log.d(getTag(), "match() try nodeId: " + nodeId + "pages/segpages  kind: " + kind + " urls:" + url);
            }

            if (TextUtils.isEmpty(kind)) {
                return false;
            }

            switch (kind.toLowerCase()) {
                // all: passes when there are no include rules or at least one include pattern
                // matches, and then fails if any exclude pattern matches, so with no rules at all
                // the URL passes.
                case KIND_ALL: {
                    Log.d(getTag(), "urls kind = all ");
                    ArrayList<RawTagRule> include = new ArrayList<RawTagRule>();
                    ArrayList<RawTagRule> exclude = new ArrayList<RawTagRule>();
                    for (RawTagRule rule : data) {
                        if (rule.include)
                            include.add(rule);
                        else
                            exclude.add(rule);
                    }

                    //no include items means match, otherwise one include pattern must match the url
                    boolean matches = include.isEmpty();
                    for (RawTagRule tagRule : include) {
                        String[] items = tagRule.value.split(",");
                        for (String item : items) {
                            if (PipaUtils.matchesWildcard(item.trim(), url)) {
                                matches = true;
                                break;
                            }
                        }
                        if (matches) break;
                    }

                    if (!matches) {
                        return false;
                    }

                    //Any matching exclude pattern rejects the url
                    for (RawTagRule r : exclude) {
                        String[] values = r.value.split(",");
                        for (String item : values) {
                            if (PipaUtils.matchesWildcard(item.trim(), url)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                // any: a matching include pattern passes at once without checking excludes.
                // Otherwise, no exclude rules means failure, and with exclude rules the URL passes
                // unless one of them matches. Example: no include rules and one exclude rule gives
                // true for a URL that rule's patterns miss and false for one they match.
                case KIND_ANY: {
                    if (NodeResultCache.isDebugEnabled()) {
                        Log.d(getTag(), "urls kind = any ");
                    }
                    ArrayList<RawTagRule> include = new ArrayList<RawTagRule>();
                    ArrayList<RawTagRule> exclude = new ArrayList<RawTagRule>();
                    for (RawTagRule rule : data) {
                        if (rule.include)
                            include.add(rule);
                        else
                            exclude.add(rule);
                    }

                    // Starts false even when there are no include rules, unlike the all branch, so
                    // an empty include list does not pass here by itself.
                    boolean matches = false;
                    for (RawTagRule tagRule : include) {
                        String[] items = tagRule.value.split(",");
                        for (String item : items) {
                            if (PipaUtils.matchesWildcard(item.trim(), url)) {
                                matches = true;
                                break;
                            }
                        }
                        if (matches) break;
                    }
                    if (matches) {
                        return true;
                    }

                    if (exclude.isEmpty()) {
                        return false;
                    }

                    for (RawTagRule r : exclude) {
                        String[] values = r.value.split(",");
                        for (String item : values) {
                            if (PipaUtils.matchesWildcard(item.trim(), url)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }

            return false;
        }

        /**
         * Compares tags by exact equality after trimming each comma-separated value; type is used
         * only in logging. tagsList must be non-null whenever there is a rule value to compare
         * against it.
         */
        public boolean match(long nodeId, String type, List<String> tagsList) {


            if (NodeResultCache.isDebugEnabled()) {
                Log.d(getTag(), "match(.) try " + type + " nodeId: " + nodeId + " , kind:" + kind + " tags: " + tagsList);
            }

            if (TextUtils.isEmpty(kind)) {
                return false;
            }

            switch (kind.toLowerCase()) {
                // all: needs one include tag present in tagsList, or no include rules, and then
                // fails if any exclude tag is present. Example: include news, sport with exclude
                // paid gives true for tags [sport] and false for tags [sport, paid].
                case KIND_ALL: {
                    Log.d(getTag(), "tags kind = all ");
                    boolean matches = true;
                    ArrayList<RawTagRule> include = new ArrayList<RawTagRule>();
                    ArrayList<RawTagRule> exclude = new ArrayList<RawTagRule>();
                    for (RawTagRule rule : data) {
                        if (rule.include)
                            include.add(rule);
                        else
                            exclude.add(rule);
                    }

                    //no include items means match, otherwise check one include item exists
                    matches = include.isEmpty() ? true : false;
                    // Once matches turns true, the breaks end the current rule's scan and each
                    // later rule stops after its first comparison, so the first hit settles the
                    // include result; an empty tagsList leaves matches false.
                    for (RawTagRule tagRule : include) {
                        String[] items = tagRule.value.split(",");
                        for (String item : items) {
                            item = item.trim();
                            for (String tag : tagsList) {
                                if (item.equals(tag)) {
                                    if (NodeResultCache.isDebugEnabled()) {
                                        Log.d(getTag(), "match() node " + nodeId + " include  match: " + tag);
                                    }

                                    matches = true;
                                }

                                //we marked as matched and no need check loop again
                                if (matches) break;
                            }

                            //we marked as matched or all tags checked and no need continue
                            if (matches) break;
                        }
                    }

                    if (NodeResultCache.isDebugEnabled()) {
                        Log.d(getTag(), "match() node " + nodeId + "  tags, kind: all includes result: " + matches);
                    }


                    //If we have include tags and verify result is false we interrupt check. matches is false.
                    if (!matches) {
                        return false;
                    }


                    //If we not contradict ourselves by exclude tags we can return matches. matches is true.
                    if (exclude.size() == 0) {
                        return matches;
                    }

                    if (NodeResultCache.isDebugEnabled()) {
                        Log.d(getTag(), "match() node:" + nodeId + "   tags , kind: all, excludes will check: " + tagsList);
                    }


                    //Check exclude tags
                    for (RawTagRule r : exclude) {
                        String[] values = r.value.split(",");
                        for (String tag : values) {
                            tag = tag.trim();
                            for (String t : tagsList) {
                                if (tag.equals(t)) {
                                    //If we found exclude case we can interrupt check immediate.
                                    //we are exclude exists of that tag and return false. matches is false
                                    Log.d(getTag(), "match() exclude " + t + " ... " + tag);
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                }
                // any: with no include rules, or with one include tag present, the result is true
                // at once and excludes are not consulted. Otherwise no exclude rules gives false,
                // and with exclude rules the tags pass unless an exclude tag is present. Example:
                // include a with exclude b gives true for tags [c] and false for tags [b].
                case KIND_ANY: {
                    if (NodeResultCache.isDebugEnabled()) {
                        Log.d(getTag(), "tags kind = any ");
                    }
                    boolean matches = false;
                    ArrayList<RawTagRule> include = new ArrayList<RawTagRule>();
                    ArrayList<RawTagRule> exclude = new ArrayList<RawTagRule>();
                    for (RawTagRule rule : data) {
                        if (rule.include)
                            include.add(rule);
                        else
                            exclude.add(rule);
                    }

                    //no include items means match, otherwise check one include item exists
                    matches = include.isEmpty() ? true : false;
                    for (RawTagRule tagRule : include) {
                        String[] items = tagRule.value.split(",");
                        for (String item : items) {
                            item = item.trim();
                            for (String tag : tagsList) {
                                if (item.equals(tag)) {
                                    matches = true;
                                    break;
                                }
                            }

                            //if we found equal and no need continue
                            if (matches) break;
                        }
                    }
                    if (matches) {
                        return true;
                    }

                    if (exclude.isEmpty()) {
                        return false;
                    } else //Check exclude tags
                    {
                        for (RawTagRule r : exclude) {
                            String[] values = r.value.split(",");
                            for (String tag : values) {
                                tag = tag.trim();
                                for (String t : tagsList) {
                                    if (tag.equals(t)) {
                                        //we found exclude case  exists of that tag and return false. No any case match.
                                        return false;
                                    }
                                }
                            }
                        }

                        return true;
                    }
                }
            }

            return false;
        }

    }

    /**
     * include set to true puts the rule in the include list and false puts it in the exclude list;
     * value holds one or more comma-separated tags or URL patterns.
     */
    public static class RawTagRule {
        @SerializedName("include")
        public boolean include;

        @SerializedName("value")
        public String value;
    }

    /**
     * Pairs the gates read from the boolean and variant keys of one flowgate entry; toString
     * prints both.
     */
    public static class RawFlowGate {

        @Override
        public final String toString() {
            return "RawFlowGate{" +
                    "booleanFlowGate=" + booleanFlowGate +
                    ", variantFlowGate=" + variantFlowGate +
                    '}';
        }

        @SerializedName("boolean")
        public RawBooleanFlowGate booleanFlowGate;

        @SerializedName("variant")
        public RawVariantFlowGate variantFlowGate;
    }

    /**
     * A description plus the integer lists read from the true and false keys.
     */
    public static class RawBooleanFlowGate {
        @SerializedName("description")
        public String description;

        @SerializedName("true")
        public List<Integer> trueGate;

        @SerializedName("false")
        public List<Integer> falseGate;


        @Override
        public final String toString() {
            return "BooleanFlowGate{" +
                    "description='" + description + '\'' +
                    ", trueGate=" + (trueGate == null ? "null" : formatGates(trueGate)) +
                    ", falseGate=" + (falseGate == null ? "null" : formatGates(falseGate)) +
                    '}';
        }

        /**
         * Appends [int]<n>; for each entry, so [3, 7] becomes [int]3;[int]7; and an empty list
         * gives an empty string; every element must be an Integer or the cast throws.
         */
        public static String formatGates(List gates) {
            String joined = "";
            Iterator iterator = gates.iterator();

            while (iterator.hasNext()) {
                Integer i = (Integer) iterator.next();
                joined = joined + "[int]" + i.intValue() + ";";
            }

            return joined;
        }
    }

    /**
     * A description, a percent and an execution list of integers, all taken from JSON as given.
     */
    public static class RawVariantFlowGate {
        @SerializedName("description")
        public String description;

        @SerializedName("percent")
        public float percent;

        @SerializedName("execution")
        public List<Integer> execution;
    }

    /**
     * Nested objects print through their own toString; RawTarget has none, so it prints in the
     * default Object form.
     */
    @Override
    public String toString() {
        return "RawResource{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                ", target=" + target +
                ", flowGates=" + flowGates +
                '}';
    }
}
