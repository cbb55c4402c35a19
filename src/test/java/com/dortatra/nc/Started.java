package com.dortatra.nc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** For tests: the activities the app asked Android to start, in order, from any of its contexts. */
public class Started {

    /** The next started Intent that matches, dropping the ones before it; null when none. */
    public static Intent next(Predicate<Intent> match) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (match.test(i)) return i;
        }
        return null;
    }

    public static Intent next(Class<?> screen) {
        return next(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
    }

    public static Intent next(String action) {
        return next(i -> action.equals(i.getAction()));
    }
}
