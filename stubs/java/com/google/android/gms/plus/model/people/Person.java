/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.net.Uri;

/** A person made from a Google account: id the account name, display name its local part. */
public class Person {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final Account account;

    public Person(Account account) {
        this.account = account;
    }

    public String getId() {
        return account.name;
    }

    public String getDisplayName() {
        int at = account.name.indexOf('@');
        return at < 0 ? account.name : account.name.substring(0, at);
    }

    public Image getImage() {
        return new Image("https://lh3.googleusercontent.com/" + Uri.encode(getId()) + "/photo.jpg?sz=50");
    }
}
