// Stand-in for the Answers kit (not served): keeps every event it is given, in order.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    public final List<AnswersEvent> events = new ArrayList<>();

    /** The kit given to Fabric.with. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logLogin(LoginEvent event) {
        events.add(event);
    }

    public void logSignUp(SignUpEvent event) {
        events.add(event);
    }

    public void logContentView(ContentViewEvent event) {
        events.add(event);
    }
}
