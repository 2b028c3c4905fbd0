package fr.synonia.nrj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Genre;
import fr.synonia.nrj.prefs.TipsOverlayHelper;

import java.util.ArrayList;

/**
 * The genre wall, reached from Home's search: the genres of the app infos, then the mixtapes when
 * the menu has them. A genre opens its radio wall, and the radio picked there comes back with its
 * genre (RESULT_OK); the mixtapes come back as RESULT_OK without a radio.
 */
public class WallGenreActivity extends AbstractActivity {

    @BindView(R.id.wall_list)
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);
        ButterKnife.bind(this);

        ArrayList<Object> entries = new ArrayList<>();
        AppInfos infos = BaseApplication.getAppInfos();
        if (infos != null) {
            entries.addAll(infos.getGenres());
            if (infos.hasMixtapeMenu()) {
                entries.add(TextUtils.isEmpty(infos.getMixtapeLabel()) ? getString(R.string.menu_mixtapes) : infos.getMixtapeLabel());
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        TipsOverlayHelper.showWallTip(this, findViewById(R.id.wall_tips_overlay), findViewById(R.id.wall_tips_overlay_background));
    }

    void onEntryClick(Object entry) {
        if (entry instanceof Genre) {
            startActivityForResult(new Intent(this, WallActivity.class).putExtra(WallActivity.EXTRA_GENRE, (Genre) entry), WallActivity.REQUEST_CODE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WallActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
