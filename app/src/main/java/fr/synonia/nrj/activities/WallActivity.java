/*
 * Turns the genre of the launching intent into the list of its highlighted radios, resolved by id
 * through BaseApplication, and sends the tapped radio back to the caller with that genre.
 */
package fr.synonia.nrj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.models.Genre;
import fr.synonia.nrj.models.GenreRadio;
import fr.synonia.nrj.models.WebRadios;

import java.util.ArrayList;

/**
 * The radio wall of a genre (EXTRA_GENRE): its radios. The one picked goes back (RESULT_OK) with
 * its genre, in EXTRA_WEBRADIO and EXTRA_GENRE.
 */
public class WallActivity extends AbstractActivity {

    /**
     * WallGenreActivity starts this screen with this code and checks it in onActivityResult.
     */
    public static final int REQUEST_CODE = 7000;
    public static final String EXTRA_WEBRADIO = "webradio";
    public static final String EXTRA_GENRE = "genre";

    @BindView(R.id.wall_list)
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);
        ButterKnife.bind(this);

        Genre genre = getIntent().getParcelableExtra(EXTRA_GENRE);
        ArrayList<WebRadios> radios = new ArrayList<>();
        for (GenreRadio genreRadio : genre.getHighlightWebRadios()) {
            // Ids that BaseApplication does not resolve are skipped, so positions follow the
            // radios list, which the click handler indexes, and can differ from the genre's
            // highlight list.
            WebRadios radio = BaseApplication.getWebRadioById(genreRadio.getWebradio());
            if (radio != null) {
                radios.add(radio);
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, radios));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_WEBRADIO, radios.get(position)).putExtra(EXTRA_GENRE, genre));
            finish();
        });
    }
}
