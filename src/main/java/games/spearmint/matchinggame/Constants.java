/*
 * Holds package-private string constants for the store link, the app name, the analytics and
 * attribution keys, and the ids of two notification channels, general and reward.
 */
package games.spearmint.matchinggame;

public class Constants {

    static final String MORE_APPS_GPLAY = "https://play.google.com/store/apps/developer?id=Example+Studio";
    static final String APP_NAME = "Poly Craft";

    static final String APP_METRICA_API_KEY = "YOUR_APP_METRICA_API_KEY";

    static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";


    static final String NOTIF_CHANNEL_GENERAL = "general_notif";
    static final String NOTIF_CHANNEL_REWARD = "reward_notif";

}
