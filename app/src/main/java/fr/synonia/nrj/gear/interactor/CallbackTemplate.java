package fr.synonia.nrj.gear.interactor;

/**
 * The answer to a request: the result, or the reason it failed.
 */
public interface CallbackTemplate<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
