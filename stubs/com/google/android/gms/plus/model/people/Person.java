// Stand-in for Google+'s Person: a Google+ user's profile (only the birthday is asked for).
package com.google.android.gms.plus.model.people;

public interface Person {

    String getBirthday();
}
