/*
 * Builds the JSON body for sending a templated email to one recipient. The constructor puts the
 * verification link into that recipient's attribute map under VERIFICATIONLINK, sets the sender,
 * and stores tags, subject and template id. Gson writes the fields under their serialized names,
 * nesting Personalization and FromAddress objects. The constructor never sets firstName or
 * lastName, so they stay null unless assigned afterwards. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class EmailSendRequest {

    @SerializedName("personalizations")
    public List<Personalization> personalizations = new ArrayList<>();

    @SerializedName("from")
    public FromAddress from;

    @SerializedName("tags")
    public String tags;

    @SerializedName("subject")
    public String subject;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("templateId")
    public int templateId;

    public EmailSendRequest(final String to, final String verificationLink,
                            final String fromEmail, final String fromName,
                            final String tags, final String subject,
                            final int templateId) {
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
        // The printed label is SendMailRequest, not the class name.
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
        @SerializedName("recipient")
        public String recipient;

        @SerializedName("attributes")
        public Map<String, String> attributes;

        /**
         * Stores the given map itself, not a copy, so later changes to that map show up in the
         * request.
         */
        public Personalization(final String to, final HashMap<String, String> attributes) {
            this.recipient = to;
            this.attributes = attributes;
        }
    }

    public static class FromAddress {
        @SerializedName("fromEmail")
        public String fromEmail;

        @SerializedName("fromName")
        public String fromName;

        public FromAddress(final String email, final String name) {
            this.fromEmail = email;
            this.fromName = name;
        }
    }

}
