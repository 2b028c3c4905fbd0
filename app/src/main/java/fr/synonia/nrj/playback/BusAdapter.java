/*
 * Forwards the network-events library's register, unregister and post calls straight to the Otto
 * bus given at construction, so that library's events reach the subscribers of that bus.
 */
package fr.synonia.nrj.playback;

import com.github.pwittchen.networkevents.library.BusWrapper;
import com.squareup.otto.Bus;

/**
 * Hands the network events to PlayerManager's private bus.
 */
class BusAdapter implements BusWrapper {

    private final Bus bus;

    BusAdapter(PlayerManager owner, Bus bus) {
        this.bus = bus;
    }

    @Override
    public void register(Object object) {
        bus.register(object);
    }

    @Override
    public void unregister(Object object) {
        bus.unregister(object);
    }

    @Override
    public void post(Object event) {
        bus.post(event);
    }
}
