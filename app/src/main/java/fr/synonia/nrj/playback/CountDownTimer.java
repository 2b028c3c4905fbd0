package fr.synonia.nrj.playback;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.events.CountDownTimerTickEvent;

/**
 * The sleep timer: each tick posts what is left of it, and at zero playback stops and the timer
 * is dropped, so PlayerManager.isTimerRunning turns false.
 */
class CountDownTimer extends android.os.CountDownTimer {

    private final PlayerManager playerManager;
    private final long millisInFuture;

    CountDownTimer(PlayerManager playerManager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.playerManager = playerManager;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        BaseApplication.getEventBus().post(new CountDownTimerTickEvent(millisInFuture, millisUntilFinished));
    }

    @Override
    public void onFinish() {
        playerManager.pause();
        playerManager.cancelTimer();
        BaseApplication.getEventBus().post(new CountDownTimerTickEvent(millisInFuture, 0));
    }
}
