package fr.synonia.nrj.gear.interactor;

import android.content.Context;

/**
 * Base of what answers a watch: built with the application context and the listener that gets the
 * pushes.
 */
public abstract class AbstrNRJRadioInteractor {

    protected AbstrNRJRadioInteractor(Context applicationContext, NRJRadioListener listener) {
    }
}
