/*
 * A single button calls send, which returns early unless SignInFragment.filled accepts the e-mail
 * field. send then builds the request from SignInFragment's shared helpers: the API client, the
 * API level, the device id and the account wrapper. Only success is handled here, with a toast and
 * a ForgottenPasswordSuccess event on the bus. Failure handling is left to
 * SignInFragment.FormCallback.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.events.ForgottenPasswordSuccess;
import fr.synonia.nrj.prefs.DeviceHelper;
import retrofit.client.Response;

/**
 * Asks the server to reset the password of an e-mail. On success ForgottenPasswordSuccess returns
 * to the screen below.
 */
public class ForgottenPasswordFragment extends BaseFragment {

    @BindView(R.id.forgotten_password_email)
    EditText email;

    @BindView(R.id.forgotten_password_button)
    Button sendButton;

    public static ForgottenPasswordFragment newInstance() {
        return new ForgottenPasswordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forgotten_password;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendButton.setOnClickListener(v -> send());
    }

    void send() {
        // No request is sent unless the field passes SignInFragment.filled.
        if (!SignInFragment.filled(email)) {
            return;
        }
        // The request carries the API key resource, the API level and device id from the shared
        // helpers, and the typed e-mail passed to SignInFragment.account under the key "email".
        SignInFragment.api(getContext()).postForgottenPassword(getString(R.string.mts_api_key), SignInFragment.apiLevel(getContext()), DeviceHelper.getDeviceId(getContext()),
                SignInFragment.account("email", email.getText().toString()), new SignInFragment.FormCallback<Response>(email, null) {
                    @Override
                    public void success(Response answer, Response response) {
                        // The application context is used because the answer may arrive after the
                        // fragment has lost its own context.
                        Toast.makeText(BaseApplication.getContext(), R.string.login_password_sent, Toast.LENGTH_LONG).show();
                        BaseApplication.getEventBus().post(new ForgottenPasswordSuccess());
                    }
                });
    }
}
