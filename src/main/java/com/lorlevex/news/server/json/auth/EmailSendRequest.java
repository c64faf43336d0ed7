package com.lorlevex.news.server.json.auth;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Always built with exactly one personalization, whose only attribute is VERIFICATIONLINK.
 */
@Keep
public class EmailSendRequest {

    @t9.b_2("personalizations")
    public List<Personalization> personalizations = new ArrayList<>();

    @t9.b_2("from")
    public FromAddress from;

    @t9.b_2("tags")
    public String tags;

    @t9.b_2("subject")
    public String subject;

    @t9.b_2("firstname")
    public String firstName;

    @t9.b_2("lastname")
    public String lastName;

    @t9.b_2("templateId")
    public int templateId;

    /**
     * firstName and lastName are not set here and stay null unless assigned afterwards.
     */
    public EmailSendRequest(final String to, final String verificationLink,
                            final String fromEmail, final String fromName,
                            final String tags, final String subject,
                            final int templateId) {
        // A null verificationLink is stored as a null map value under VERIFICATIONLINK.
        final HashMap<String, String> attributes = new HashMap<>();
        attributes.put("VERIFICATIONLINK", verificationLink);
        personalizations.add(new Personalization(to, attributes));
        from = new FromAddress(fromEmail, fromName);
        this.tags = tags;
        this.subject = subject;
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        return "SendMailRequest{"
            + "personalizations=" + personalizations
            + ", from=" + from
            + ", tags='" + tags + '\''
            + ", subject='" + subject + '\''
            + ", firstName='" + firstName + '\''
            + ", lastName='" + lastName + '\''
            + ", templateId=" + templateId
            + '}';
    }

    public static class Personalization {
        @t9.b_2("recipient")
        public String recipient;

        @t9.b_2("attributes")
        public Map<String, String> attributes;

        public Personalization(final String to, final HashMap<String, String> attributes) {
            this.recipient = to;
            this.attributes = attributes;
        }
    }

    public static class FromAddress {
        @t9.b_2("fromEmail")
        public String fromEmail;

        @t9.b_2("fromName")
        public String fromName;

        public FromAddress(final String email, final String name) {
            this.fromEmail = email;
            this.fromName = name;
        }
    }

}
