/*
 * Declares operations for reading the app instance id, the app id, screen name and class, and user
 * properties, for creating event ids, for logging events, for setting the user id and default
 * parameters, and for managing conditional user properties. Behaviour comes only from
 * implementations.
 */
package app.core;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {

    String getAppInstanceId();

    int getMaxUserProperties(String appId);

    String getGmpAppId();

    long generateEventId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    void logEvent(String origin, String name, Bundle params);

    void setUserId(String userId);

    void setDefaultEventParameters(Bundle params);

    Map getUserProperties(String origin, String prefix, boolean includeBuiltIn);

    void setConditionalUserProperty(String origin, String name, Bundle params);

    List getConditionalUserProperties(String origin, String prefix);

    void clearConditionalUserProperty(String name);

}
