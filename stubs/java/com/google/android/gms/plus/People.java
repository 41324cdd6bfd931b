/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

/** People known to the stand-in: the signed-in player only. */
public class People {
    public interface LoadPeopleResult {
        PersonBuffer getPersonBuffer();
    }

    /** The signed-in player, or null when the client is not connected. */
    public Person getCurrentPerson(GoogleApiClient client) {
        Account player = client.getPlayer();
        return player == null ? null : new Person(player);
    }

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String id) {
        final List<Person> found = new ArrayList<Person>();
        Person me = getCurrentPerson(client);
        if (me != null && me.getId().equals(id)) found.add(me);
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public PersonBuffer getPersonBuffer() {
                return new PersonBuffer(found);
            }
        });
    }
}
