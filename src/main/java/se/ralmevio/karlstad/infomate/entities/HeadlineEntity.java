/*
 * Plain data holder for a headline's id, name and URL.
 */
package se.ralmevio.karlstad.infomate.entities;

public class HeadlineEntity {
	public long id;
	public String name;
	public String url;
}
