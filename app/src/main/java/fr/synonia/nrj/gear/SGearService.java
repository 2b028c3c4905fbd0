/*
 * Links a connected Gear watch to an NRJRadioInteractor. onConnect stores the watch and creates
 * the interactor. onReceive parses each JSON request and calls the interactor for it, and
 * onConnectionLost releases the interactor and clears both. Every outgoing message, whether it
 * answers a request or is a pushed change, passes through send. send queues it on a single thread,
 * and deliver hands it to whichever watch is stored when it runs. onReceive relies on the
 * interactor that onConnect created.
 */
package fr.synonia.nrj.gear;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import fr.synonia.nrj.gear.interactor.CallbackTemplate;
import fr.synonia.nrj.gear.interactor.NRJRadioInteractor;
import fr.synonia.nrj.gear.interactor.NRJRadioListener;
import gearwatch.GearWatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Samsung Gear accessory provider. While a watch is connected, an NRJRadioInteractor answers
 * its requests, {"request": "getWebRadios"|"playRadio"|"stopRadio", "radioId": "..."}, and pushes
 * the radio list, playlist and player changes to it.
 */
public class SGearService extends Service implements GearWatch.Provider, NRJRadioListener {

    // One thread, so the watch gets the messages in the order they were sent.
    private final Executor sender = Executors.newSingleThreadExecutor();
    /**
     * The watch is written on connect and disconnect but read on the sender thread, so it is
     * volatile.
     */
    private volatile GearWatch watch;
    private NRJRadioInteractor interactor;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets no client bind to this service.
        return null;
    }

    @Override
    public void onConnect(GearWatch watch) {
        this.watch = watch;
        interactor = new NRJRadioInteractor(getApplicationContext(), this);
    }

    @Override
    public void onReceive(GearWatch watch, String data) {
        try {
            JSONObject request = new JSONObject(data);
            // A request with an unknown name matches no case and is ignored. A missing "request"
            // or "radioId" key throws JSONException, which is printed and dropped.
            switch (request.getString("request")) {
                case "getWebRadios":
                    interactor.getWebRadios(new CallbackTemplate<String>() {
                        @Override
                        public void onSuccess(String json) {
                            send(json);
                        }

                        @Override
                        public void onFailure(String message) {
                            // On failure the plain message is sent to the watch in place of the
                            // JSON list.
                            send(message);
                        }
                    });
                    break;
                case "playRadio":
                    interactor.playRadio(request.getString("radioId"));
                    break;
                case "stopRadio":
                    interactor.stopRadio(request.getString("radioId"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionLost(GearWatch watch) {
        // The interactor is released before the references are dropped. Messages still queued then
        // find no watch and are skipped.
        interactor.release();
        interactor = null;
        this.watch = null;
    }

    @Override
    public void webRadiosChanged(String json) {
        send(json);
    }

    @Override
    public void playlistChanged(String json) {
        send(json);
    }

    @Override
    public void playerChanged(String json) {
        send(json);
    }

    public void send(String json) {
        sender.execute(SendToWatch.create(this, json));
    }

    void deliver(String json) {
        // The field is read once into a local, so a disconnect between the check and the call
        // cannot make the call use null.
        GearWatch watch = this.watch;
        if (watch != null) {
            watch.receive(json);
        }
    }
}
