/*
 * Empty abstract class that extends only Object and declares no members.
 */
package se.ralmevio.karlstad.infomate;

abstract class BaseSherlockActivity
{

}
