/*
 * Kinds of stat change carried by StatEvent and routed by StatisticsMain.
 */
package me.apollo.backfromthedead.stats;

public enum StatType {
PLAYERHASKILLEDPLAYER, PLAYERHASKILLEDZOMBIE, PLAYERKILLEDBYZOMBIE, PLAYERBANDAGE, PLAYERTRANSFUSE, PLAYERDEATH
}
