package nsk.ads.sdk.library.configurator.interfaces;

/**
 * The host app hears of every tracker event sent, and of events the tracker configuration lacks;
 * the same listener as dat's.
 */
public interface IEventInterface extends dat.sdk.library.configurator.interfaces.IEventInterface {
}
