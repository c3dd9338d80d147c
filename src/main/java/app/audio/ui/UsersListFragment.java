/*
 * Lists the user ids from the config's access settings as plain text rows, one per user in the
 * order given. The rows have no click action.
 */
package app.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.catalog.User;

/**
 * The admin list of the users (device ids) the config gives access to.
 */
public class UsersListFragment extends AudioFragment {
    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        List<String> ids = new ArrayList<>();
        // The list is read once, when the view is built, so later config changes show only when
        // the view is created again.
        for (User user : getConfig().getAccessSettings().getUsers()) {
            ids.add(user.getUserId());
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ids));
        return list;
    }
}
