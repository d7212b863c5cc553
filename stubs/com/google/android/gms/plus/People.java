// Stand-in for Google+ People API: there is no Google+ behind it, so no current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    /** Always null in this stand-in. */
    Person getCurrentPerson(GoogleApiClient client);
}
