// Stand-in for Helpshift's com.helpshift.HelpshiftEventsListener (Helpshift is not served): the
// callback the app registers for Helpshift's events.
package com.helpshift;

import java.util.Map;

/**
 * Lacks the SDK's onUserAuthenticationFailure.
 */
public interface HelpshiftEventsListener {
    void onEventOccurred(String eventName, Map<String, Object> data);
}
