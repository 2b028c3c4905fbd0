package fr.synonia.nrj.models.events;

import android.view.View;

/**
 * A message to show in a snack bar: its text, and an action (-1 for none) run by the listener.
 */
public class SnackBarEvent {

    private final int text;
    private final int action;
    private final View.OnClickListener onClickListener;

    public SnackBarEvent(int text, int action, View.OnClickListener onClickListener) {
        this.text = text;
        this.action = action;
        this.onClickListener = onClickListener;
    }

    public int getText() {
        return text;
    }

    public int getAction() {
        return action;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
