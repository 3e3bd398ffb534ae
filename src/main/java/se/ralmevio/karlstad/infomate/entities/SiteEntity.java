/*
 * Holds one site's account id, town, title and contact id; DataCache looks sites up by account_id.
 */
package se.ralmevio.karlstad.infomate.entities;

import se.ralmevio.karlstad.infomate.interfaces.CommunicationEntityInterface;

public class SiteEntity implements CommunicationEntityInterface {
	public long account_id;
	public String company_town;
	public String account_title;
	public String contact_id;

    @Override
    public void SendCheckInMessage() {

    }
}
