/*
 * Shows the account screen's first choice between signing in, signing up or going on without an
 * account. Each of its three buttons posts its own event on the application's event bus and does
 * nothing else. What happens next is left to whoever listens for those events.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.events.NoThanksButtonClickedEvent;
import fr.synonia.nrj.models.events.SignInButtonClickedEvent;
import fr.synonia.nrj.models.events.SignUpButtonClickedEvent;

/**
 * Root of the account screen: sign in, sign up, or no thanks. LoginActivity opens the form or the
 * exit prompt on each event.
 */
public class PermissionFragment extends BaseFragment {

    @BindView(R.id.permission_sign_in_button)
    Button signInButton;

    @BindView(R.id.permission_sign_up_button)
    Button signUpButton;

    @BindView(R.id.permission_no_thanks_button)
    Button noThanksButton;

    /**
     * The fragment takes no arguments, so there is nothing to rebuild when the system re-creates
     * it.
     */
    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each tap posts a new event object, so two quick taps post two events.
        signInButton.setOnClickListener(v -> BaseApplication.getEventBus().post(new SignInButtonClickedEvent()));
        signUpButton.setOnClickListener(v -> BaseApplication.getEventBus().post(new SignUpButtonClickedEvent()));
        noThanksButton.setOnClickListener(v -> BaseApplication.getEventBus().post(new NoThanksButtonClickedEvent()));
    }
}
