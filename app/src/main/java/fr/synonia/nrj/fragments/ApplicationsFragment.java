/*
 * Fills a ListView with the applications listed in the app infos. getView inflates
 * item_application itself, sets the name and loads the picture through ImageLoader. A tap reads
 * the App back from the list and starts an ACTION_VIEW intent on its URL.
 */
package fr.synonia.nrj.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.App;
import fr.synonia.nrj.prefs.ImageLoader;

/**
 * The brand's other applications, from the app infos: a tap opens the application's store link.
 */
public class ApplicationsFragment extends BaseFragment {

    @BindView(R.id.applications_list)
    ListView list;

    public static ApplicationsFragment newInstance() {
        return new ApplicationsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_applications;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is overridden because each row has a text and an image, while ArrayAdapter by
        // default fills only a single text view.
        list.setAdapter(new ArrayAdapter<App>(view.getContext(), R.layout.item_application, BaseApplication.getAppInfos().getApps()) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused as is. Both the name and the picture are set on every
                // call, so it never shows the previous item's content.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.item_application, parent, false);
                }
                ((TextView) row.findViewById(R.id.application_name)).setText(getItem(position).getName());
                // The picture is loaded into the row's ImageView each time the row is bound,
                // including when the row is recycled.
                ImageLoader.with(getContext()).load(getItem(position).getPicture()).into((ImageView) row.findViewById(R.id.application_picture));
                return row;
            }
        });
        // The App is taken back from the adapter at the tapped position. Its URL is parsed and
        // handed to whichever activity can view it.
        list.setOnItemClickListener((parent, row, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((App) parent.getItemAtPosition(position)).getUrl()))));
    }
}
