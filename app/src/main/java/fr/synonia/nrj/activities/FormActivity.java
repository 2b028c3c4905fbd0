/*
 * Builds one label and one answer view per question of BaseApplication's questionnaire, keeping
 * each answer view under its question's param. onSendClicked reads them back in that order into
 * the JSON body it posts through the MTS API. Both exits end in finishWith, after each records its
 * choice in PrefsManager.
 */
package fr.synonia.nrj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.models.Questions;
import fr.synonia.nrj.models.QuestionsAnswer;
import fr.synonia.nrj.prefs.DeviceHelper;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The questionnaire of BaseApplication, shown before a podcast episode: a choice per question
 * with answers, a text field for the others. Answers sent to the server validate the form for
 * good (RESULT_OK); "later" puts it off until the next capping (result 2342). Both give back the
 * episode of the extra "PODCAST", so that it plays.
 */
public class FormActivity extends AbstractActivity {

    @BindView(R.id.form_questions)
    LinearLayout questionsLayout;

    /** Each question's param and the RadioGroup or EditText that answers it. */
    private final Map<String, View> answerViews = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);

        for (Questions question : BaseApplication.getQuestionnaire().getQuestions()) {
            TextView label = new TextView(this);
            label.setText(question.getLabel());
            // An EditText is the default; a question with a non-empty answer list gets a
            // RadioGroup instead, and onSendClicked's cast relies on the map holding only these
            // two types.
            View answerView = new EditText(this);
            if (!question.getAnswer().isEmpty()) {
                RadioGroup choices = new RadioGroup(this);
                for (QuestionsAnswer answer : question.getAnswer()) {
                    RadioButton choice = new RadioButton(this);
                    // Buttons carry the answer's own id, so getCheckedRadioButtonId yields the
                    // answer id to send: checking the answer with id 12 sends "12" for that param.
                    choice.setId(answer.getId());
                    choice.setText(answer.getLabel());
                    choices.addView(choice);
                }
                answerView = choices;
            }
            answerViews.put(question.getParam(), answerView);
            // the questions go above the two buttons
            questionsLayout.addView(label, questionsLayout.getChildCount() - 2);
            // Each insert goes at the current count minus two, so it sits before the last two
            // children. In a layout holding only the two buttons, the first label lands at 0 and
            // its answer at 1.
            questionsLayout.addView(answerView, questionsLayout.getChildCount() - 2);
        }
    }

    @OnClick(R.id.form_send)
    void onSendClicked() {
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, View> entry : answerViews.entrySet()) {
            // An unchecked group or an empty field leaves its param out, so unanswered questions
            // are not sent.
            if (entry.getValue() instanceof RadioGroup) {
                int checked = ((RadioGroup) entry.getValue()).getCheckedRadioButtonId();
                if (checked != View.NO_ID) {
                    answers.addProperty(entry.getKey(), String.valueOf(checked));
                }
            } else if (((EditText) entry.getValue()).length() > 0) {
                answers.addProperty(entry.getKey(), ((EditText) entry.getValue()).getText().toString());
            }
        }
        JsonObject body = new JsonObject();
        body.add("answers", answers);

        // From version 2 up the version is passed; below it the argument is null.
        int apiVersion = getResources().getInteger(R.integer.mts_api_version);
        ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.mts_api)).postQuestionnaire(getString(R.string.mts_api_key),
                apiVersion >= 2 ? apiVersion : null, DeviceHelper.getDeviceId(this), body.toString(), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // Failure only shows a toast and leaves the activity open, so the user can
                        // send again; nothing is saved.
                        PrefsManager.getInstance(FormActivity.this).setValidateForm(true);
                        finishWith(RESULT_OK);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(FormActivity.this, R.string.form_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @OnClick(R.id.form_no_thanks)
    void onNoThanksClicked() {
        PrefsManager.getInstance(this).updateLastCapping();
        finishWith(2342);
    }

    private void finishWith(int resultCode) {
        // Every extra of the launching intent is copied, not only "PODCAST"; setResult comes
        // before finish so that the caller receives it.
        setResult(resultCode, new Intent().putExtras(getIntent()));
        finish();
    }
}
