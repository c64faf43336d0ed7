/*
 * Declares the calls measurement code makes through one interface: reading and setting conditional
 * and other user properties, logging events from a bundle, setting default event parameters, the
 * user id and the minimum session duration, and reading ids, the current screen name and class,
 * and the user-property limit.
 */
package app.measure;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {
    List getConditionalUserProperties(String origin, String name);

    void setConditionalUserProperty(Bundle conditionalUserProperty, String type, String name);

    Map getUserProperties(String type, String name, boolean getUserProperties);

    void setDefaultEventParameters(Bundle defaultParams);

    void logEvent(Bundle bundledEventData, String type, String name);

    int getMaxUserProperties(String type);

    long generateEventId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();

    String getAppInstanceId();

    void setUserId(String userId);

    void setMinimumSessionDuration(String minimumSessionDurationMilliSecondsString);
}
