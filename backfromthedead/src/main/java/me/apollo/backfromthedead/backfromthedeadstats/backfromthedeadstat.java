/*
 * Causes a stat change event can carry, each routed by the statistics listener.
 */
package me.apollo.backfromthedead.backfromthedeadstats;

public enum backfromthedeadstat {

	PLAYERHASKILLEDPLAYER,
	PLAYERHASKILLEDZOMBIE,
	PLAYERKILLEDBYZOMBIE,
	PLAYERBANDAGE,
	PLAYERTRANSFUSE,
	PLAYERDEATH,
}
