// Stand-in for Google+'s Plus entry point: the API marker, its login scope, its options, and a
// People API that never knows the current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    };

    private Plus() {
    }

    public static final class PlusOptions {

        private final Set<String> activityTypes;

        private PlusOptions(Set<String> activityTypes) {
            this.activityTypes = Collections.unmodifiableSet(new LinkedHashSet<String>(activityTypes));
        }

        public static final class Builder {

            private final Set<String> activityTypes = new LinkedHashSet<String>();

            public Builder addActivityTypes(String... types) {
                activityTypes.addAll(Arrays.asList(types));
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions(activityTypes);
            }
        }
    }
}
