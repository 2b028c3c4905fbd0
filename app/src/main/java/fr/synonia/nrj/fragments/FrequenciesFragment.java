/*
 * Fetches the frequencies once per onViewCreated, sorts them by city ignoring case and keeps them
 * in a field. showFrequencies rebuilds the adapter from that list and the current search text. It
 * adds a group header string whenever the group name changes from the previous matching entry. Two
 * things trigger it: each edit of the search field and the server's answer.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.Frequencies;
import fr.synonia.nrj.models.Frequency;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The FM frequencies of the radio by city, from the server, under the first letters of the
 * cities; the search field keeps the cities that match it.
 */
public class FrequenciesFragment extends BaseFragment {

    @BindView(R.id.frequencies_search)
    EditText search;

    @BindView(R.id.frequencies_list)
    ListView list;

    /**
     * Filled by the server's answer and kept across searches. The adapter holds only the strings
     * for the current filter.
     */
    private final ArrayList<Frequency> frequencies = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static FrequenciesFragment newInstance() {
        return new FrequenciesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_frequencies;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                showFrequencies();
            }
        });
        // The numeric version is sent only when the api_version integer is 2 or more, and null is
        // passed otherwise. For example, 1 gives null and 3 gives 3.
        ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.api_endpoint)).getFrequencies(getString(R.string.api_licensekey), getResources().getInteger(R.integer.api_version) >= 2 ? getResources().getInteger(R.integer.api_version) : null, getString(R.string.api_version), new Callback<Frequencies>() {
            @Override
            public void success(Frequencies result, Response response) {
                frequencies.addAll(result.getFrequencies());
                // Headers appear once per group only when cities of the same group sit next to
                // each other after this sort by city.
                Collections.sort(frequencies, (a, b) -> a.getCity().compareToIgnoreCase(b.getCity()));
                // The answer may arrive after the view is gone. The list is still filled then, but
                // nothing is shown.
                if (getView() != null) {
                    showFrequencies();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The list stays empty.
            }
        });
    }

    private void showFrequencies() {
        // The adapter is rebuilt from scratch each time, and the group is reset to null, so the
        // first matching entry always gets a header.
        adapter.clear();
        String group = null;
        for (Frequency frequency : frequencies) {
            // Each entry is tested against the current search text. For example, if "Paris" and
            // "Pau" match and both are in group "P", the adapter receives "P" and then two items.
            if (frequency.match(search.getText().toString())) {
                if (!frequency.getGroupName().equals(group)) {
                    group = frequency.getGroupName();
                    adapter.add(group);
                }
                // Each item is formatted from the frequency_item string with the city and its
                // frequency.
                adapter.add(getString(R.string.frequency_item, frequency.getCity(), frequency.getFrequency()));
            }
        }
    }
}
