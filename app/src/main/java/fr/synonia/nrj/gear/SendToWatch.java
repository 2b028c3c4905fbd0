package fr.synonia.nrj.gear;

/**
 * Runnable that calls deliver on the captured service with the captured string when run.
 */
final class SendToWatch implements Runnable {
    private final SGearService service;
    private final String json;

    private SendToWatch(SGearService service, String json) {
        this.service = service;
        this.json = json;
    }

    public static Runnable create(SGearService service, String json) {
        return new SendToWatch(service, json);
    }

    @Override
    public void run() {
        this.service.deliver(this.json);
    }
}
