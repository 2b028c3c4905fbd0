package fr.synonia.nrj.gear;

/**
 * Runnable that calls _lambda$send$0 on the captured service with the captured string when run.
 */
final /* synthetic */ class SGearService$$Lambda$1 implements Runnable {
    private final SGearService arg$1;
    private final String arg$2;

    private SGearService$$Lambda$1(SGearService sGearService, String str) {
        this.arg$1 = sGearService;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(SGearService sGearService, String str) {
        return new SGearService$$Lambda$1(sGearService, str);
    }

    @Override
    public void run() {
        this.arg$1._lambda$send$0(this.arg$2);
    }
}
