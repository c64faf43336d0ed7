package com.lorlevex.news.server.json;

import java.util.List;

import app.model.LiveTicker;

/**
 * Variant of the top-posts payload whose sections carry schedules instead of articles.
 */
public class TopPostsResponse {

    @t9.b_2("version")
    public int version;

    @t9.b_2("sections")
    public List<TopPostsSection> sections;

    public static class TopPostsSection {
        @t9.b_2("id")
        public long id;

        @t9.b_2("type")
        public String type;

        @t9.b_2("title")
        public String title;

        @t9.b_2("description")
        public String description;

        @t9.b_2("banner_mobile")
        public String bannerMobile;

        @t9.b_2("banner_desktop")
        public String bannerDesktop;

        @t9.b_2("schedules")
        public List<Schedule> schedules;

        @t9.b_2("morelink")
        public RawTopPostsResponse.MoreLink moreLink;

        /**
         * instanceof is used here, unlike the getClass() checks in RawTopPostsResponse, so a
         * subclass instance can equal a TopPostsSection. moreLink takes no part in equals or
         * hashCode.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof TopPostsSection)) return false;
            final TopPostsSection that = (TopPostsSection) obj;
            oc.a_2 builder = new oc.a_2();
            builder.b(this.id, that.id);
            builder.c(this.type, that.type);
            builder.c(this.title, that.title);
            builder.c(this.description, that.description);
            builder.c(this.bannerMobile, that.bannerMobile);
            builder.c(this.bannerDesktop, that.bannerDesktop);
            builder.c(this.schedules, that.schedules);
            return builder.a;
        }

        @Override
        public final int hashCode() {
            oc.b_2 builder = new oc.b_2();
            builder.b(this.id);
            builder.c(this.type);
            builder.c(this.title);
            builder.c(this.description);
            builder.c(this.bannerMobile);
            builder.c(this.bannerDesktop);
            builder.c(this.schedules);
            return builder.b;
        }
    }

    /**
     * Schedule keeps Object's identity equals and hashCode. A comparison that relies on element
     * equality therefore treats separately built schedules as different.
     */
    public static class Schedule {
        @t9.b_2("date")
        public String date;

        @t9.b_2("live")
        public String live;

        @t9.b_2("timetable")
        public List<LiveTicker> timetable;
    }

}
