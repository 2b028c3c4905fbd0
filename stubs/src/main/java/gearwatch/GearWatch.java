/*
 * Stand-in for a Samsung Gear watch and its Samsung Accessory link to the phone (the SDK is not
 * served and the watch is a device): it connects to a provider, sends it requests, and records in
 * order what the provider sends back.
 */
package gearwatch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GearWatch {

    /** The phone's side of the link. */
    public interface Provider {
        void onConnect(GearWatch watch);

        void onReceive(GearWatch watch, String data);

        void onConnectionLost(GearWatch watch);
    }

    /** What the provider sent to the watch. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private Provider provider;

    public void connect(Provider provider) {
        this.provider = provider;
        provider.onConnect(this);
    }

    public void send(String data) {
        provider.onReceive(this, data);
    }

    public void receive(String data) {
        received.add(data);
    }

    public void disconnect() {
        provider.onConnectionLost(this);
        provider = null;
    }
}
