/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {
    private final List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int position) {
        return people.get(position);
    }

    /** Drops the people held; the buffer reads as empty afterwards. */
    public void release() {
        people.clear();
    }
}
