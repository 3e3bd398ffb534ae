/*
 * Declares a single check-in message operation that SiteEntity implements.
 */
package se.ralmevio.karlstad.infomate.interfaces;

public interface CommunicationEntityInterface {
    public abstract void SendCheckInMessage();
}
