package alnera.ru.ctv.Functionaly.Interfaces;

/**
 * Outcome of a problem report sent from the TV build; called on OkHttp's background thread.
 */
public interface SendProblemTVInterface {
    /**
     * Not on the main thread: post to it before touching views.
     */
    void onSuccess();

    void onError();
}
