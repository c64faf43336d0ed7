/*
 * Gson model of a top-posts payload whose sections carry live schedules instead of articles: a
 * version, then sections with an id, text fields, banners, dated schedules and a more-link reused
 * from RawTopPostsResponse. Each schedule pairs a date and a live string with a timetable of
 * LiveTicker entries. TopPostsSection defines equality and hashing over its own fields; Schedule
 * defines neither.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.List;

import app.model.LiveTicker;

public class TopPostsResponse {

    @SerializedName("version")
    public int version;

    @SerializedName("sections")
    public List<TopPostsSection> sections;

    public static class TopPostsSection {
        @SerializedName("id")
        public long id;

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("banner_mobile")
        public String bannerMobile;

        @SerializedName("banner_desktop")
        public String bannerDesktop;

        @SerializedName("schedules")
        public List<Schedule> schedules;

        @SerializedName("morelink")
        public RawTopPostsResponse.MoreLink moreLink;

        /**
         * instanceof lets subclass instances compare equal, unlike the getClass checks in
         * RawTopPostsResponse, and moreLink takes no part. Because Schedule does not override
         * equals, two schedules lists match only when they hold the same Schedule objects in the
         * same order, or when both are empty or both null.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof TopPostsSection)) return false;
            final TopPostsSection that = (TopPostsSection) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.id, that.id);
            builder.append(this.type, that.type);
            builder.append(this.title, that.title);
            builder.append(this.description, that.description);
            builder.append(this.bannerMobile, that.bannerMobile);
            builder.append(this.bannerDesktop, that.bannerDesktop);
            builder.append(this.schedules, that.schedules);
            return builder.isEquals();
        }

        /**
         * Hashes the same seven fields as equals; the schedules hash comes from identity hashes of
         * the Schedule objects.
         */
        @Override
        public final int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(this.id);
            builder.append(this.type);
            builder.append(this.title);
            builder.append(this.description);
            builder.append(this.bannerMobile);
            builder.append(this.bannerDesktop);
            builder.append(this.schedules);
            return builder.toHashCode();
        }
    }

    /**
     * Without equals or hashCode, schedules compare by identity.
     */
    public static class Schedule {
        @SerializedName("date")
        public String date;

        @SerializedName("live")
        public String live;

        @SerializedName("timetable")
        public List<LiveTicker> timetable;
    }

}
