/*
 * Builds the JSON body for a templated mail send. Gson writes each annotated field under its
 * serialized name, and the constructor nests the recipient and the sender into the two static
 * inner classes. The verification link reaches the template only as the single VERIFICATIONLINK
 * entry in the one personalization's attribute map. The fields are public, so callers can still
 * change them or add to them after construction.
 */
package com.lorlevex.news.server.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MailSendRequest {


    @Expose
    @SerializedName("personalizations")
    public List<Personalization> personalizations;
    @Expose
    @SerializedName("from")
    public Sender from;
    @Expose
    @SerializedName("tags")
    public String tags;
    @Expose
    @SerializedName("subject")
    public String subject;
    @Expose
    @SerializedName("firstname")
    public String firstName;
    @Expose
    @SerializedName("lastname")
    public String lastName;
    @Expose
    @SerializedName("templateId")
    public int templateId;

    /**
     * Produces exactly one personalization; firstName and lastName are not set here and stay null
     * unless assigned later.
     */
    public MailSendRequest(String recipient, String verificationLink, String senderEmail, String senderName, String tags, String subject, int templateId) {
        this.personalizations = new ArrayList<>();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("VERIFICATIONLINK", verificationLink);
        this.personalizations.add(new MailSendRequest.Personalization(recipient, attributes));
        this.from = new MailSendRequest.Sender(senderEmail, senderName);
        this.tags = tags;
        this.subject = subject;
        this.templateId = templateId;

    }


    /**
     * Debug text only: it is not what Gson sends, and it labels the object SendMailRequest.
     */
    @Override
    public String toString() {
        return "SendMailRequest{" +
                "personalizations=" + personalizations +
                ", from=" + from +
                ", tags='" + tags + '\'' +
                ", subject='" + subject + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", templateId=" + templateId +
                '}';
    }

    /**
     * Serialized as an entry of the personalizations array; the attributes map is stored as given,
     * not copied.
     */
    static class Personalization {

        @Expose
        @SerializedName("recipient")
        public String recipient;
        @Expose
        @SerializedName("attributes")
        public Map<String, String> attributes;

        public Personalization(String recipient, Map<String, String> attributes) {
            this.recipient = recipient;
            this.attributes = attributes;
        }
    }

    /**
     * Serialized as the from object, with keys fromEmail and fromName.
     */
    static class Sender {

        @Expose
        @SerializedName("fromEmail")
        public String fromEmail;
        @Expose
        @SerializedName("fromName")
        public String fromName;

        public Sender(String fromEmail, String fromName) {
            this.fromEmail = fromEmail;
            this.fromName = fromName;
        }
    }
}
