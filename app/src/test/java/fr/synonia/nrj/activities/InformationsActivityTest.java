/*
 * Checks that InformationsActivity's skip to the next radio, held back by the login it asks for,
 * runs once the login returns OK. The radios, app infos and current media are static state, so
 * each test resets them afterwards.
 */
package fr.synonia.nrj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class InformationsActivityTest {

    @After
    public void forgetTheRadios() {
        PlayerManager.getInstance().setCurrentMedia(null);
        BaseApplication.setWebRadios(new LinkedHashMap<>());
        BaseApplication.setAppInfos(null);
    }

    @Test
    public void aSkipThatWaitedForTheLoginIsReplayed() {
        Gson gson = new Gson();
        LinkedHashMap<Integer, WebRadios> radios = new LinkedHashMap<>();
        // A LinkedHashMap keeps ids 1 then 2 in insertion order, which decides which radio comes
        // next.
        radios.put(1, gson.fromJson("{\"id\":1,\"name\":\"A\"}", WebRadios.class));
        radios.put(2, gson.fromJson("{\"id\":2,\"name\":\"B\"}", WebRadios.class));
        BaseApplication.setWebRadios(radios);
        BaseApplication.setAppInfos(gson.fromJson("{\"thematicRestrictedMenu\":true,\"accountMenu\":true}", AppInfos.class));
        PlayerManager.getInstance().setCurrentMedia(radios.get(1));
        // With user data cleared there is no logged-in user.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).clearUserData();

        InformationsActivity activity = Robolectric.buildActivity(InformationsActivity.class).setup().get();
        // With no user and a restricted thematic menu, the skip starts LoginActivity for a result
        // instead of switching radios.
        activity.onNextClick(null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // An OK result replays the skip: the current media moves from radio 1 to radio 2, the next
        // one in the map's insertion order.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
        assertSame(radios.get(2), PlayerManager.getInstance().getCurrentMedia());
    }
}
