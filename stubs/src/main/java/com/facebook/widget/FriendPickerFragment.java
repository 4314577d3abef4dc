package com.facebook.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x friend picker. No network: with an open session, loadData lists
 * the friends a test set through setFriends (none by default). Its view is a checkable list of the
 * names (id android.R.id.list) above a "Done" button (id android.R.id.button1).
 */
public class FriendPickerFragment extends PickerFragment<GraphUser> {

	private static List<GraphUser> friends = new ArrayList<GraphUser>();

	private final List<GraphUser> shown = new ArrayList<GraphUser>();
	private ListView list;

	/** For tests: the signed-in user's friends. */
	public static void setFriends(List<GraphUser> users) {
		friends = new ArrayList<GraphUser>(users);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		list = new ListView(getActivity());
		list.setId(android.R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(getActivity());
		done.setId(android.R.id.button1);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDoneButtonClickedListener.onDoneButtonClicked(FriendPickerFragment.this);
			}
		});
		root.addView(done);
		return root;
	}

	public void loadData(boolean forceReload) {
		Session session = Session.getActiveSession();
		shown.clear();
		if (session != null && session.isOpened())
			shown.addAll(friends);
		List<String> names = new ArrayList<String>();
		for (GraphUser user : shown)
			names.add(user.getName());
		list.clearChoices();
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
	}

	/** The checked friends, in list order. */
	public List<GraphUser> getSelection() {
		List<GraphUser> selection = new ArrayList<GraphUser>();
		for (int i = 0; i < shown.size(); i++)
			if (list.isItemChecked(i))
				selection.add(shown.get(i));
		return selection;
	}
}
