package com.velrovio.profile.stalkers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Shows three cards built from index 0-2 of the StalkerUtils arrays, so each array needs at least
 * three entries.
 */
public class MoreAppsFragment extends Fragment {

    private ListView listView;
    private CardListAdapter cardAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.tab_moreapps, null);

        listView = (ListView) rootView.findViewById(R.id.card_listView);
        // the empty header and footer hold no card, so they take no taps
        listView.addHeaderView(new View(getActivity()), null, false);
        listView.addFooterView(new View(getActivity()), null, false);
        cardAdapter = new CardListAdapter(getActivity(), R.layout.list_item_card);
        for (int i = 0; i < 3; i++) {
            StalkerItem item = new StalkerItem();
            item.setLink(StalkerUtils.placeholders[i]);
            item.setDescription(StalkerUtils.developerUrls[i]);
            item.setCount(StalkerUtils.photoIcons[i]);

            cardAdapter.addCard(item);
        }
        listView.setAdapter(cardAdapter);

        // parent.getAdapter() is the adapter that wraps the header and footer, so getItem takes
        // the same position the click reports, header included.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    StalkerItem data = (StalkerItem) parent.getAdapter().getItem(position);
                    openUrl(StalkerUtils.encodeUrl(data.getDescription()));
                } else {
                    StalkerItem data = (StalkerItem) parent.getAdapter().getItem(position);
                    openUrl(data.getDescription());
                }
            }
        });

        return rootView;
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it.
     */
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
}
