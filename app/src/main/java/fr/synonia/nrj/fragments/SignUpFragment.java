/*
 * Creates an account from an e-mail and a password by using SignInFragment's static helpers. It
 * checks that both fields are filled, builds the body and calls the server. On success it stores
 * the account as if the user had signed in, then posts its own success event. Failures are shown
 * on the form by the shared FormCallback.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.UserAccountResponse;
import fr.synonia.nrj.models.events.CreateAccountSuccessEvent;
import fr.synonia.nrj.prefs.DeviceHelper;
import retrofit.client.Response;

/**
 * Account creation by e-mail and password. The new account is kept signed in, then
 * CreateAccountSuccessEvent closes the account screen.
 */
public class SignUpFragment extends BaseFragment {

    @BindView(R.id.sign_up_email)
    EditText email;

    @BindView(R.id.sign_up_password)
    EditText password;

    @BindView(R.id.sign_up_button)
    Button signUpButton;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signUpButton.setOnClickListener(v -> signUp());
    }

    void signUp() {
        // Any empty field is marked and nothing is sent.
        if (!SignInFragment.filled(email, password)) {
            return;
        }
        final String address = email.getText().toString();
        // The body has the same shape as an e-mail sign-in,
        // {"account":{"email":...,"password":...}}, but it goes to the account-creation call.
        SignInFragment.api(getContext()).postCreateAccount(getString(R.string.mts_api_key), SignInFragment.apiLevel(getContext()), DeviceHelper.getDeviceId(getContext()),
                SignInFragment.account("email", address, "password", password.getText().toString()), new SignInFragment.FormCallback<UserAccountResponse>(email, password) {
                    @Override
                    public void success(UserAccountResponse answer, Response response) {
                        // The typed address is stored together with the returned token and
                        // account. A 409 failure instead shows the taken message on the e-mail
                        // field.
                        SignInFragment.keepAccount(address, answer);
                        BaseApplication.getEventBus().post(new CreateAccountSuccessEvent());
                    }
                });
    }
}
