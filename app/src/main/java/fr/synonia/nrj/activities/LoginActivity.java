package fr.synonia.nrj.activities;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.analytics.EventTracker;
import fr.synonia.nrj.fragments.ForgottenPasswordFragment;
import fr.synonia.nrj.fragments.PermissionFragment;
import fr.synonia.nrj.fragments.SignInFragment;
import fr.synonia.nrj.fragments.SignUpFragment;
import fr.synonia.nrj.models.events.CreateAccountSuccessEvent;
import fr.synonia.nrj.models.events.ForgottenPasswordClickEvent;
import fr.synonia.nrj.models.events.ForgottenPasswordSuccess;
import fr.synonia.nrj.models.events.NoThanksButtonClickedEvent;
import fr.synonia.nrj.models.events.SignInButtonClickedEvent;
import fr.synonia.nrj.models.events.SignInSuccessEvent;
import fr.synonia.nrj.models.events.SignUpButtonClickedEvent;

/**
 * Login flow over a fixed root PermissionFragment. Sign-in, sign-up and forgotten-password screens
 * are stacked on top of it. The activity finishes with RESULT_OK on sign-in or account creation,
 * and with RESULT_CANCELED when exit is confirmed.
 */
public class LoginActivity extends AbstractActivity implements FragmentManager.OnBackStackChangedListener {

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private final Runnable enableHomeAsUp = this::enableHomeAsUp;

    void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public boolean isBackNavigationEnabled() {
        return true;
    }


    void enableHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackStackChanged() {

        // An empty back stack means the root screen is shown, so the up arrow is hidden there.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            // A delayed show still pending from a screen popped within 200 ms is cancelled.
            toolbar.removeCallbacks(enableHomeAsUp);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

        } else {
            if (getSupportActionBar() != null) {
                // Shown 200 ms later, so the arrow does not appear before the fragment slide-in.
                toolbar.postDelayed(enableHomeAsUp, 200);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (!getResources().getBoolean(R.bool.isTV)) {
            // Set our orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The title stays blank because the fragments carry their own headings.
        setTitle("");

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Replaced without a back stack entry, so the root can never be popped. A recreated
        // activity gets its screens and back stack back from the fragment manager instead.
        if (savedInstanceState == null) {
            final PermissionFragment permissionFragment = PermissionFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, permissionFragment).commit();
        } else {
            // A restored screen above the root gets its up arrow back.
            onBackStackChanged();
        }
    }

    @Subscribe
    public void onCreateAccountSuccessEvent(CreateAccountSuccessEvent event) {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Subscribe
    public void onForgottenPasswordClickEvent(ForgottenPasswordClickEvent event) {

        // Unlike sign-in and sign-up, this screen is not limited to the root. It can stack over
        // the sign-in screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_up_out, R.anim.slide_down, R.anim.slide_down_out)
                .add(R.id.container, ForgottenPasswordFragment.newInstance())
                .addToBackStack("ForgottenPassword")
                .commit();

    }

    @Subscribe
    public void onForgottenPasswordSuccess(ForgottenPasswordSuccess event) {
        // Returns to whichever screen opened the forgotten-password form.
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe
    public void onNoThanksButtonClickedEvent(NoThanksButtonClickedEvent event) {

        // The exit prompt only appears on the root screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.uhoh)
                    .content(R.string.exit_message)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(this::onExitConfirmed);

            try {
                // If showing fails, for example once the window is gone, the activity simply stays
                // open.
                builder.show();
            } catch (Exception exc) {
                // The dialog is simply not shown
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // When popping, the title is cleared and the up indicator is reset to a black-tinted
            // clear icon. Returning false then skips super.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle("");
                }
                toolbar.setTitle("");

                Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_clear_black_48dp);
                if (upArrow != null) {
                    upArrow.setColorFilter(ContextCompat.getColor(this, R.color.brand_black),
                            PorterDuff.Mode.SRC_ATOP);
                }

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                }
                getSupportFragmentManager().popBackStack();
                return false;

            } else {
                // At the root, this falls through to super after the back press.
                onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The slide animations match the up/down transitions used for the fragments.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up_out);

        // Track
        EventTracker.getInstance().trackScreen("Compte");

    }

    @Subscribe
    public void onSignInButtonClickedEvent(SignInButtonClickedEvent event) {
        // Guards against stacking a second sign-in or sign-up screen over another one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_up_out, R.anim.slide_down, R.anim.slide_down_out)
                    .add(R.id.container, SignInFragment.newInstance())
                    .addToBackStack("SignIn")
                    .commit();
        }
    }

    @Subscribe
    public void onSignInSuccessEvent(SignInSuccessEvent event) {
        // Returns the caller's own intent, so extras like "NEXT" or "PREVIOUS" come back with the
        // result.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Subscribe
    public void onSignUpButtonClickedEvent(SignUpButtonClickedEvent event) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_up_out, R.anim.slide_down, R.anim.slide_down_out)
                    .add(R.id.container, SignUpFragment.newInstance())
                    .addToBackStack("SignUp")
                    .commit();
        }
    }

}
