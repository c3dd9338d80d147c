package app.catalog;

import java.util.ArrayList;

/** The users (devices) of the access settings. */
public class UserList extends ArrayList<User> {

    /** The user with this id (ignoring case), or null. */
    public User findUser(String userId) {
        // A null id returns null without scanning the list.
        if (userId != null) {
            for (User user : this) {
                // The user id is tested first, then the Android id, serial and IMEI; the first
                // matching user wins.
                if (userId.equalsIgnoreCase(user.getUserId()) || user.hasId(userId)) {
                    return user;
                }
            }
        }
        return null;
    }

    public User addUser(String userId) {
        User user = new User(userId);
        add(user);
        return user;
    }
}
