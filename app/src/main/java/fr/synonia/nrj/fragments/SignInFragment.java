/*
 * Signs a user in either with e-mail and password or with a Facebook token. Either way a server
 * call answers with an account. Both paths send the API key, the API level and the device id, and
 * they share one failure handler that writes the server's status as an error on a field. The
 * static helpers build the API client, the API level, the JSON body, the stored account and the
 * empty-field check, and SignUpFragment reuses them. A Facebook login comes back through
 * onActivityResult, which hands it to the callback registered when the view is created.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import java.util.Collections;

import butterknife.BindView;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.UserAccount;
import fr.synonia.nrj.models.UserAccountResponse;
import fr.synonia.nrj.models.events.ForgottenPasswordClickEvent;
import fr.synonia.nrj.models.events.SignInSuccessEvent;
import fr.synonia.nrj.prefs.DeviceHelper;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-in form: by e-mail and password, or by Facebook, whose token the server then signs in. The
 * account is kept in PrefsManager, then SignInSuccessEvent closes the account screen. The account
 * calls of the other forms go through the helpers here.
 */
public class SignInFragment extends BaseFragment {

    @BindView(R.id.sign_in_email)
    EditText email;

    @BindView(R.id.sign_in_password)
    EditText password;

    @BindView(R.id.sign_in_button)
    Button signInButton;

    @BindView(R.id.sign_in_forgotten_password_button)
    Button forgottenPasswordButton;

    @BindView(R.id.sign_in_facebook_button)
    Button facebookButton;

    /**
     * This is created once per fragment. It links the Facebook login result, which arrives in
     * onActivityResult, to the callback registered in onViewCreated.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInButton.setOnClickListener(v -> signIn());
        forgottenPasswordButton.setOnClickListener(v -> BaseApplication.getEventBus().post(new ForgottenPasswordClickEvent()));

        // The callback is registered on the shared LoginManager each time the view is created. It
        // is bound to this fragment's callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                signInWithFacebook(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // A Facebook error is shown on the e-mail field. A cancel shows nothing and leaves
                // the form as it was.
                email.setError(getString(R.string.login_error_facebook));
            }
        });
        // Passing the fragment makes the login result come back to this fragment's
        // onActivityResult, and the only permission asked for is "email".
        facebookButton.setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback above would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void signIn() {
        // filled marks every empty field before it answers, so both errors show at once when both
        // fields are empty.
        if (!filled(email, password)) {
            return;
        }
        // The address is read when the request is sent. On success the stored address is therefore
        // the one that was sent, even if the field has been edited since.
        final String address = email.getText().toString();
        api(getContext()).postLogin(getString(R.string.mts_api_key), apiLevel(getContext()), DeviceHelper.getDeviceId(getContext()),
                account("email", address, "password", password.getText().toString()), new FormCallback<UserAccountResponse>(email, password) {
                    @Override
                    public void success(UserAccountResponse answer, Response response) {
                        keepAccount(address, answer);
                        BaseApplication.getEventBus().post(new SignInSuccessEvent());
                    }
                });
    }

    /** The Facebook token is kept too, for the start's sign-in through Facebook. */
    void signInWithFacebook(final String token) {
        // The body is {"account":{"token":...}}. No password is involved, and failures show on the
        // same fields as an e-mail sign-in.
        api(getContext()).postFacebookLogin(getString(R.string.mts_api_key), apiLevel(getContext()), DeviceHelper.getDeviceId(getContext()),
                account("token", token), new FormCallback<UserAccountResponse>(email, password) {
                    @Override
                    public void success(UserAccountResponse answer, Response response) {
                        // A Facebook sign-in stores no e-mail address, so the stored address is
                        // set to null.
                        PrefsManager prefs = keepAccount(null, answer);
                        prefs.setFacebookToken(token);
                        prefs.setFacebook(true);
                        BaseApplication.getEventBus().post(new SignInSuccessEvent());
                    }
                });
    }

    static MTSAPI api(Context context) {
        return ApiClient.create(MTSAPI.class).baseUrl(context.getString(R.string.mts_api));
    }

    /** The API level is sent only from 2 on. */
    static Integer apiLevel(Context context) {
        int level = context.getResources().getInteger(R.integer.mts_api_version);
        // The version is boxed only when kept. For example, 1 gives null and 2 gives 2.
        return level >= 2 ? level : null;
    }

    /** The body of an account call, {"account":{name:value,...}}. */
    static String account(String... namesAndValues) {
        JsonObject account = new JsonObject();
        // Names and values alternate. For example, account("token", "t") gives
        // {"account":{"token":"t"}}. An odd count of arguments leaves the last name without a
        // value, and reading it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            account.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        JsonObject body = new JsonObject();
        body.add("account", account);
        return body.toString();
    }

    /** Keeps the account that a login answered with, and its token. */
    static PrefsManager keepAccount(String email, UserAccountResponse answer) {
        UserAccount account = answer.getAccount();
        // The application context is used, so this static helper works without any fragment being
        // attached.
        PrefsManager prefs = PrefsManager.getInstance(BaseApplication.getContext());
        // Every sign-in overwrites the stored e-mail, with null after a Facebook sign-in.
        prefs.setEmail(email);
        prefs.setToken(answer.getToken());
        prefs.setUid(account.getUid());
        prefs.setAccountStatus(account.getStatus());
        prefs.setMailNrj(account.isNrj_newsletter());
        prefs.setMailPartners(account.isPartners_newsletter());
        return prefs;
    }

    /** Marks each empty field, and tells whether none is. */
    static boolean filled(EditText... fields) {
        boolean filled = true;
        for (EditText field : fields) {
            // TextUtils.isEmpty is true for null or zero length, so a field holding only spaces
            // counts as filled.
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(field.getContext().getString(R.string.login_error_empty));
                filled = false;
            }
        }
        return filled;
    }

    /** Shows a failed account call on the form: a wrong password on its field, the rest on the e-mail. */
    abstract static class FormCallback<T> implements Callback<T> {

        private final EditText email;
        private final EditText password;

        FormCallback(EditText email, EditText password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public void failure(RetrofitError error) {
            // A failure with no HTTP response, such as a network error, gets status 0 and falls
            // through to the server message.
            int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
            // For example, status 401 marks the password field. 404 gives the unknown-account
            // message and 409 the taken message, both on the e-mail field. Any other status,
            // including 0 or 500, gives the server message.
            if (status == 401) {
                password.setError(password.getContext().getString(R.string.login_error_password));
            } else {
                email.setError(email.getContext().getString(status == 404 ? R.string.login_error_unknown
                        : status == 409 ? R.string.login_error_taken : R.string.login_error_server));
            }
        }
    }
}
