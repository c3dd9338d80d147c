package users;

import java.util.ArrayList;

/** The details asked of a registering user. */
public class UserDetailList extends ArrayList<UserDetail> {

    public UserDetail addUserDetail(String code, String name) {
        // Duplicate codes are not checked; each call adds a further detail.
        UserDetail detail = new UserDetail(code, name);
        add(detail);
        return detail;
    }
}
