/*
 * Names the four screens the app's controllers can tell apart.
 */
package taltetra.backup247.controllers;

public enum Screen {
    MYCAL,
    SPORT_LIST,
    SINGLE_CALNDAR,
    SETTING
}
